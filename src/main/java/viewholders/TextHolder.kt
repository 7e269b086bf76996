/*
 * Binds a statement header row by setting its header text from the item.
 */
package viewholders

import app.base.BindingViewHolder
import app.binding.StatementHeaderBinding
import timeperiod.StatementHeaderItem

class TextHolder(private val binding: StatementHeaderBinding) : BindingViewHolder<StatementHeaderItem>(binding.root) {

    override fun bind(position: Int, value: StatementHeaderItem) {
        binding.headerText.text = value?.headerText
    }
}
