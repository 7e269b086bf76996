/*
 * Binds one RewardOption row in the rewards list. It sets the title, then switches between the
 * points layout and the FAQ image by comparing the option name with the localized FAQ string, and
 * between a formatted count and an action label by checking the count. Default styling for valueTv
 * is applied first. applyActionStyle then overrides it according to model.rewardOptionType. A tap
 * goes through onRowClick to dispatchAction, which switches on the same type. Earned and Redeemed
 * become PointsEventType values for the listener, and the FAQ tab is passed on as the tab itself.
 */
package app.rewards.list2

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.base.InflatingViewHolder
import app.rewards.RewardsViewListener
import app.rewards.model.PointsEventType
import app.rewards.model.RewardsHistoryTab
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import rewards2.RewardOption
import tracing.ClickTracer
import java.text.NumberFormat
import java.util.Locale

/**
 * listener is nullable, and every callback uses a safe call, so with a null listener a tap is only
 * traced.
 */
class RewardsActionViewHolder(
    itemView: ViewGroup,
    layoutId: Int,
    private val listener: RewardsViewListener?
) : InflatingViewHolder<RewardOption>(layoutId, itemView) {
    /**
     * Holders are recycled, so each toggled pair of views gets its visibility set in both branches
     * and keeps no state from the row bound before.
     */
    override fun bind(position: Int, model: RewardOption, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.titleTv).text = model.rewardOptionName
        // The FAQ row is recognised by its display text, not by its type. Changing the string
        // resource or the option name changes which layout is shown.
        if (model.rewardOptionName ==
            itemView.context?.getString(R.string.frequently_asked_questions)) {
            itemView.findViewById<RelativeLayout>(ViewIds.points_layout).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(ViewIds.faqImageView).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.points_layout).visibility = View.VISIBLE
            itemView.findViewById<AppCompatImageView>(ViewIds.faqImageView).visibility = View.GONE
        }
        // A count of -1 marks an option with no number: actionTv is shown instead. Otherwise the
        // count is grouped with US separators whatever the device locale, so 12345 shows as
        // "12,345".
        if (model.rewardCount == -1) {
            itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).visibility = View.GONE
            itemView.findViewById<OpenSansTextView>(ViewIds.actionTv).visibility = View.VISIBLE
        } else {
            itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).visibility = View.VISIBLE
            itemView.findViewById<OpenSansTextView>(ViewIds.actionTv).visibility = View.GONE
            itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).text =
                NumberFormat.getNumberInstance(Locale.US).format(model.rewardCount)
        }
        // These visibilities come straight from the model, so they must be View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        itemView.findViewById<OpenSansTextView>(ViewIds.dateRangeTv).visibility = model.rewardDaysVisibility
        itemView.findViewById<AppCompatImageView>(ViewIds.iconImageView).visibility = model.faqIconVisibility
        itemView.findViewById<OpenSansTextView>(ViewIds.dateRangeTv).text = model.rewardsTileDate
        // The arrow and primary colour are defaults that applyActionStyle may replace. It runs
        // after them, so moving it above these lines would let the defaults win for Expired and
        // Forfeited rows.
        val arrowLeft = ContextCompat.getDrawable(itemView.context, R.drawable.ic_arrow_left_24)
        itemView.findViewById<OpenSansTextView>(ViewIds.valueTv)
            .setCompoundDrawablesWithIntrinsicBounds(null, null, arrowLeft, null)
        itemView.findViewById<OpenSansTextView>(ViewIds.valueTv)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryNew))
        applyActionStyle(model.rewardOptionType)
        // The tracer's exit call sits in finally, so it runs even if the dispatch throws.
        itemView.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onRowClick(this, model, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * Reads views through the holder's own itemView property rather than the bind parameter.
     */
    private fun applyActionStyle(tab: RewardsHistoryTab) {
        when (tab) {
            RewardsHistoryTab.Earned -> itemView.findViewById<OpenSansTextView>(ViewIds.titleTv)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            RewardsHistoryTab.Redeemed -> itemView.findViewById<OpenSansTextView>(ViewIds.titleTv)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Expired and Forfeited values are drawn grey with no arrow. getDimension returns
            // pixels as a float, and toInt truncates it before it is used as right padding.
            RewardsHistoryTab.Expired, RewardsHistoryTab.Forfeited -> {
                val rightMargin =
                    itemView.context?.resources?.getDimension(R.dimen.eight_dp)
                if (rightMargin != null) {
                    itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).setPadding(0, 0, rightMargin.toInt(), 0)
                }
                itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.black_42)
                )
                itemView.findViewById<OpenSansTextView>(ViewIds.valueTv)
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                itemView.findViewById<OpenSansTextView>(ViewIds.titleTv)
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            // The FAQ row clears any count text left in valueTv.
            RewardsHistoryTab.FrequentlyAskedQuestions -> {
                itemView.findViewById<OpenSansTextView>(ViewIds.titleTv)
                    .setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                itemView.findViewById<OpenSansTextView>(ViewIds.valueTv).text = ""
            }
            else -> { /* no-op */
            }
        }
    }

    /**
     * The clicked view is not used. The holder's listener is passed on so that dispatchAction can
     * route the call.
     */
    private fun onRowClick(holder: RewardsActionViewHolder, model: RewardOption, v: View) {
        holder.dispatchAction(model.rewardOptionType, holder.listener)
    }

    /**
     * Only Earned, Redeemed and FrequentlyAskedQuestions reach the listener. A tap on Expired,
     * Forfeited or any other tab does nothing beyond tracing.
     */
    private fun dispatchAction(tab: RewardsHistoryTab, listener: RewardsViewListener?) {
        when (tab) {
            RewardsHistoryTab.Earned -> listener?.onRewardDetailsLoaded(PointsEventType.PointsEarned)
            RewardsHistoryTab.Redeemed -> listener?.onRewardDetailsLoaded(PointsEventType.PointsRedeemed)
            RewardsHistoryTab.FrequentlyAskedQuestions -> listener?.onRewardSelected(tab)
            else -> { /* no-op */
            }
        }
    }
}
