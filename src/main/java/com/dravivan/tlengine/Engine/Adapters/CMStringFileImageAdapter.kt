package com.dravivan.tlengine.Engine.Adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dravivan.tlengine.Engine.Utils.AdapterClickListener
import com.crashlytics.android.Crashlytics
import com.zentano.tl.b.ListAdapterBase
import com.zentano.tl.l.DrawableDecoder
import com.zentano.tl.l.ViewClickUtils
import com.zentano.tlauncher.R

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import kotlin.io.use

/**
 * Each item is a label paired with the image file shown beside it; clicks report the item's
 * adapter position.
 */
class CMStringFileImageAdapter(
    private val context: Context,
    private val positionClickListener: AdapterClickListener<Int>) :
    ListAdapterBase<Pair<String, File>, CMStringFileImageAdapter.ViewHolder>() {

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = this[position]

    val text = item.first
    val file = item.second

    // The click handler reads this tag back as an Int, so it must be reset on every bind or a
    // recycled view reports its old position.
    holder.itemView.setTag(position)

    // A failed decode or an IOException leaves this null, which clears any image left from a
    // recycled holder.
    var drawable: Drawable? = null
    try {
      FileInputStream(file).use { fileStream ->
        drawable = DrawableDecoder.decode(context, fileStream)
        if (drawable == null) Crashlytics.log("Can't create drawable for: \"" + file.absolutePath + "\"")
      }
    } catch (e: IOException) {
      // Only IOException is caught; it is logged and the label is still bound.
      Crashlytics.logException(e)
    }

    holder.image.setImageDrawable(drawable)
    holder.text.text = text
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = inflateView(parent, R.layout.cm_text_image_item)

    // The item view's tag holds its adapter position
    ViewClickUtils.onClick(view) { v -> positionClickListener.onClick(v.tag as Int) }

    return ViewHolder(view)
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val image: ImageView = itemView.findViewById(R.id.cm_text_image_item__image)
    val text: TextView = itemView.findViewById(R.id.cm_text_image_item__text)
  }

  companion object {
    var TAG = ""
  }
}
