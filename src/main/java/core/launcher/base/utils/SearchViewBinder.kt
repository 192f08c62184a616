package core.launcher.base.utils

import android.view.View
import android.widget.SearchView

object SearchViewBinder {
    /** The same as bind, with the query first and the reset second. */
    fun bindSearchView(searchView: SearchView, iconVisibility: Int, onQuery: (String) -> Unit, onClose: () -> Unit) =
            bind(searchView, iconVisibility, onClose, onQuery)

    /**
     * Runs onQuery with each new text, or onReset when the text is emptied or the view closed;
     * iconVisibility is given to the view's magnifier icon.
     */
    @JvmStatic
    fun bind(searchView: SearchView, iconVisibility: Int, onReset: () -> Unit, onQuery: (String) -> Unit) {
        val icon = searchView.resources.getIdentifier("search_mag_icon", "id", "android")
        searchView.findViewById<View>(icon)?.visibility = iconVisibility
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = onQueryTextChange(query)

            override fun onQueryTextChange(text: String): Boolean {
                if (text.isEmpty()) onReset() else onQuery(text)
                return true
            }
        })
        searchView.setOnCloseListener {
            onReset()
            false
        }
    }
}
