/*
 * Binds a section header row by setting its title text from the item.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.TransactionHeaderBinding
import timeperiod.SectionHeader

class TitleHolder(private val binding: TransactionHeaderBinding) : BindingViewHolder<SectionHeader>(binding.root) {

    override fun bind(position: Int, value: SectionHeader) {
        binding.text.text = value?.title
    }
}
