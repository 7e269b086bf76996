/*
 * Drives a rewards history screen for one card, showing earned or redeemed points or cashback for
 * a chosen statement period. loadArguments reads the navigation bundle, picks the headings and
 * messages, and renders the product that was passed in. observeRewardsFilter then listens on RxBus
 * for period changes and refetches through callRewardsService, whose JSON reply goes through
 * updateForRewardType to the same earned or redeemed rendering. All screen state leaves through
 * LiveData fields, and analytics events are sent during rendering whenever a product label exists.
 * setRewardsPeriodList must run before loadArguments or any period change, because the period
 * label is read from that list.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.logging.DebugLogger
import core.RxBus
import app.rewards.model.PointsEventType
import app.rewards.model.StatementPeriod
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.PointsEarned
import com.raldevan.mobile.api.models.rewards.PointsRedeemed
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.RewardsFilterPeriodSelection
import com.raldevan.mobile.utils.RewardsProductEvent
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.AppUtils.getAccountLast4 as formatCardNumber
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isPointsCard
import com.raldevan.mobile.utils.isSpace
import com.raldevan.mobile.utils.isWander
import com.raldevan.mobile.utils.isX5SourceCode
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.NumberFormat
import java.util.Locale
import retrofit2.Response
import com.raldevan.mobile.R

class RewardsViewModel(
    private val credOneRepository: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    /**
     * Holds the RxBus filter subscription so that a repeated observeRewardsFilter call and
     * onCleared can dispose it.
     */
    private var rewardsSubscription: Disposable? = null
    /**
     * Earned or redeemed mode that the when branches below switch on; loadArguments replaces this
     * default.
     */
    private var rewardsType: PointsEventType = PointsEventType.PointsEarned
    /**
     * Product read from the bundle. It is rendered once in loadArguments and feeds analytics
     * labels, while fetched products are passed as parameters instead.
     */
    private var rewardsProduct: RewardsProduct? = null
    /**
     * Current filter. Its ordinal is sent in the request and it picks the period label, so the
     * declaration order of StatementPeriod matters.
     */
    private var rewardsFilterPeriod: StatementPeriod = StatementPeriod.LastThirtyDays
    /**
     * getApplication casts to VelleVel, so the view model requires that Application subclass.
     */
    private val velleVelApp = getApplication<VelleVel>()
    /**
     * Card the screen is for. When null, callRewardsService does nothing and currentCard falls
     * back to the current card.
     */
    private var cardId: String? = null
    /**
     * Period labels read by position in currentPeriodLabel. Because it is lateinit, reading it
     * before setRewardsPeriodList throws UninitializedPropertyAccessException.
     */
    private lateinit var rewardsPeriodList: List<String>
    /**
     * Holds the no-rewards message chosen in renderRewardType. It is sent with a true message flag
     * whenever a list is empty or no product exists.
     */
    private var cardTitleText: String = ""
    /**
     * True when opened from cashback rewards. Totals are then formatted as currency, labels come
     * from cashbackProductName and 30-day fetches are posted back on RxBus.
     */
    private var fromCashbackRewards: Boolean = false
    /**
     * Special reward code of the card, appended to the points product label by pointsProductName.
     */
    private var specialRewardCode: String? = null
    /**
     * True when isWander accepts the product name and the card is a points card. It makes redeemed
     * headings, messages and the subtitle use the cashback wording.
     */
    private var isSpecialRewardProduct = false

    private val mRetryLiveData by lazy { MutableLiveData<Boolean>() }
    private val mErrorLiveData by lazy { MutableLiveData<Boolean>() }
    private val mLoadingFlag by lazy { MutableLiveData<Boolean>() }
    private val mPeriodLabelLiveData by lazy { MutableLiveData<String>() }
    /**
     * First is whether to show the no-rewards message; second is that message, or an empty string
     * when hidden.
     */
    private val mMessageFlagLiveData by lazy { MutableLiveData<Pair<Boolean, String>>() }
    private val mMessageLiveData by lazy { MutableLiveData<String>() }
    private val mEarnedPointsLiveData by lazy { MutableLiveData<Pair<List<PointsEarned>, Boolean>>() }
    private val mRedeemedPointsLiveData by lazy { MutableLiveData<Pair<List<PointsRedeemed>, Boolean>>() }
    /**
     * True only in redeemed mode outside cashback and special products; set by renderRewardType.
     */
    private val mNoRewardsFlag by lazy { MutableLiveData<Boolean>() }
    /**
     * Set true on an empty list, on an empty total text, and in earned mode when no product was
     * passed; nothing in this class sets it back to false.
     */
    private val mRedeemedFlag by lazy { MutableLiveData<Boolean>() }
    private val mSubtitleLiveData by lazy { MutableLiveData<String>() }
    private val mCardTitleLiveData by lazy { MutableLiveData<Pair<String, String>>() }
    /**
     * Receives the bundle built by saveState.
     */
    private val mNavigationBundleLiveData by lazy { MutableLiveData<Bundle>() }

    /**
     * The bundle must be non-null and hold reward_type and selected_rewards_filter_period, since
     * the non-null casts throw on a missing value; rewards_product and card_id may be absent.
     * isSpecialRewardProduct and specialRewardCode are set before renderRewardType because it
     * reads both through headings and labels.
     */
    fun loadArguments(bundle: Bundle?) {
        mLoadingFlag.value = true
        fromCashbackRewards = bundle?.getBoolean("is_from_cashback_rewards", false) ?: false
        rewardsType = bundle?.get("reward_type") as PointsEventType
        // Android 13 added the typed getParcelable. Older versions use the untyped call with a
        // safe cast, so a value of another type becomes null.
        rewardsProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle!!.getParcelable("rewards_product", RewardsProduct::class.java)
        } else {
            bundle!!.getParcelable<Parcelable>("rewards_product") as? RewardsProduct
        }
        rewardsFilterPeriod =
            bundle.getSerializable("selected_rewards_filter_period") as StatementPeriod
        cardId = bundle.getString("card_id")

        isSpecialRewardProduct = isWander(rewardsProduct?.rewardsProductName) == true &&
                currentCard().isPointsCard()

        // A card without a code, or an unknown card id, yields an empty string here, which
        // pointsProductName treats like null.
        cardId?.let { specialRewardCode = CardUtils.getCardById(it)?.specialRewardCode.orEmpty() }
        renderRewardType(rewardsType, rewardsProduct)
        mPeriodLabelLiveData.value = currentPeriodLabel()
    }

    /**
     * Stores the period, the cashback flag, the mode as its enum name and the product label, then
     * hands the bundle to the view through LiveData rather than returning it.
     */
    fun saveState() {
        val bundle = Bundle().apply {
            putSerializable("selected_rewards_filter_period", rewardsFilterPeriod)
            putBoolean("is_from_cashback_rewards", fromCashbackRewards)
            putString("reward_type", rewardsType.name)
        }
        bundle.putString("rewardProductName", rewardsProduct?.rewardsProductName?.rewardsProductLabel())
        mNavigationBundleLiveData.value = bundle
    }

    fun getErrorResponse(): MutableLiveData<Response<*>> = response

    fun getErrorMessage(): MutableLiveData<String> = message

    /**
     * The RxBus subscription is disposed before base cleanup so that no filter event reaches a
     * cleared view model.
     */
    override fun onCleared() {
        rewardsSubscription?.dispose()
        super.onCleared()
    }

    /**
     * Disposing first keeps repeated calls from stacking listeners. An event with the same period
     * is ignored, so choosing LastThirtyDays while it is already selected causes no relabel and no
     * request.
     */
    fun observeRewardsFilter() {
        rewardsSubscription?.dispose()
        rewardsSubscription = RxBus.listen(RewardsFilterPeriodSelection::class.java)
            .subscribe { rewardsFilterPeriodSelection: RewardsFilterPeriodSelection ->
                if (rewardsFilterPeriod != rewardsFilterPeriodSelection.rewardsFilterPeriod) {
                    rewardsFilterPeriod = rewardsFilterPeriodSelection.rewardsFilterPeriod
                    mPeriodLabelLiveData.value = currentPeriodLabel()
                    callRewardsService()
                }
            }
    }

    /**
     * Needs at least three entries in the order that currentPeriodLabel expects.
     */
    fun setRewardsPeriodList(rewardPeriodList: List<String>) {
        rewardsPeriodList = rewardPeriodList
    }

    /**
     * Only records analytics for the filter action. The period itself changes through the RxBus
     * event handled in observeRewardsFilter.
     */
    fun applyFilter() {
        when (rewardsType) {
            PointsEventType.PointsEarned -> {
                showFilterEarned(rewardsProduct?.rewardsProductName?.rewardsProductLabel())
            }

            PointsEventType.PointsRedeemed -> {
                showFilterRedeemed(rewardsProduct?.rewardsProductName?.rewardsProductLabel())
            }

            else -> Unit
        }
    }

    /**
     * Skipped when the label is null, for example when no product came in the bundle.
     */
    private fun showFilterEarned(product: String?) {
        product?.let {
            AnalyticsHelper.trackProductAction(
                velleVelApp,
                getStringById(R.string.sub_category_filter_earned_rewards),
                getStringById(R.string.sub_sub_category_filter_rewards),
                String.empty(),
                product
            )
        }
    }

    private fun showFilterRedeemed(product: String?) {
        product?.let {
            AnalyticsHelper.trackProductAction(
                velleVelApp,
                getStringById(R.string.sub_category_filter_redeemed_rewards),
                getStringById(R.string.sub_sub_category_filter_rewards),
                String.empty(),
                product
            )
        }
    }

    /**
     * Card text is built from CardUtils.getCurrentCard, not from cardId: the card type, a space,
     * then the result of formatCardNumber. Earned uses the short heading for cashback; redeemed
     * also uses it for special products.
     */
    fun updateCardTitle() {
        val card = CardUtils.getCurrentCard()
        when (rewardsType) {
            PointsEventType.PointsEarned -> {
                mCardTitleLiveData.value = Pair(
                    if (fromCashbackRewards) getStringById(R.string.earned) else getStringById(R.string.rewards_earned),
                    String.format(
                        "%s %s",
                        card.cardType,
                        formatCardNumber(velleVelApp, card.cardNumber)
                    )
                )
            }

            PointsEventType.PointsRedeemed -> {
                mCardTitleLiveData.value = Pair(
                    if (fromCashbackRewards || isSpecialRewardProduct) getStringById(R.string.redeemed)
                    else getStringById(R.string.rewards_redeemed),
                    String.format(
                        "%s %s",
                        card.cardType,
                        formatCardNumber(velleVelApp, card.cardNumber)
                    )
                )
            }

            else -> Unit
        }
    }

    /**
     * Carries the formatted total message set by showEarnedTotal and showRedeemedTotal; the period
     * label itself comes from getPeriodLabel.
     */
    fun getRewardsFilterPeriodLiveData(): LiveData<String> = mMessageLiveData
    fun getMessageFlag(): LiveData<Pair<Boolean, String>> = mMessageFlagLiveData
    fun getRedeemedFlag(): LiveData<Boolean> = mRedeemedFlag
    fun getNoRewardsFlag(): LiveData<Boolean> = mNoRewardsFlag
    fun getNavigationBundle(): LiveData<Bundle> = mNavigationBundleLiveData
    fun getErrorFlag(): LiveData<Boolean> = mErrorLiveData
    fun getLoadingFlag(): LiveData<Boolean> = mLoadingFlag
    fun getPeriodLabel(): LiveData<String> = mPeriodLabelLiveData
    fun getSubtitle(): LiveData<String> = mSubtitleLiveData
    fun getEarnedPoints(): LiveData<Pair<List<PointsEarned>, Boolean>> = mEarnedPointsLiveData
    fun getRedeemedPoints(): LiveData<Pair<List<PointsRedeemed>, Boolean>> = mRedeemedPointsLiveData
    fun getRetryFlag(): LiveData<Boolean> = mRetryLiveData
    fun getCardTitle(): LiveData<Pair<String, String>> = mCardTitleLiveData

    /**
     * Routes a fetched product to the renderer for the current mode. In cashback mode with the
     * 30-day period, it first posts the product and cardId on RxBus.
     */
    private fun updateForRewardType(rewardsProductParam: RewardsProduct) {
        when (rewardsType) {
            PointsEventType.PointsEarned -> {
                // Cashback updates are only published for the default 30-day period
                if (fromCashbackRewards && rewardsFilterPeriod == StatementPeriod.LastThirtyDays)
                    RxBus.instance.post(RewardsProductEvent(rewardsProductParam, cardId, true))
                showEarnedRewards(rewardsProductParam.pointsEarned, rewardsProductParam)
            }
            PointsEventType.PointsRedeemed -> {
                if (fromCashbackRewards && rewardsFilterPeriod == StatementPeriod.LastThirtyDays)
                    RxBus.instance.post(RewardsProductEvent(rewardsProductParam, cardId, true))
                showRedeemedRewards(rewardsProductParam.pointsRedeemed, rewardsProductParam)
            }
            else -> Unit
        }
    }

    /**
     * With a non-empty list, the message is hidden, the total is shown and the list is published.
     * A points total goes through toInt and then US grouping, so a total whose toInt() is 12345
     * becomes 12,345. A null total gives an empty string, and showEarnedTotal then sets the
     * redeemed flag instead of a message. An empty list shows the cardTitleText message and sets
     * the redeemed flag.
     */
    private fun showEarnedRewards(earnedRewards: List<PointsEarned>, rewardsProductParam: RewardsProduct) {
        if (earnedRewards.isNotEmpty()) {
            mMessageFlagLiveData.value = Pair(false, String.empty())
            showEarnedTotal(if (fromCashbackRewards) formatCurrency(rewardsProductParam.totalRewardsEarned) else rewardsProductParam.totalRewardsEarned?.let {
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(it.toInt())
            } ?: String.empty())
            mEarnedPointsLiveData.value = Pair(earnedRewards, fromCashbackRewards)
            // The analytics label comes from the bundle product, not from the fetched one passed
            // in.
            showRewardsEarned(rewardsProduct?.rewardsProductName?.rewardsProductLabel())
        } else {
            mMessageFlagLiveData.value = Pair(true, cardTitleText)
            mRedeemedFlag.value = true
            showNoRewardsEarned(rewardsProduct?.rewardsProductName?.rewardsProductLabel())
        }
    }

    /**
     * Same rules as showEarnedRewards for redeemed entries, but here the analytics label comes
     * from the fetched product.
     */
    private fun showRedeemedRewards(redeemedRewards: List<PointsRedeemed>, rewardsProductParam: RewardsProduct) {
        if (redeemedRewards.isNotEmpty()) {
            mMessageFlagLiveData.value = Pair(false, String.empty())
            showRedeemedTotal(if (fromCashbackRewards) formatCurrency(rewardsProductParam.totalRewardsRedeemed) else rewardsProductParam.totalRewardsRedeemed?.let {
                NumberFormat.getNumberInstance(
                    Locale.US
                ).format(it.toInt())
            } ?: String.empty())
            mRedeemedPointsLiveData.value = Pair(rewardsProductParam.pointsRedeemed, fromCashbackRewards)
            showRewardsRedeemed(rewardsProductParam.rewardsProductName.rewardsProductLabel())
        } else {
            mMessageFlagLiveData.value = Pair(true, cardTitleText)
            mRedeemedFlag.value = true
            showNoRewardsRedeemed(rewardsProductParam.rewardsProductName.rewardsProductLabel())
        }
    }

    /**
     * Text that is empty or rejected by isSpace posts no message and sets the redeemed flag;
     * otherwise the text fills the total template.
     */
    private fun showEarnedTotal(totalPoints: String) {
        if (totalPoints.isNotEmpty() && !totalPoints.isSpace())
            mMessageLiveData.value = String.format(getStringById(R.string.total_rewards_earned_data), totalPoints)
        else
            mRedeemedFlag.value = true
    }

    private fun showRedeemedTotal(totalPoints: String) {
        if (totalPoints.isNotEmpty() && !totalPoints.isSpace())
            mMessageLiveData.value = String.format(getStringById(R.string.total_rewards_redeemed_data), totalPoints)
        else mRedeemedFlag.value = true
    }

    /**
     * Sends a product-state analytics event; every caller in this class passes the same string as
     * both action and sub-category.
     */
    private fun showFilterCategory(action: String, subCategory: String, product: String) {
        AnalyticsHelper.trackProductState(
            velleVelApp,
            getStringById(R.string.category),
            action,
            String.empty(),
            String.empty(),
            subCategory,
            product
        )
    }

    private fun showNoRewardsEarned(product: String?) {
        product?.let {
            showFilterCategory(
                getStringById(R.string.sub_category_no_rewards_earned),
                getStringById(R.string.sub_category_no_rewards_earned),
                product
            )
        }
    }

    private fun showRewardsEarned(product: String?) {
        product?.let {
            showFilterCategory(
                getStringById(R.string.sub_category_rewards_earned),
                getStringById(R.string.sub_category_rewards_earned),
                product
            )
        }
    }

    private fun showNoRewardsRedeemed(product: String?) {
        product?.let {
            showFilterCategory(
                getStringById(R.string.sub_category_no_rewards_redeemed),
                getStringById(R.string.sub_category_no_rewards_redeemed),
                product
            )
        }
    }

    /**
     * Runs once from loadArguments. It first picks the no-rewards message into cardTitleText and
     * the subtitle for the mode. It then renders the bundle product with the same rules as
     * showEarnedRewards and showRedeemedRewards, or, with no product, only shows the message. The
     * subtitle is posted last; any other type gives an empty subtitle.
     */
    private fun renderRewardType(type: PointsEventType, rewardsProduct: RewardsProduct?) {
        var subtitle = when (type) {
            PointsEventType.PointsEarned -> {
                cardTitleText =
                    if (fromCashbackRewards) getStringById(R.string.cashback_no_rewards_earned) else getStringById(R.string.no_rewards_earned_message)
                getStringById(R.string.earned)
            }
            PointsEventType.PointsRedeemed -> {
                cardTitleText = if (fromCashbackRewards || isSpecialRewardProduct) getStringById(R.string.cashback_no_rewards_redeemed) else getStringById(
                    R.string.no_rewards_redeemed_message
                )
                // Set false for cashback and special products, which also get the short redeemed
                // subtitle instead of redeemed_last_60.
                mNoRewardsFlag.value = !fromCashbackRewards && !isSpecialRewardProduct
                if (fromCashbackRewards || isSpecialRewardProduct) getStringById(R.string.redeemed) else getStringById(R.string.redeemed_last_60)
            }
            else -> ""
        }

        rewardsProduct?.let { rewardsProductObj ->
            when (type) {
                PointsEventType.PointsEarned -> {
                    if (rewardsProductObj.pointsEarned.isNotEmpty()) {
                        mMessageFlagLiveData.value = Pair(false, String.empty())
                        showEarnedTotal(
                            if (fromCashbackRewards)
                                formatCurrency(rewardsProductObj.totalRewardsEarned)
                            else rewardsProductObj.totalRewardsEarned?.let {
                                NumberFormat.getNumberInstance(
                                    Locale.US
                                ).format(it.toInt())
                            } ?: String.empty()
                        )
                        mEarnedPointsLiveData.value = Pair(rewardsProductObj.pointsEarned, fromCashbackRewards)
                        showRewardsEarned(rewardsProductObj.rewardsProductName.rewardsProductLabel())
                    } else {
                        mMessageFlagLiveData.value = Pair(true, cardTitleText)
                        mRedeemedFlag.value = true
                        showNoRewardsEarned(rewardsProductObj.rewardsProductName.rewardsProductLabel())
                    }
                }
                PointsEventType.PointsRedeemed -> {
                    if (rewardsProductObj.pointsRedeemed.isNotEmpty()) {
                        mMessageFlagLiveData.value = Pair(false, String.empty())
                        showRedeemedTotal(
                            if (fromCashbackRewards)
                                formatCurrency(rewardsProductObj.totalRewardsRedeemed)
                            else rewardsProductObj.totalRewardsRedeemed?.let {
                                NumberFormat.getNumberInstance(
                                    Locale.US
                                ).format(it.toInt())
                            }.orEmpty()
                        )
                        mRedeemedPointsLiveData.value = Pair(rewardsProductObj.pointsRedeemed, fromCashbackRewards)
                        showRewardsRedeemed(rewardsProductObj.rewardsProductName.rewardsProductLabel())
                    } else {
                        mMessageFlagLiveData.value = Pair(true, cardTitleText)
                        mRedeemedFlag.value = true
                        showNoRewardsRedeemed(rewardsProductObj.rewardsProductName.rewardsProductLabel())
                    }
                }
                else -> Unit
            }

        } ?: run {
            // Without a product, earned mode also sets the redeemed flag, while redeemed mode only
            // shows the message.
            when (type) {
                PointsEventType.PointsEarned -> {
                    mMessageFlagLiveData.value = Pair(true, cardTitleText)
                    mRedeemedFlag.value = true
                }
                PointsEventType.PointsRedeemed -> mMessageFlagLiveData.value = Pair(true, cardTitleText)
                else -> Unit
            }
        }
        mSubtitleLiveData.value = subtitle
    }

    private fun showRewardsRedeemed(product: String?) {
        product?.let {
            showFilterCategory(
                getStringById(R.string.sub_category_rewards_redeemed),
                getStringById(R.string.sub_category_rewards_redeemed),
                product
            )
        }
    }

    /**
     * Handles failures from the coroutine started with apiExceptionHandler(33) in
     * callRewardsService by clearing the error flag and logging the message. Other api ids are
     * ignored here.
     */
    override fun onError(throwable: Throwable, apiName: Int) {
        if (apiName == 33) {
            mErrorLiveData.value = false
            DebugLogger.logDebug("RewardsViewModel", throwable.localizedMessage)
        }
    }

    /**
     * Does nothing without cardId. The request holds the card id and the ordinal of the period.
     * checkNetworkAndRun receives callbacks that set the retry and error flags, and the fetch
     * starts only when it returns true.
     */
    private fun callRewardsService() {
        cardId?.let {
            val rewardsCards = RewardsRequest(it, rewardsFilterPeriod.ordinal)
            if (checkNetworkAndRun(
                    { mRetryLiveData.value = true },
                    { mErrorLiveData.value = true }
                )
            ) {
                // Fetches on IO, then switches to Main because LiveData.value may only be set on
                // the main thread.
                viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(33)) {
                    val response = credOneRepository.getRewardsProduct(rewardsCards.toJsonRequestBody())
                    withContext(Dispatchers.Main) {
                        mErrorLiveData.value = false
                        val body = response.body()
                        body?.let {
                            // A null body or a JSON value that is not an object leaves the screen
                            // unchanged, apart from the cleared error flag.
                            if (it.isJsonObject) {
                                val rewardsProduct: RewardsProduct =
                                    Gson().fromJson(it, RewardsProduct::class.java)
                                updateForRewardType(rewardsProduct)
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * A null or unknown cardId falls back to CardUtils.getCurrentCard, and the declared Card
     * return type is non-null.
     */
    private fun currentCard(): Card {
        return CardUtils.getCardById(cardId ?: "") ?: CardUtils.getCurrentCard()
    }

    /**
     * The receiver is used only in points mode. Cashback mode ignores it and returns
     * cashbackProductName.
     */
    private fun String.rewardsProductLabel(): String? {
        return if (fromCashbackRewards) cashbackProductName() else pointsProductName()
    }

    /**
     * Cards accepted by isX5SourceCode get the fixed label X5. Other cards get the name of the
     * bundle product, or null when no product was passed.
     */
    private fun cashbackProductName(): String? {
        return if (currentCard().isX5SourceCode())
            "X5"
        else
            rewardsProduct?.rewardsProductName
    }

    /**
     * Appends the special code after a space, so a receiver Points with code AB gives Points AB. A
     * null or empty code returns the receiver unchanged.
     */
    private fun String.pointsProductName(): String {
        return if (!specialRewardCode.isNullOrEmpty())
            "$this $specialRewardCode"
        else
            this
    }

    /**
     * Maps periods to list positions 0, 1 and 2; any other period reuses position 1, the
     * LastThirtyDays label. A list with fewer than three entries makes get throw for Last60Days.
     */
    private fun currentPeriodLabel() = when (rewardsFilterPeriod) {
        StatementPeriod.SinceLastStatement -> rewardsPeriodList.get(0)
        StatementPeriod.LastThirtyDays -> rewardsPeriodList.get(1)
        StatementPeriod.Last60Days -> rewardsPeriodList.get(2)
        else -> rewardsPeriodList.get(1)
    }

    companion object
}
