/*
 * Base adapter with a no-op bind and zero items, so subclasses only create view holders.
 */
package pagination

import androidx.recyclerview.widget.RecyclerView

abstract class DefaultAdapter<VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    override fun onBindViewHolder(holder: VH, position: Int) {}

    override fun getItemCount() = 0
}
