/*
 * Reads the reward type, the thirty- and sixty-day rewards products, the cashback flag, the filter
 * period and the card id from the launching intent into fields. It then copies them into a Bundle
 * for the view's restoreRewardsState, after showing the card label found through CardCache.
 * getRewardsNavigator reports whatever type the last openRewardsIntent stored, so before that call
 * it returns PointsEarned.
 */
package com.raldevan.mobile.phase2.rewards.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardCache
import app.rewards.model.PointsEventType
import app.rewards.model.StatementPeriod
import app.rewards.view.RewardsHost
import app.rewards.view.RewardsPresenterView

class RewardsDetailPresenter(application: Application, private val view: RewardsPresenterView) : ParentPresenter(application), RewardsHost {
    private var rewardsProduct: RewardsProduct? = null
    private var rewardsProductSixty: RewardsProduct? = null
    private var isFromCashbackRewards: Boolean = false
    /**
     * Default returned by getRewardsNavigator until an intent has been read.
     */
    private var rewardsType: PointsEventType = PointsEventType.PointsEarned

    /**
     * Overwritten by openRewardsIntent with the period chosen on the previous screen.
     */
    private var filterPeriod: StatementPeriod = StatementPeriod.LastThirtyDays

    override fun getRewardsNavigator(): PointsEventType = rewardsType

    override fun openRewardsIntent(intent: Intent) {
        // The intent must carry reward_type and selected_rewards_filter_period, because these
        // non-null casts throw on a missing extra.
        rewardsType = intent.getSerializableExtra("reward_type") as PointsEventType
        rewardsProduct = intent.getParcelableExtra("rewards_product")
        rewardsProductSixty = intent.getParcelableExtra("rewards_product_sixty")
        isFromCashbackRewards = intent.getBooleanExtra("is_from_cashback_rewards", false)
        filterPeriod = intent.getSerializableExtra("selected_rewards_filter_period") as StatementPeriod

        val Id = intent.getStringExtra("card_id")

        // Bundle keys match the intent keys, so the view reads the same names the launching screen
        // wrote.
        val bundle = Bundle()
        bundle.putSerializable("reward_type", rewardsType)
        bundle.putParcelable("rewards_product", rewardsProduct)
        // Cashback rewards reuse the current product in the sixty-day slot
        if (isFromCashbackRewards) {
            bundle.putParcelable("rewards_product_sixty", rewardsProduct)
        } else {
            bundle.putParcelable("rewards_product_sixty", rewardsProductSixty)
        }
        bundle.putSerializable("selected_rewards_filter_period", filterPeriod)
        bundle.putString("card_id", Id)
        // The card label is shown before the state is restored; a card id with no cached card
        // passes null to the formatter.
        view.showRewardsMessage(AmountFormatter.formatCardDisplay(CardCache.getCardById(Id)))
        view.restoreRewardsState(bundle)
    }

}
