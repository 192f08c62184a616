/*
 * Sets each row's text from names and passes the tapped row's position to ItemCallback. The row
 * count comes from items, so names must hold an entry for each item.
 */
package app.core.lib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.TerrariaLauncherAPI
import com.zentano.tlauncher.R

/** Shows names, the names of items; a tapped row's position goes to the callback. */
class ItemsAdapter(private val items: List<String>, private val names: List<String>, private val callback: ItemCallback) :
        RecyclerView.Adapter<ItemsAdapter.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tl_transfer_item, parent, false) as TextView).apply {
                // The action is set once per holder. bindingAdapterPosition is read at tap time,
                // so a recycled holder reports the row it shows then.
                TerrariaLauncherAPI.setClickAction(itemView, Runnable { callback.onItem(bindingAdapterPosition) })
            }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = names[position]
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
