/*
 * A RecyclerView holder over a view it is given; subclasses fill it per item.
 */
package app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(adapter: Int, item: T)
}
