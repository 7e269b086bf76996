/*
 * Binds the title row from isCardAddedToWallet: an added card shows the already-added title with a
 * visible spacer, otherwise the choose-a-card title shows and the spacer is gone.
 */
package com.raldevan.mobile.phase3.quariVo.viewholder

import app.base.BindingViewHolder
import android.view.View
import com.raldevan.mobile.R
import app.binding.PushProvisionTitleBinding
import app.quaroria.QuaroRiaTitleModel

class TitleViewHolder(
    private val binding: PushProvisionTitleBinding
) : BindingViewHolder<QuaroRiaTitleModel>(binding.root) {

    override fun bind(position: Int, model: QuaroRiaTitleModel) {
        binding.apply {
            tvHeaderTitle.text = if (model.isCardAddedToWallet) {
                root.context.getString(R.string.card_already_added_title)
            } else {
                root.context.getString(R.string.choose_a_card_title)
            }
            spacerView.visibility = if (model.isCardAddedToWallet) View.VISIBLE else View.GONE
        }
    }
}
