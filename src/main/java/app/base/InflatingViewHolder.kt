/*
 * A RecyclerView holder that builds its own row from a layout resource; subclasses do the binding.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * attachToRoot is false because RecyclerView adds the row view to its parent itself.
 */
abstract  class InflatingViewHolder<T>(layout: Int, parent: ViewGroup):RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout,parent,false)){
    abstract fun bind(propertyId:Int,selectionProperty: T,itemView:View)

}
