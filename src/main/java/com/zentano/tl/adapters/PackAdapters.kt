/*
 * Two pack lists built on BaseTerrariaPackRecycleAdapter, each inflating a single TextView row. A
 * row's view tag holds the PackInfo it is bound to. The click handlers, set once when a holder is
 * created, pass that tag to a callback. The source list calls OnAddPack. The chosen list calls the
 * inherited OnRemovePack, so a screen that moves packs between the lists wires each callback to
 * the other adapter.
 */
package com.zentano.tl.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.adapters_base.BaseTerrariaPackRecycleAdapter
import com.zentano.tlauncher.R

/** The packs to choose from; a tapped pack goes to OnAddPack. */
class PackSourceAdapter(private val context: Context) : BaseTerrariaPackRecycleAdapter<PackSourceAdapter.ViewHolder>() {
    var OnAddPack: (PackInfo) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_text_item) as TextView).apply {
        TerrariaLauncherAPI.setClickAction(itemView) { v -> OnAddPack(v.tag as PackInfo) }
    }

    /**
     * bind sets the tag that the click handler reads.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(this[position])

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name) {
        fun bind(pack: PackInfo) {
            itemView.tag = pack
            name.text = pack.name
        }
    }
}

/** The chosen pack: one at most. */
class PackToInstallSingleAdapter(private val context: Context) : BaseTerrariaPackRecycleAdapter<PackToInstallSingleAdapter.ViewHolder>() {
    fun getPacksCount() = size

    /**
     * Null while the list is empty; otherwise the first pack in it.
     */
    fun getSelectedPack(): PackInfo? = items.firstOrNull()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_text_item) as TextView).apply {
        TerrariaLauncherAPI.setClickAction(itemView) { v -> OnRemovePack(v.tag as PackInfo) }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = this[position]
        holder.name.text = this[position].name
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
