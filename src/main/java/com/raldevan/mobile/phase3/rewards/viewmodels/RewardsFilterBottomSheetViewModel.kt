/*
 * Holds the state of a rewards period filter sheet. restoreState seeds it from the fragment
 * arguments, selectPeriod and updatePeriod change the chosen StatementPeriod, and submitFilter
 * records an analytics event before posting the chosen period on EventBus. In non-cashback mode
 * every period change recomputes toggleState; in cashback mode only cashbackVisibility is set on
 * restore and toggleState is never written. The period index is published once, on restore.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.cashbackRewards.models.CashbackAnalyticsTracker
import com.raldevan.mobile.utils.RewardsFilterPeriodSelection
import app.logging.EventBus
import app.rewards.model.StatementPeriod

class RewardsFilterBottomSheetViewModel(
    application: Application,
) : BaseAndroidViewModel(application) {
    /**
     * Stays LastThirtyDays until restoreState or a selection replaces it.
     */
    private var rewardsFilterPeriod = StatementPeriod.LastThirtyDays
    private var options: List<String>? = null

    private val periodIndexData: MutableLiveData<Int> by lazy { MutableLiveData() }
    private val toggleStateData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val cashbackVisibilityData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val analyticsData: MutableLiveData<CashbackAnalyticsTracker> by lazy { MutableLiveData() }

    private var fromCashbackRewards: Boolean = false
    /**
     * Compared as text in trackSelection; the default matches its first branch.
     */
    private var rewardType: String = "PointsEarned"
    private var rewardProductName: String = ""

    val cashbackVisibility: LiveData<Boolean> get() = cashbackVisibilityData
    val toggleState: LiveData<Boolean> get() = toggleStateData
    val filterOptions: List<String>? get() = options

    fun observePeriodIndex(): LiveData<Int> = periodIndexData

    val analytics: LiveData<CashbackAnalyticsTracker> get() = analyticsData

    fun setOptions(options: List<String>?) {
        this.options = options
    }

    /**
     * Missing values fall back: cashback flag false, reward type "PointsEarned", product name
     * empty.
     */
    fun restoreState(arguments: Bundle?) {
        rewardsFilterPeriod =
            arguments?.get("selected_rewards_filter_period") as StatementPeriod
        fromCashbackRewards = arguments?.getBoolean("is_from_cashback_rewards", false) ?: false
        rewardType = arguments?.getString("reward_type") ?: "PointsEarned"
        rewardProductName = arguments?.getString("rewardProductName") ?: ""
        // Published only here, so later selections do not move the index.
        periodIndexData.value = getPeriodIndex()
        if (fromCashbackRewards) {
            cashbackVisibilityData.value = true
        } else {
            updateToggleState(rewardsFilterPeriod)
        }
    }

    /**
     * Changes only local state; nothing is posted until submitFilter.
     */
    fun selectPeriod(rewardsFilterPeriod: StatementPeriod) {
        this.rewardsFilterPeriod = rewardsFilterPeriod
        if (!fromCashbackRewards) {
            updateToggleState(rewardsFilterPeriod)
        }
    }

    /**
     * Has the same effect as selectPeriod.
     */
    fun updatePeriod(rewardsFilterPeriod: StatementPeriod) {
        this.rewardsFilterPeriod = rewardsFilterPeriod
        if (!fromCashbackRewards) {
            updateToggleState(rewardsFilterPeriod)
        }
    }

    /**
     * Analytics is set first, then the current period is posted, so the event always carries the
     * last selected or restored period.
     */
    fun submitFilter() {
        trackSelection()
        EventBus.post(RewardsFilterPeriodSelection(rewardsFilterPeriod))
    }

    /**
     * SinceLastStatement and Last60Days give true; LastThirtyDays and every other period give
     * false.
     */
    private fun updateToggleState(period: StatementPeriod) {
        toggleStateData.value = when (period) {
                StatementPeriod.SinceLastStatement -> true
                StatementPeriod.LastThirtyDays -> false
                StatementPeriod.Last60Days -> true
                else -> false
            }
    }

    /**
     * Only two periods have a label; every other period, Last60Days included, yields an empty
     * label.
     */
    private fun getFilterLabel(): String =
        when (rewardsFilterPeriod) {
            StatementPeriod.SinceLastStatement ->
                getStringById(R.string.sub_sub_category_last_statement_filter_rewards)
            StatementPeriod.LastThirtyDays ->
                getStringById(R.string.sub_sub_category_last_30_filter_rewards)
            else -> ""
        }

    /**
     * SinceLastStatement maps to 0, Last60Days to 2, and LastThirtyDays or any other period to 1.
     */
    private fun getPeriodIndex(): Int =
        when (rewardsFilterPeriod) {
            StatementPeriod.SinceLastStatement -> 0
            StatementPeriod.Last60Days -> 2
            else -> 1
        }

    /**
     * Any reward type other than the two handled strings leaves analytics unchanged.
     */
    private fun trackSelection() {
        when (rewardType) {
            "PointsEarned" -> {
                analyticsData.value = CashbackAnalyticsTracker.PointsEarnedTrackAction(
                        filerPeriod = getFilterLabel(),
                        productName = rewardProductName,
                )
            }
            "PointsRedeemed" -> {
                analyticsData.value = CashbackAnalyticsTracker.PointsRedeemedTrackAction(
                        filerPeriod = getFilterLabel(),
                        productName = rewardProductName,
                )
            }
        }
    }

    /**
     * Errors reported by the base class are ignored.
     */
    override fun onError(
        throwable: Throwable,
        code: Int,
    ) {
        // Intentionally empty
    }
}
