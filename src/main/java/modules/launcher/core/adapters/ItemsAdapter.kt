/*
 * Base RecyclerView adapters. ItemsAdapter holds the full list and redraws on each setData.
 * FilterableAdapter also keeps a filtered list, and every count and position uses that one.
 * Filtering never drops data: applyFilter stores the predicate and runs setData again on the full
 * list, so clearing the filter brings every item back.
 */
package modules.launcher.core.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView adapter over a list of items. */
abstract class ItemsAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: List<T> = emptyList()
        private set

    open fun setData(data: List<T>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    fun inflateView(parent: ViewGroup, @LayoutRes layout: Int): View = LayoutInflater.from(parent.context).inflate(layout, parent, false)

    /**
     * Needed because both inflateView functions compile to the same JVM signature, a ViewGroup and
     * an int, which would otherwise clash.
     */
    @JvmName("inflateInto")
    fun ViewGroup.inflateView(@LayoutRes layout: Int): View = inflateView(this, layout)
}

/** An ItemsAdapter that shows only the items a filter keeps; positions are those shown. */
abstract class FilterableAdapter<T, VH : RecyclerView.ViewHolder> : ItemsAdapter<T, VH>() {
    private var filter: ((T) -> Boolean)? = null

    var visibleItems: List<T> = emptyList()
        private set

    override fun setData(data: List<T>) {
        // visibleItems is updated before super.setData notifies the view, so any redraw reads the
        // new filtered list. For example, items a, b, c with a filter keeping only b give a count
        // of 1, and get(0) returns b.
        visibleItems = filter?.let { data.filter(it) } ?: data
        super.setData(data)
    }

    /** Null shows every item. */
    protected fun applyFilter(filter: ((T) -> Boolean)?) {
        this.filter = filter
        setData(items)
    }

    override fun getItemCount() = visibleItems.size

    operator fun get(position: Int): T = visibleItems[position]

    fun indexOf(item: T) = visibleItems.indexOf(item)

    /**
     * Appends to the full list, not the shown one; the current filter is then applied to the
     * result.
     */
    fun addAll(added: Array<T>) = setData(items + added)

    fun filter(filter: (T) -> Boolean) = applyFilter(filter)

    fun resetFilter() = applyFilter(null)
}
