/*
 * Shows a filterable list of items, each with an image, a title and a checkbox, and supports a
 * selection mode. While the mode is off, a click passes the row's item to itemClickListener. While
 * it is on, a click flips that item's selected flag and redraws the row. toggleSelectable switches
 * the mode for all items, clears every selection and then reports the new mode to
 * selectableListener. Each row view's tag holds the Item last bound to it, and both the click
 * handler and the bind step read that tag.
 */
package com.dravivan.tlengine.Engine.Adapters

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import modules.launcher.core.adapters.FilterableAdapter
import modules.launcher.core.utils.Drawables

import com.crashlytics.android.Crashlytics
import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds

import java.io.File
import java.io.IOException

class CMSelectableAdapter : FilterableAdapter<CMSelectableAdapter.Item, CMSelectableAdapter.ViewHolder>() {

    private var isSelectable: Boolean = false
    var selectableListener: ((Boolean) -> Unit)? = null
    var itemClickListener: ((Item) -> Unit)? = null
    /**
     * Outside selection mode this is always empty, even if an item still has selected set to true.
     */
    val selectedItems: List<Item> get() = if (isSelectable) items.filter { it.selected } else emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflateView(R.layout.cm_selectable_adapter_item)
        view.setOnClickListener(object : View.OnClickListener {
            // Each inflated row gets its own listener, so the debounce applies per row view. Only
            // accepted clicks update this value: with clicks at 1000, 1400 and 1600 ms, the one at
            // 1400 is dropped and the one at 1600 is accepted.
            var lastClickMillis: Long? = null
            override fun onClick(view: View) {
                // Ignore clicks that come within 500 ms of the previous one
                val currentTime = System.currentTimeMillis()
                val lastClick = lastClickMillis
                if (lastClick != null && currentTime - lastClick < 500) return

                lastClickMillis = currentTime
                val item = view.tag as Item

                if (isSelectable) {
                    item.selected = !item.selected
                    // The row's position is looked up among the visible items, so the refresh
                    // targets the row as it appears under the current filter.
                    notifyItemChanged(visibleItems.indexOf(item))
                } else {
                    itemClickListener?.invoke(item)
                }
            }
        })
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentTag = holder.itemView.tag as Item?
        val nextItem = visibleItems[position]
        // The click handler changes the same Item instance that sits in the tag. A selection
        // toggle therefore keeps the two equal, skips the image reload and only reaches the
        // checkbox lines below.
        if (currentTag != nextItem) {
            // The drawable stays null when there is no file or loading fails, which clears any
            // image left on a recycled view.
            var drawable: Drawable? = null
            if (nextItem.image != null) {
                try {
                    drawable = Drawables.loader.createDrawable(
                        holder.itemView.context,
                        Drawables.loader.loadImage(nextItem.image)
                    )
                    if (drawable == null) {
                        Crashlytics.logException(Throwable("Can't create drawable for: \"" + nextItem.image.absolutePath + "\""))
                    }
                } catch (e: IOException) {
                    Crashlytics.logException(e)
                }
            }

            holder.image.setImageDrawable(drawable)
            holder.title.text = nextItem.title
            holder.itemView.tag = nextItem
        }
        holder.checkBox.visibility = if (nextItem.selectable) View.VISIBLE else View.GONE
        // These lines run on every bind, because selection state changes without the bound item
        // changing.
        holder.checkBox.isChecked = nextItem.selected
    }

    fun applyFilter(query: String?) {
        // A null or empty query removes the filter. Any other query keeps items whose title
        // contains it, ignoring case, and an item with a null title never matches.
        if (query.isNullOrEmpty())
            super.applyFilter(null)
        else
            super.applyFilter { item -> item.title?.contains(query, ignoreCase = true) == true }
    }

    fun toggleSelectable() {
        isSelectable = !isSelectable
        for (item in items) {
            item.selectable = isSelectable
            item.selected = false
        }
        // Every item's selectable and selected flags changed, so the whole range is refreshed.
        notifyItemRangeChanged(0, itemCount)
        selectableListener?.invoke(isSelectable)
    }

    data class Item(val id: Int, val title: String?, val image: File?, var selected: Boolean, var selectable: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView
        val title: TextView
        val checkBox: CheckBox

        init {
            image = itemView.findViewById(ViewIds.image)
            title = itemView.findViewById(ViewIds.title)
            checkBox = itemView.findViewById(ViewIds.checkbox)
        }
    }
}
