/*
 * Adapters for the server packs screen and for image previews. ServerPacksAdapter wraps each
 * ServerPack in an Item with a download status. It filters by title through search. A tapped pack
 * opens its details with startActivityForResult, so the result comes back to the given activity
 * under requestCode. ImageAdapter inflates one ImageView per item and leaves loading to subclasses
 * through loadImage.
 */
package core.launcher.base.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.packs.PackType
import app.launcher.core.server.ServerPack
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.activities.ServerPackDetailsActivity
import com.zentano.tlauncher.R
import modules.launcher.core.adapters.FilterableAdapter
import modules.launcher.core.adapters.ItemsAdapter

/** The server's packs of a type; a tapped one opens its details for the request code. */
class ServerPacksAdapter(private val activity: Activity, private val type: PackType, private val requestCode: Int) :
        FilterableAdapter<ServerPacksAdapter.Item, ServerPacksAdapter.ViewHolder>() {
    enum class Status { NotDownloaded, Downloaded }

    /**
     * status is a var, so the screen can mark an item Downloaded in place.
     */
    class Item(val pack: ServerPack, var status: Status) {
        val id get() = pack.id
    }

    /**
     * Lets callers tell whether a title filter is in force; only search sets it.
     */
    var filterApplied = false
        private set
    val filteredItems get() = visibleItems

    /**
     * Every new pack starts as NotDownloaded.
     */
    fun setItems(packs: List<ServerPack>) = setData(packs.map { Item(it, Status.NotDownloaded) })

    /** Shows the packs whose title holds the text; empty shows all. */
    fun search(text: String) {
        filterApplied = text.isNotEmpty()
        // "cave" matches "Crystal Cave". Empty text clears the filter instead.
        if (filterApplied) filter { it.pack.title.contains(text, ignoreCase = true) } else resetFilter()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_server_pack_item)).apply {
        TerrariaLauncherAPI.setClickAction(itemView) { v ->
            activity.startActivityForResult(ServerPackDetailsActivity.createIntent(activity, (v.tag as Item).id, type), requestCode)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = this[position]
        holder.title.text = this[position].pack.title
        // The status view shows only for Downloaded packs.
        holder.status.visibility = if (this[position].status == Status.Downloaded) View.VISIBLE else View.GONE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title_view)
        val status: View = view.findViewById(R.id.status)
    }
}

/** Images side by side, each loaded by loadImage. */
abstract class ImageAdapter<T> : ItemsAdapter<T, ImageAdapter.ViewHolder>() {
    /** The image shown first. */
    var previousLastPosition = 0

    abstract fun loadImage(item: T, imageView: ImageView)

    fun setItems(images: List<T>) = setData(images)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_preview_item) as ImageView)

    /**
     * Binding hands the ImageView to the subclass each time, so loadImage must handle a view that
     * is reused.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = loadImage(items[position], holder.image)

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
