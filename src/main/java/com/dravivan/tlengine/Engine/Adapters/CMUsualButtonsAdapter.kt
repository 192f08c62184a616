/*
 * Shows a list of buttons, each with an optional image and a title, and runs the button's Runnable
 * when it is clicked. The padding values are computed once from resources when the adapter is
 * built. Padding, background and text style are set when a row is created, while the content and
 * the click listener are set on each bind. The click listener reads the Item back from the view's
 * tag, so it always acts on the item from the most recent bind.
 */
package com.dravivan.tlengine.Engine.Adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import modules.launcher.core.adapters.ItemsAdapter
import modules.launcher.core.utils.Drawables

import com.zentano.tlauncher.R
import com.zentano.tlauncher.R.id as ViewIds

class CMUsualButtonsAdapter(context: Context) : ItemsAdapter<CMUsualButtonsAdapter.Item, CMUsualButtonsAdapter.ViewHolder>() {

    /**
     * The left padding is zero. The right padding is the scrollbar-size dimension, and the top and
     * bottom paddings share the element-spacing dimension.
     */
    private val BUTTON_LEFT_MARGIN = 0
    private val BUTTON_TOP_MARGIN = context.resources.getDimensionPixelSize(
        R.dimen.cm_elements_spacing
    )
    private val BUTTON_RIGHT_MARGIN = context.resources.getDimensionPixelOffset(R.dimen.cm_list_scrollBar_size)
    private val BUTTON_BOTTOM_MARGIN = BUTTON_TOP_MARGIN

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = items[position]
        viewHolder.itemView.tag = item
        viewHolder.text.text = item.title
        // An imageId of -1 means no image, which clears the drawable.
        viewHolder.image.setImageDrawable(if (item.imageId != -1) Drawables.loader.getDrawable(viewHolder.itemView.context, item.imageId) else null)
        // A new listener is made on every bind, so the 500 ms debounce starts fresh each time the
        // row is rebound.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            var lastClickMillis: Long? = null
            override fun onClick(view: View) {
                // Ignore clicks that come within 500 ms of the previous one
                val currentTime = System.currentTimeMillis()
                val lastClick = lastClickMillis
                if (lastClick != null && currentTime - lastClick < 500) return

                lastClickMillis = currentTime
                (view.tag as Item).onClick?.run()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflateView(R.layout.image_text_button)
        val viewHolder = ViewHolder(view)
        viewHolder.topLayout.setPadding(BUTTON_LEFT_MARGIN, BUTTON_TOP_MARGIN, BUTTON_RIGHT_MARGIN, BUTTON_BOTTOM_MARGIN)
        viewHolder.backgroundLayout.background = ResourcesCompat.getDrawable(parent.context.resources, R.drawable.button_cheatmenu, null)
        viewHolder.text.textSize = 20f
        // As an ARGB int, -1 is opaque white.
        viewHolder.text.setTextColor(-1)
        return viewHolder
    }

    /**
     * A null onClick means a click is accepted and debounced but does nothing.
     */
    data class Item(val imageId: Int, val title: String?, val onClick: Runnable?)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topLayout: RelativeLayout
        val backgroundLayout: LinearLayout

        val image: ImageView
        val text: TextView

        init {
            topLayout = itemView.findViewById(ViewIds.top_layout)
            backgroundLayout = itemView.findViewById(ViewIds.background_layout)

            image = itemView.findViewById(ViewIds.item_image)
            text = itemView.findViewById(ViewIds.text)
        }
    }
}
