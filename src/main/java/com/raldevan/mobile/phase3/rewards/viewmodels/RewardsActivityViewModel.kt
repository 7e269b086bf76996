/*
 * Turns the rewards screen's launch Intent into view-model state and republishes it as one Bundle
 * and a formatted card name, both through LiveData. readIntentExtras must run before bundle or
 * cardName hold any value; it reads each extra with the typed getter on Android 13 and newer and
 * with a safe cast below that. Missing reward type and filter period become PointsEarned and
 * LastThirtyDays in the published Bundle. isCashbackMode merges the Intent's cashback flag with an
 * eligibility check built from the product name and the resolved card.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.isPointsCard
import app.rewards.model.PointsEventType
import app.rewards.model.StatementPeriod

class RewardsActivityViewModel : ViewModel() {
    private val cardNameData: MutableLiveData<String> by lazy { MutableLiveData() }

    private val bundleData: MutableLiveData<Bundle> by lazy { MutableLiveData() }
    private var rewardsFilterPeriod: StatementPeriod? = null
    private var rewardsProduct: RewardsProduct? = null
    private var selectedRewardType: PointsEventType? = null

    private var fromCashbackRewards = false
    private var isCashbackEligible = false

    val isFromCashbackRewards: Boolean get() = fromCashbackRewards
    /**
     * True if either source says cashback, e.g. flag false but eligibility true still gives true.
     */
    val isCashbackMode: Boolean get() = fromCashbackRewards || isCashbackEligible

    val bundle: LiveData<Bundle> get() = bundleData

    val cardName: LiveData<String> get() = cardNameData

    /**
     * Falls back to PointsEarned when the extra was absent, of another type, or readIntentExtras
     * has not run yet.
     */
    val rewardType: PointsEventType get() = selectedRewardType ?: PointsEventType.PointsEarned

    fun readIntentExtras(intent: Intent) {
        // Below API 33 the untyped getter plus a safe cast turns a value of the wrong type into
        // null instead of throwing.
        selectedRewardType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("reward_type", PointsEventType::class.java)
        } else {
            intent.getSerializableExtra("reward_type") as? PointsEventType
        }

        rewardsProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "rewards_product",
                RewardsProduct::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("rewards_product") as? RewardsProduct
        }

        // A missing extra reads as false.
        fromCashbackRewards = intent.getBooleanExtra("is_from_cashback_rewards", false)

        rewardsFilterPeriod = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("selected_rewards_filter_period", StatementPeriod::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("selected_rewards_filter_period") as? StatementPeriod
        }

        val cardId = intent.getStringExtra("card_id")

        // Eligible only when a product name exists, TextHelper.isWander accepts it, and the
        // resolved card isPointsCard; a null product or name makes the comparison with true fail.
        isCashbackEligible = rewardsProduct?.rewardsProductName
            ?.let { TextHelper.isWander(it) } == true &&
            resolveCard(cardId).isPointsCard()

        val cardRelatedBundle =
            Bundle().apply {
                putSerializable(
                    "reward_type",
                    selectedRewardType ?: PointsEventType.PointsEarned,
                )
                putParcelable("rewards_product", rewardsProduct)
                // The same product object is stored under a second key as well, so readers of
                // either key get it.
                putParcelable(
                    "rewards_product_sixty",
                    rewardsProduct,
                )
                putSerializable("selected_rewards_filter_period", rewardsFilterPeriod ?: StatementPeriod.LastThirtyDays)
                putString("card_id", cardId)
                putBoolean("is_from_cashback_rewards", fromCashbackRewards)
            }

        // The card name is set before the bundle, so an observer reacting to the bundle can
        // already read cardName.
        cardNameData.value = AmountFormatter.formatCardDisplay(CardCache.getCardById(cardId))
        bundleData.value = cardRelatedBundle
    }

    /**
     * A null id is looked up as an empty string, and any failed lookup falls back to the currently
     * selected card, so this never returns null.
     */
    private fun resolveCard(cardId: String?): Card =
        CardCache.getCardById(cardId.orEmpty()) ?: CardCache.getSelectedCard()
}
