/*
 * Shows a list of option strings in a RecyclerView. setAvailableOptions replaces the whole list
 * and redraws every row. onCreateViewHolder makes a StringItemViewHolder from the
 * available-options item layout with the optional callback. onBindViewHolder hands each row's
 * position and string to that holder.
 */
package app.adapter2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import callbacks2.TextCallback
import com.raldevan.mobile.R
import viewholders2.StringItemViewHolder

class AvailableOptionsAdapter(private val callback: TextCallback?) : RecyclerView.Adapter<InflatingViewHolder<String>>() {

    private val options = arrayListOf<String>()

    override fun onBindViewHolder(holder: InflatingViewHolder<String>, position: Int) = with(holder) {
        bind(position, options[position], itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<String> = StringItemViewHolder(parent, R.layout.layout_available_options_item, callback)

    fun setAvailableOptions(availableOptions: List<String>) {
        options.clear()
        options.addAll(availableOptions)
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size
}
