package com.launcher.tl.activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.shared.core.managers.ThemeHolder
import app.ui.DebouncedClick
import com.launcher.tl.interfaces.ListItem
import com.launcher.tl.items.ThemeItem
import com.zentano.tl.activities.MenuTexturesActivity
import com.zentano.tlauncher.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import modules.launcher.core.adapters.ItemsAdapter
import org.json.JSONObject

/** Reads the themes in assets/themes (each a theme.json with its names) into the screen's list. */
class MenuTexturesLoading(private val activity: MenuTexturesActivity, private val invalidate: Boolean, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val themes = withContext(Dispatchers.IO) {
            // a theme is a folder (some asset managers list the files inside folders too)
            activity.assets.list("themes").orEmpty().map { it.substringBefore('/') }.distinct().sorted().map { id ->
                val names = JSONObject(activity.assets.open("themes/$id/theme.json").bufferedReader().readText()).getJSONObject("names")
                ThemeItem(id, names.keys().asSequence().associateWith { names.getString(it) })
            }
        }
        withContext(Dispatchers.Main) {
            @Suppress("UNCHECKED_CAST")
            val adapter = activity.findViewById<RecyclerView>(R.id.items_list).adapter as ItemsAdapter<ListItem, *>
            adapter.setData(themes)
        }
    }
}

/** Applies the tapped theme, and draws the list with it. */
class ThemeItemClickListener(delay: Long, private val adapter: RecyclerView.Adapter<*>, private val item: ThemeItem) : DebouncedClick(delay) {
    override fun onAcceptedClick(view: View) {
        ThemeHolder.apply(view.context, item.id)
        adapter.notifyDataSetChanged()
    }
}
