/*
 * Binds a date subheader row whose text alignment comes from the item itself.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.TransactionSubheaderBinding
import timeperiod.DateHeader

class GravityTextHolder(private val binding: TransactionSubheaderBinding) : BindingViewHolder<DateHeader>(binding.root) {

    override fun bind(position: Int, value: DateHeader) {
        binding.subheaderText.text = value?.text
        // A null gravity falls back to 0.
        binding.subheaderText.gravity = value?.gravity ?: 0
    }
}
