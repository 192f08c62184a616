/*
 * Shows packs in a list and lets callers move them between lists. Each change builds a new list
 * and passes it to setData. Click handlers are attached once per view holder and read the pack
 * from the view's tag, which onBindViewHolder sets. As a result, a recycled row always acts on the
 * pack it currently shows.
 */
package com.zentano.tl.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import app.ui.TerrariaLauncherAPI
import com.zentano.tl.activities.PackDetailsActivity
import com.zentano.tl.activities.PacksActivity
import com.zentano.tlauncher.R
import modules.launcher.core.adapters.FilterableAdapter

/** A list of packs; a tapped pack goes to itemAction, its details button opens its details. */
open class PackAdapter(val context: Context) : FilterableAdapter<PackInfo, PackAdapter.ViewHolder>() {
    var itemAction: (PackInfo) -> Unit = {}

    /**
     * Appends at the end without sorting, and allows duplicates.
     */
    fun add(pack: PackInfo) = setData(items + pack)

    /**
     * Removes only the first entry equal to pack.
     */
    fun remove(pack: PackInfo) = setData(items - pack)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflateView(R.layout.tl_pack_item)).apply {
        TerrariaLauncherAPI.setClickAction(itemView) { v -> itemAction(v.tag as PackInfo) }
        TerrariaLauncherAPI.setClickAction(details, Runnable {
            // The context must be a PacksActivity, because the cast supplies the pack type for the
            // details screen.
            context.startActivity(PackDetailsActivity.createIntent(context, (itemView.tag as PackInfo).path, (context as PacksActivity).packType))
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.tag = this[position]
        holder.name.text = this[position].name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.pack_name)
        val details: View = view.findViewById(R.id.pack_details)
    }
}
