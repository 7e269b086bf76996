/*
 * Binds one RewardOption into a reward tile row and routes taps to the listener by option type.
 * bind picks between the normal tile and the FAQ tile by comparing the option name with a
 * localized string. It then shows either a formatted value or an unavailable label, applies
 * per-type styling, and sets the click handler. Most visibilities are set in both branches, so a
 * recycled row does not keep state from its earlier item.
 */
package app.rewards.list

import android.view.View
import app.base.BindingViewHolder
import app.binding.CashbackRewardsOptionBinding
import app.rewards.RewardsViewListener
import app.rewards.model.PointsEventType
import app.rewards.model.RewardsHistoryTab
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.getEmptyString
import rewards2.RewardOption

class RewardItemViewHolder(
    private val binding: CashbackRewardsOptionBinding,
    private val listener: RewardsViewListener?
) : BindingViewHolder<RewardOption>(binding.root) {

    override fun bind(position: Int, model: RewardOption) = binding.run {
        tvRewardsOptionName.text = model.rewardOptionName

        // The FAQ tile is detected by its displayed text, so a name that equals the localized FAQ
        // string hides the points block and the name.
        if (model.rewardOptionName == itemView.context?.getString(R.string.frequently_asked_questions)) {
            rlPoints.visibility = View.GONE
            tvRewardsOptionName.visibility = View.GONE
            tvFaqTile.visibility = View.VISIBLE
        } else {
            rlPoints.visibility = View.VISIBLE
            tvRewardsOptionName.visibility = View.VISIBLE
            tvFaqTile.visibility = View.GONE
        }
        ivRightArrow.visibility = View.VISIBLE

        // A null count shows the unavailable label instead of a value.
        if (model.cashbackRewardCount == null) {
            tvRewardsOptionValue.visibility = View.GONE
            tvRewardsUnavailable.visibility = View.VISIBLE
        } else {
            tvRewardsUnavailable.visibility = View.GONE
            tvRewardsOptionValue.visibility = View.VISIBLE
            tvRewardsOptionValue.text = model.cashbackRewardCount.formatCurrency()
        }

        // These visibility values come straight from the model and must be View visibility
        // constants.
        tvLastDayCount.setVisibility(model.rewardDaysVisibility)
        ivFaq.setVisibility(model.faqIconVisibility)
        tvLastDayCount.text = model.rewardsTileDate

        // Styling runs after the value text is set, so the FAQ case can blank the text set above.
        applyRewardStyle(model.rewardOptionType)

        // The listener is replaced on each bind so a tap uses the current model.
        clRoot.setOnClickListener {
            onItemClick(model, it)
        }
    }

    private fun onItemClick(model: RewardOption, view: View) {
        handleRewardClick(model.rewardOptionType, listener)
    }

    /**
     * Earned and Redeemed open details with the matching PointsEventType, and FAQ passes the tab
     * itself. Any other tab, such as Forfeited or Expired, does nothing when tapped, and so does a
     * null listener.
     */
    private fun handleRewardClick(option: RewardsHistoryTab, listener: RewardsViewListener?) {
        when (option) {
            RewardsHistoryTab.Earned -> listener?.onRewardDetailsLoaded(PointsEventType.PointsEarned)
            RewardsHistoryTab.Redeemed -> listener?.onRewardDetailsLoaded(PointsEventType.PointsRedeemed)
            RewardsHistoryTab.FrequentlyAskedQuestions -> listener?.onRewardSelected(option)
            else -> {}
        }
    }

    /**
     * Only the listed types change drawables or padding, so other types keep what an earlier bind
     * left on a reused row.
     */
    private fun applyRewardStyle(option: RewardsHistoryTab) = binding.run {
        when (option) {

            RewardsHistoryTab.Forfeited,
            RewardsHistoryTab.Expired -> {
                tvRewardsOptionValue.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
                tvRewardsOptionName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null
                )
            }

            RewardsHistoryTab.Earned -> {
                tvRewardsOptionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            RewardsHistoryTab.Redeemed -> {
                tvRewardsOptionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            RewardsHistoryTab.FrequentlyAskedQuestions -> {
                // getDimension returns pixels already scaled by density as a Float, and toInt
                // truncates it, so 42.5 becomes 42.
                binding.root.context?.resources?.getDimension(R.dimen.sixteen_dp)?.let {
                    tvFaqTile.setPadding(
                        it.toInt(),
                        0,
                        0,
                        0
                    )
                }
                tvFaqTile.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // Blanks the value that bind set, so the FAQ tile shows no amount.
                tvRewardsOptionValue.text = String.getEmptyString()
            }

            else -> {}
        }
    }
}
