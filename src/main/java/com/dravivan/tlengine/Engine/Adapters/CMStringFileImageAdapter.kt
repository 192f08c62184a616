/*
 * Shows a list of rows, each a label and an image file, and reports taps by row position.
 * onCreateViewHolder inflates a row and attaches one click action that reads the position from the
 * row view's tag. onBindViewHolder rewrites that tag on every bind, so a recycled row reports the
 * position it currently shows, then decodes the file and fills the image and label.
 */
package com.dravivan.tlengine.Engine.Adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ui.TerrariaLauncherAPI

import com.dravivan.tlengine.Engine.CheatMenuDialogs.CheatMenuHelpers
import com.crashlytics.android.Crashlytics
import com.zentano.tlauncher.R

import modules.launcher.core.adapters.FilterableAdapter
import modules.launcher.core.utils.Drawables

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import kotlin.io.use

class CMStringFileImageAdapter(
    private val context: Context,
    private val positionClickListener: CheatMenuHelpers.ParamRunnable<Int>) :
    FilterableAdapter<Pair<String, File>, CMStringFileImageAdapter.ViewHolder>() {

  /**
   * Decodes the image file on every bind, on the calling thread. If an IOException occurs or no
   * drawable can be created, the failure is logged and the image is set to null, so the recycled
   * row's previous picture is not left showing.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = this[position]

    val text = item.first
    val file = item.second

    holder.itemView.setTag(position)

    var drawable: Drawable? = null
    try {
      FileInputStream(file).use { fileStream ->
        drawable = Drawables.loader.createDrawable(context, Drawables.loader.decode(fileStream))
        if (drawable == null) Crashlytics.log("Can't create drawable for: \"" + file.absolutePath + "\"")
      }
    } catch (e: IOException) {
      Crashlytics.logException(e)
    }

    holder.image.setImageDrawable(drawable)
    holder.text.text = text
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = inflateView(parent, R.layout.cm_text_image_item)

    // The item view's tag holds its adapter position
    TerrariaLauncherAPI.setClickAction(view) { v -> positionClickListener.run(v.tag as Int) }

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
