/*
 * Binds a rewards row. The title, icon resource, reward amount and action text come from the
 * model, and the twelve-month frame text takes its visibility from the model.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.RewardsListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.views.OpenSansTextView

class RewardsItemViewHolder(
    layoutId: Int,
    container: ViewGroup,
    private val listener: RewardsListener?
) : InflatingViewHolder<AccountsAdapterModel.RewardsItemModel>(layoutId, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.RewardsItemModel, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.txtRewardTitle).text = model.title
        // model.icon must be a drawable resource id, because it is passed to setImageResource.
        itemView.findViewById<AppCompatImageView>(ViewIds.imgRewardIcon).setImageResource(model.icon)
        itemView.findViewById<OpenSansTextView>(ViewIds.txtRewardAmount).text = model.rewardAmount
        itemView.findViewById<OpenSansTextView>(ViewIds.txtRewardActionText).text = model.actionText

        // Only the action text is clickable, not the whole row. It reports the model's cardItem
        // rather than the reward model itself.
        itemView.findViewById<OpenSansTextView>(ViewIds.txtRewardActionText).setOnClickListener {
            listener?.onRewardCardClick(model.cardItem)
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.txt12MonthsFrame).visibility = model.twelveMonthTextVisibility
    }
}
