package com.zentano.tl.adapters_base

import androidx.recyclerview.widget.RecyclerView
import app.launcher.core.models.PackInfo
import modules.launcher.core.adapters.FilterableAdapter

/** A list of packs; a tapped pack goes to OnRemovePack. */
abstract class BaseTerrariaPackRecycleAdapter<VH : RecyclerView.ViewHolder> : FilterableAdapter<PackInfo, VH>() {
    var OnRemovePack: (PackInfo) -> Unit = {}

    fun Add(pack: PackInfo) = setData(items + pack)

    val size get() = items.size
}
