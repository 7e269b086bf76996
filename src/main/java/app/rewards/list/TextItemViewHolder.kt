/*
 * Binds a RewardOption into a plain text row that shows only its option name, with no click
 * handling and no visibility changes.
 */
package app.rewards.list

import app.base.BindingViewHolder
import app.binding.RewardFaqTermsBinding
import rewards2.RewardOption

class TextItemViewHolder(private val binding: RewardFaqTermsBinding) :
    BindingViewHolder<RewardOption>(binding.root) {

    override fun bind(position: Int, model: RewardOption) = binding.run {
        faqTermsText.text = model.rewardOptionName
    }
}
