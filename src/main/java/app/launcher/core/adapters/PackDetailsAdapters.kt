/*
 * Three list adapters for the pack screens: authors in their colours, preview images loaded from
 * files, and armor sets that can be searched and tapped. Each row is a single TextView or
 * ImageView. The remap list hands its tapped item to a listener that the screen sets.
 */
package app.launcher.core.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.callbacks.PreviewImageItem
import app.launcher.core.models.PackInfo
import app.launcher.core.packs.MappingEntry
import app.launcher.core.packs.PackMapping
import app.ui.TerrariaLauncherAPI
import core.launcher.base.adapters.ImageAdapter
import com.zentano.tlauncher.R
import modules.launcher.core.adapters.FilterableAdapter
import modules.launcher.core.adapters.ItemsAdapter
import modules.launcher.core.utils.Drawables

/** A pack's authors, each in the colour the pack gives. */
class AuthorsAdapter(private val context: Context) : ItemsAdapter<PackInfo.Author, AuthorsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_text_item) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val author = items[position]
        holder.name.text = author.name
        // A null colour gives white. Any other value goes to Color.parseColor, which throws on
        // text it can't read, such as an empty string.
        holder.name.setTextColor(author.color?.let { Color.parseColor(it) } ?: Color.WHITE)
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}

/** A pack's preview images, side by side. */
class PreviewImagesAdapter(private val context: Context) : ImageAdapter<PreviewImageItem>() {
    fun initialPosition() = previousLastPosition

    override fun loadImage(item: PreviewImageItem, imageView: ImageView) {
        // If loading fails, the bitmap is null, so the view shows nothing instead of the bind
        // throwing.
        imageView.setImageBitmap(runCatching { Drawables.loader.loadImage(item.file) }.getOrNull())
        imageView.contentDescription = item.file.name
    }
}

/** The armor sets a pack can be remapped to; a tapped one goes to the listener. */
class RemapItemsAdapter : FilterableAdapter<RemapItemsAdapter.RemapItem, RemapItemsAdapter.ViewHolder>() {
    class RemapItem(val name: String, val mapping: PackMapping)

    /**
     * While this is null, taps do nothing.
     */
    var listener: ((RemapItem) -> Unit)? = null

    /** Shows only the sets whose name holds the text; null shows all. */
    fun search(text: String?) = if (text.isNullOrEmpty()) resetFilter() else filter { it.name.contains(text, ignoreCase = true) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_text_item) as TextView).apply {
        // The listener is attached once and reads the item from the tag that onBindViewHolder
        // sets, so it matches the row currently shown.
        TerrariaLauncherAPI.setClickAction(itemView) { v -> listener?.invoke(v.tag as RemapItem) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = this[position]
        holder.name.text = this[position].name
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
