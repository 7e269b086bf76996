/*
 * Loads a card's thirty- and sixty-day rewards products and drives the content view from them. On
 * the deep-link path, openRewardsIntent requests the thirty-day product first; its success stores
 * it, fetches the brand's Firestore content and only then requests the sixty-day product. On the
 * other path, the thirty-day product comes from the intent, and the sixty-day request and the
 * content fetch start at once. The sixty-day result shows the redeem balance and hands both
 * products plus cardId to restoreContentState. showRewardsDetail keeps the balance current from
 * EventBus until onRefresh2 disposes the subscription.
 */
package com.raldevan.mobile.phase2.rewards.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.TextHelper as DateUtils2
import com.raldevan.mobile.utils.RewardsProductEvent
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import org.json.JSONException
import org.json.JSONObject
import app.rewards.model.StatementPeriod
import app.rewards.view.RewardsContentView
import app.rewards.view.RewardsDetailView
import java.text.NumberFormat
import java.util.Locale

class RewardsLandingPresenter(
    application: Application,
    private val view: RewardsContentView
) : ParentPresenter(application), RewardsDetailView {
    private var rewardsProduct: RewardsProduct? = null
    private var rewardsProductSixty: RewardsProduct? = null
    /**
     * Holds only the EventBus subscription from showRewardsDetail; the API observers are not
     * stored here.
     */
    private var disposable: Disposable? = null
    private var cardId: String? = null
    /**
     * Set to empty when no card is found, but getEarn10xPointModel takes its code from
     * CardCache.getSelectedCard() instead of this field.
     */
    private var specialRewardCode: String? = null
    private var card: Card? = null

    /**
     * The remote config string is parsed as a JSON object keyed by special reward code. If it has
     * the selected card's code, that entry is mapped by Gson into Earn10xPointModel and given the
     * 10x icon. A missing key or malformed JSON returns null.
     */
    override fun getEarn10xPointModel(): AccountsAdapterModel.Earn10xPointModel? {
        try {
            val specialRewardJson = JSONObject(
                FirebaseRemoteConfig.getInstance().getString(
                    "special_reward_code_data"
                )
            )
            val specialCode = CardCache.getSelectedCard().specialRewardCode
            if (specialRewardJson.has(specialCode)) {
                val earn10xPointModelJson = specialRewardJson[specialCode].toString()
                val earn10xPointModel = Gson().fromJson(
                    earn10xPointModelJson,
                    AccountsAdapterModel.Earn10xPointModel::class.java
                )
                earn10xPointModel.iconDrawable = R.drawable.ic_10x
                return earn10xPointModel
            }
        } catch (exception: JSONException) {
        }
        return null
    }

    /**
     * Success does not hide the progress bar: it stays up through the chained sixty-day request,
     * whose observer hides it.
     */
    private fun createThirtyDayObserver() = object : DisposableSingleObserver<RewardsProduct>() {
        override fun onSuccess(rewards: RewardsProduct) {
            if (view.isViewAttached) {
                rewardsProduct = rewards
                fetchRewardsContent()
                loadSixtyDayProduct()
            }
        }

        // After a failure the sixty-day product is never requested, so the redeem balance and the
        // restored bundle are not produced.
        override fun onError(exception: Throwable) {
            if (view.isViewAttached) {
                DebugLogger.logDebug("RewardsLandingActivityPresenter", exception.localizedMessage)
                view.hideProgressBar()
                view.showSnackBar("We were unable to process your request. Please try again.")
                view.hideContent()
            }
        }
    }

    private fun createSixtyDayObserver() = object : DisposableSingleObserver<RewardsProduct>() {
        override fun onSuccess(rewards: RewardsProduct) {
            if (view.isViewAttached) {
                view.hideProgressBar()
                rewardsProductSixty = rewards
                showRedeemPoints(rewardsProductSixty)
            }
        }

        override fun onError(exception: Throwable) {
            if (view.isViewAttached) {
                DebugLogger.logDebug("RewardsLandingActivityPresenter", exception.localizedMessage)
                view.hideProgressBar()
                view.showSnackBar("We were unable to process your request. Please try again.")
                view.hideContent()
            }
        }
    }

    /**
     * The document id is the brand name derived from the thirty-day product's name; with no
     * product yet, null is passed to getBrandName. The result arrives asynchronously and is
     * dropped if the view is gone.
     */
    fun fetchRewardsContent() {
        val document = Firebase.firestore.collection("RewardsHome")
            .document(DateUtils2.getBrandName(rewardsProduct?.rewardsProductName))
        document.get().addOnSuccessListener {
            if (isAlive(view)) {
                parseRewardsContent(it)
            }
        }
            .addOnFailureListener {
                if (isAlive(view)) {
                    DebugLogger.logDebug("RewardsLandingActivityPresenter", it.message)
                }
            }
    }

    /**
     * Converts the snapshot's field map to JSON text so Gson can build the content model. Any
     * exception is logged and leaves the view unchanged, including a null map that fails the cast.
     */
    private fun parseRewardsContent(it: DocumentSnapshot) {
        try {
            val map = JSONObject(it.data as MutableMap<String, Any?>).toString()
            val product = Gson().fromJson(map, RewardsProductFirebaseContentModel::class.java)
            view.showProductContent(product)
        } catch (e: Exception) {
            DebugLogger.logInfo("RewardsLandingActivityPresenter", "Exception: ${e.message}")
        }
    }

    /**
     * The balance uses US grouping, so 12345 shows as "12,345". The parameter shadows the field,
     * so the bundle below stores the field (the thirty-day product) under rewards_product and the
     * sixty-day field separately.
     */
    private fun showRedeemPoints(rewardsProduct: RewardsProduct?) {
        rewardsProduct?.currentPointsBalance?.also {
            view.showContentPair(
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(it.toDouble()), getString(R.string.redeem_points)
            )
        } ?: view.showContentPair(
            "Temporarily Unavailable",
            getString(R.string.redeem_points)
        )
        val bundle = Bundle()
        bundle.putParcelable("rewards_product", this.rewardsProduct)
        bundle.putParcelable("rewards_product_sixty", rewardsProductSixty)
        bundle.putString("card_id", cardId)
        view.restoreContentState(bundle)
    }

    private fun loadThirtyDayProduct() {
        // Nothing is requested without connectivity. A null cardId gives a null request, and if
        // getRewards returns null nothing subscribes and neither observer runs.
        if (checkInternetAndStartProgress(view)) {
            val rewardsRequest =
                cardId?.let { RewardsRequest(it, StatementPeriod.LastThirtyDays.actionValue) }
            cardsApiHelper.getRewards(rewardsRequest)?.compose(
                SchedulerTransformers.flowableSchedulers()
            )?.subscribe(createThirtyDayObserver())
        }
    }

    /**
     * No connectivity check here; the two callers are the thirty-day success and openRewardsIntent
     * after its own check.
     */
    private fun loadSixtyDayProduct() {
        val rewardsRequest = cardId?.let { RewardsRequest(it, StatementPeriod.Last60Days.actionValue) }
        cardsApiHelper.getRewards(rewardsRequest)?.compose(SchedulerTransformers.flowableSchedulers())
            ?.subscribe(createSixtyDayObserver())
    }

    override fun getRewardsProduct() = rewardsProduct

    /**
     * Runs the parent's dispose() first and then ends the EventBus subscription.
     */
    override fun onRefresh2() = dispose().also { disposable?.dispose() }

    override fun openRewardsIntent(intent: Intent) {
        val fromDeepLink = intent.getBooleanExtra("from_deep_link", false)
        // Deep links bring only a card id, so the thirty-day product must be fetched before the
        // content or the sixty-day product can load.
        if (fromDeepLink) {
            card = CardCache.getCardById(intent.getStringExtra("card_id"))
            cardId = card?.cardId
            specialRewardCode = card?.specialRewardCode ?: ""
            loadThirtyDayProduct()
        } else {
            rewardsProduct = intent.getParcelableExtra("rewards_product")
            cardId = intent.getStringExtra("card_id")
            card = CardCache.getCardById(cardId)
            specialRewardCode = card?.specialRewardCode ?: ""
            // The body text and content fetch below run even when this check fails offline.
            if (checkInternetAndStartProgress(view)) {
                loadSixtyDayProduct()
            }
            view.showContentBody(rewardsProduct?.rewardsProductName ?: "")
            fetchRewardsContent()
        }
        // The title is set on both paths straight away, formatted from a card that is null if the
        // id is not cached.
        view.showContentTitle(AmountFormatter.formatCardDisplay(card))
    }

    override fun showRewardsDetail() {
        // Keeps the shown balance in step with ProductUpdatedEvent, using the same formatting as
        // showRedeemPoints. The restored bundle is not rebuilt here. Each call replaces the
        // previous subscription.
        disposable?.dispose()
        // Each event also replaces the thirty-day field, so later getRewardsProduct or
        // fetchRewardsContent calls see the event's product.
        disposable = EventBus.observe(RewardsProductEvent::class.java)
            .subscribe { event ->
                if (view.isViewAttached) {
                    rewardsProduct = event.rewardsProduct
                    rewardsProduct?.currentPointsBalance?.also {
                        view.showContentPair(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(it.toDouble()),
                            getString(R.string.redeem_points)
                        )
                    } ?: view.showContentPair(
                        "Temporarily Unavailable",
                        getString(R.string.redeem_points)
                    )
                }
            }
    }

    companion object {

    }
}
