/*
 * Drives a card's "more options" menu: it builds the option list to suit the screen that opened
 * the menu, turns taps into navigation or action events, and reports analytics categories, screen
 * tracking and auto-pay status through LiveData. restoreState reads the card id and the opening
 * screen from a Bundle, resolves the card, fills the option list and emits the screen-tracking
 * event. onOptionClicked maps a tapped position back to its option type, usually emits a tracking
 * pair first, then a navigation or action event carrying the card id. selectedCardId, card and
 * moreOptionsFrom are shared by every builder and tracker, so restoreState has to run before
 * anything that reads them. fetchAutoPayConfigs resolves auto-pay status on its own, from a
 * process-wide cache or from the payment service.
 */
package com.raldevan.mobile.phase3.cardEllipses.viewmodel

import moreoptions.MoreOptionsFrom
import moreoptions.AutoPayState
import moreoptions.MoreOptionAction
import moreoptions.MoreOptionItem
import moreoptions.MoreOptionType
import moreoptions.TrackScreen
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PaymentService
import app.cache.ObjectCache
import app.logging.UiText
import app.logging.UiText.ResourceText
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import io.reactivex.disposables.CompositeDisposable

/**
 * Only this class writes to its LiveData fields. Each public get*Events method hands the same
 * object to observers typed as read-only LiveData.
 */
class MoreOptionsViewModel : ViewModelWithApiErrorHandler() {

    /**
     * Resolved from selectedCardId in restoreState. While it is null, the pending-payment count
     * falls back to 0 and auto-pay matching uses a null card id.
     */
    private var card: Card? = null
    /**
     * Backing list that loadOptions appends to and onOptionClicked indexes by position, so
     * positions reported by the UI must follow this order.
     */
    private val options = ArrayList<MoreOptionItem>()
    /**
     * Each of these MutableLiveData instances is created on first access through the lazy
     * delegate.
     */
    private val optionsLiveData: MutableLiveData<List<MoreOptionItem>> by lazy {
        MutableLiveData()
    }
    /**
     * Pair of (card id, option type) for options the host opens as a destination rather than as an
     * action.
     */
    private val navigationEvent: MutableLiveData<Pair<String, MoreOptionType>> by lazy {
        MutableLiveData()
    }
    private val actionEvent: MutableLiveData<MoreOptionAction> by lazy {
        MutableLiveData()
    }
    /**
     * First text is the sub-category naming the screen that hosted the menu; second is the
     * sub-sub-category naming the tapped item or cancel.
     */
    private val subCategoryEvent: MutableLiveData<Pair<UiText, UiText>> by lazy {
        MutableLiveData()
    }

    private val trackScreenEvent: MutableLiveData<TrackScreen> by lazy {
        MutableLiveData()
    }

    private val autoPayStatusEvent: MutableLiveData<AutoPayState> by lazy {
        MutableLiveData()
    }
    /**
     * Empty until restoreState runs; every navigation and action event carries this value.
     */
    private var selectedCardId: String = ""
    /**
     * Starts as NONE, but restoreState sets null when the Bundle has no matching serializable.
     * Every when and if below sends null down the same default or home branch as NONE.
     */
    private var moreOptionsFrom: MoreOptionsFrom? = MoreOptionsFrom.NONE
    /**
     * Holds the network subscription from fetchAutoPayConfigs so onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    // region getter
    private fun getNavigationLiveData(): MutableLiveData<Pair<String, MoreOptionType>> {
        return navigationEvent
    }

    private fun getActionLiveData(): MutableLiveData<MoreOptionAction> {
        return actionEvent
    }

    /**
     * The delegated property optionsLiveData gets a JVM getter named getOptionsLiveData, so this
     * function needs a different JVM name to avoid a signature clash.
     */
    @JvmName("optionsLiveDataFunction")
    private fun getOptionsLiveData(): MutableLiveData<List<MoreOptionItem>> {
        return optionsLiveData
    }

    private fun getSubCategoryLiveData(): MutableLiveData<Pair<UiText, UiText>> {
        return subCategoryEvent
    }

    private fun getTrackScreenLiveData(): MutableLiveData<TrackScreen> {
        return trackScreenEvent
    }

    private fun getAutoPayStatusLiveData(): MutableLiveData<AutoPayState> {
        return autoPayStatusEvent
    }

    /**
     * A card with 3 pending payments yields 3; a null card or a null pendingPayments list yields
     * 0.
     */
    private fun getPendingPaymentCount(): Int {
        return this.card?.pendingPayments?.size ?: 0
    }

    fun getTrackScreenEvents(): LiveData<TrackScreen> {
        return getTrackScreenLiveData()
    }

    fun getAutoPayStatusEvents(): LiveData<AutoPayState> {
        return getAutoPayStatusLiveData()
    }

    fun getNavigationEvents(): LiveData<Pair<String, MoreOptionType>> {
        return getNavigationLiveData()
    }

    fun getActionEvents(): LiveData<MoreOptionAction> {
        return getActionLiveData()
    }

    fun getSubCategoryEvents(): LiveData<Pair<UiText, UiText>> {
        return getSubCategoryLiveData()
    }

    // endregion
    fun getOptions(): LiveData<List<MoreOptionItem>> {
        return getOptionsLiveData()
    }

    /**
     * Used for the PAYMENT_HISTORY tap, and callable directly with any type; the type only reaches
     * observers on the navigation path.
     */
    fun onMoreOptionSelected(moreOptionType: MoreOptionType) {
        // Only the PAY_BILL variant navigates; every other variant, NONE or null, emits a PaymentHistory
        // action carrying just the card id.
        if (moreOptionsFrom == MoreOptionsFrom.PAY_BILL) {
            getNavigationLiveData().value = Pair(selectedCardId, moreOptionType)
        } else {
            getActionLiveData().value = MoreOptionAction.PaymentHistory(selectedCardId)
        }
    }

    /**
     * Keeps only configs whose payToCardId equals cardId, and Kotlin's == also matches when both
     * are null. Example: configs for cards "A" and "B" with cardId "B" emit ON; an empty response
     * or cardId "C" emits SET_UP.
     */
    fun applyAutoPayConfigs(response: List<AutoPayConfigResponse>, cardId: String?) {
        val cardIdEq = response.filter { it -> it.payToCardId == cardId }
        val isCardWithAutoPay = isNotEmptyCollection(cardIdEq)
        if (isCardWithAutoPay) {
            getAutoPayStatusLiveData().value = AutoPayState.ON
        } else {
            getAutoPayStatusLiveData().value = AutoPayState.SET_UP
        }
    }

    /**
     * position must index into the list built by loadOptions; before that the list is empty and
     * any index throws IndexOutOfBoundsException.
     */
    fun onOptionClicked(position: Int) {
        val type = options[position].type
        when (type) {
            MoreOptionType.ACCOUNT_OVERVIEW -> {
                getNavigationLiveData().value = Pair(selectedCardId, type)
            }

            // Routed through onMoreOptionSelected, so outside the PAY_BILL variant this emits a
            // PaymentHistory action instead of navigating.
            MoreOptionType.PAYMENT_HISTORY -> {
                trackPaymentHistoryClick()
                onMoreOptionSelected(type)
            }

            // MAKE_A_PAYMENT emits PayBillDirect, while AUTO_PAY below emits PayBill; the two are
            // separate actions for the host to tell apart.
            MoreOptionType.MAKE_A_PAYMENT -> {
                trackMakePaymentClick()
                getActionLiveData().value = MoreOptionAction.PayBillDirect(selectedCardId)
            }

            MoreOptionType.AUTO_PAY -> {
                trackAutoPayClick()
                getActionLiveData().value = MoreOptionAction.PayBill(selectedCardId)
            }

            MoreOptionType.MANAGE_BANK_ACCOUNT -> {
                trackManageBankAccountClick()
                getNavigationLiveData().value = Pair(selectedCardId, type)
            }

            MoreOptionType.SCHEDULE_PAYMENT -> {
                trackSchedulePaymentClick()
                getActionLiveData().value = MoreOptionAction.ScheduledPayments(selectedCardId)
            }

            // STATEMENTS, like ACCOUNT_OVERVIEW, navigates without emitting a tracking pair.
            MoreOptionType.STATEMENTS -> {
                getNavigationLiveData().value = Pair(selectedCardId, type)
            }

            MoreOptionType.ACCOUNT_NOTIFICATIONS -> {
                trackNotificationsClick()
                // The selected setting card is stored before the navigation value is set, because
                // setValue notifies active observers synchronously and they may act on it at once.
                CardUtils.setSelectedSettingCard(CardUtils.getCardById(selectedCardId))
                getNavigationLiveData().value = Pair(selectedCardId, type)
            }
            else -> {}
        }
    }

    // Initial setup
    fun loadOptions() {
        // PAY_BILL yields 2 items, OVERVIEW yields 7, and NONE or null yields 8 with
        // ACCOUNT_OVERVIEW first. This relies on card already being resolved for the
        // scheduled-payment count.
        when (moreOptionsFrom) {
            MoreOptionsFrom.PAY_BILL -> {
                options.addAll(buildShortOptions())
            }

            MoreOptionsFrom.OVERVIEW -> {
                options.addAll(buildDefaultOptions())
            }

            else -> {
                options.add(
                    MoreOptionItem(
                        MoreOptionType.ACCOUNT_OVERVIEW,
                        ResourceText(R.string.account_overview),
                        R.drawable.ic_overview
                    )
                )
                options.addAll(buildDefaultOptions())
            }
        }
        // Publishes the backing list itself, so observers see the same list that onOptionClicked
        // indexes.
        getOptionsLiveData().value = options
    }

    /**
     * Every track*Click method emits a single pair on the sub-category event. OVERVIEW picks the
     * overview category and every other origin picks the home category; only cancel and payment
     * history have a separate pay-bill branch.
     */
    fun trackAutoPayClick() {
        if (moreOptionsFrom == MoreOptionsFrom.OVERVIEW) {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_overview_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_autopay)
            )
        } else {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_home_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_autopay)
            )
        }
    }

    fun trackSchedulePaymentClick() {
        if (moreOptionsFrom == MoreOptionsFrom.OVERVIEW) {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_overview_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_schedule_payment)
            )
        } else {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_home_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_schedule_payment)
            )
        }
    }

    fun trackMakePaymentClick() {
        if (moreOptionsFrom == MoreOptionsFrom.OVERVIEW) {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_overview_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_make_payment)
            )
        } else {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_home_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_make_payment)
            )
        }
    }

    fun trackManageBankAccountClick() {
        if (moreOptionsFrom == MoreOptionsFrom.OVERVIEW) {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_overview_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_manage_bank_account)
            )
        } else {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_home_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_manage_bank_account)
            )
        }
    }

    /**
     * Three-way choice: OVERVIEW, PAY_BILL, and the home category for NONE or null.
     */
    fun trackCancelClick() {
        when (moreOptionsFrom) {
            MoreOptionsFrom.OVERVIEW -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(R.string.sub_category_overview_ellipsis),
                    ResourceText(R.string.sub_sub_category_clicked_cancel)
                )
            }

            MoreOptionsFrom.PAY_BILL -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(R.string.sub_category_pay_bill_ellipsis),
                    ResourceText(R.string.sub_sub_category_clicked_cancel)
                )
            }

            else -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(R.string.sub_category_home_ellipsis),
                    ResourceText(R.string.sub_sub_category_clicked_cancel)
                )
            }
        }
    }

    fun trackNotificationsClick() {
        if (moreOptionsFrom == MoreOptionsFrom.OVERVIEW) {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_overview_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_account_notifications)
            )
        } else {
            getSubCategoryLiveData().value = Pair(
                ResourceText(
                    R.string.sub_category_home_ellipsis
                ),
                ResourceText(R.string.sub_sub_category_clicked_account_notifications)
            )
        }
    }

    /**
     * Emits exactly one screen-tracking value per call; NONE or null reports the accounts screen.
     */
    fun trackScreen() {
        when (moreOptionsFrom) {
            MoreOptionsFrom.PAY_BILL -> {
                getTrackScreenLiveData().value = TrackScreen.PAY_BILL_TRACK_SCREEN
            }

            MoreOptionsFrom.OVERVIEW -> {
                getTrackScreenLiveData().value = TrackScreen.OVERVIEW_TRACK_SCREEN
            }

            else -> {
                getTrackScreenLiveData().value = TrackScreen.ACCOUNTS_TRACK_SCREEN
            }
        }
    }

    /**
     * Inside OVERVIEW the second text uses its own overview-specific string, while PAY_BILL and
     * home share a single sub-sub-category.
     */
    fun trackPaymentHistoryClick() {
        when (moreOptionsFrom) {
            MoreOptionsFrom.PAY_BILL -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(
                        R.string.sub_category_pay_bill_ellipsis
                    ),
                    ResourceText(R.string.sub_sub_category_clicked_payment_history)
                )
            }

            MoreOptionsFrom.OVERVIEW -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(
                        R.string.sub_category_overview_ellipsis
                    ),
                    ResourceText(
                        R.string.sub_sub_category_overview_ellipsis_clicked_payment_history
                    )
                )
            }
            else -> {
                getSubCategoryLiveData().value = Pair(
                    ResourceText(
                        R.string.sub_category_home_ellipsis
                    ),
                    ResourceText(R.string.sub_sub_category_clicked_payment_history)
                )
            }
        }
    }

    /**
     * A null bundle leaves all state untouched and builds no options. The order matters: card and
     * moreOptionsFrom must be set before loadOptions reads them, and trackScreen needs the final
     * moreOptionsFrom.
     */
    fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // A missing key gives an empty card id.
            this.selectedCardId = bundle.getString("SELECTED_CARD_ID") ?: ""
            card = CardUtils.getCardById(this.selectedCardId)
            // API 33 and later use the typed getSerializable overload; older versions use the
            // untyped call, and the as? cast turns a value of another type into null.
            moreOptionsFrom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("MoreOptionsFrom", MoreOptionsFrom::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("MoreOptionsFrom") as? MoreOptionsFrom
            }
            loadOptions()
            this.trackScreen()
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    /**
     * Disposing cancels a pending auto-pay request, so its callbacks cannot write LiveData after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Both callbacks set LiveData values directly, which LiveData only allows on the main thread.
     * A cache hit applies the status synchronously within this call.
     */
    fun fetchAutoPayConfigs(apiHelper: PaymentService) {
        val objectCache = ObjectCache.getInstance()
        // as? gives null when the key is absent or the value is not a List, and either case leads
        // to a network request. The element type is not checked at runtime.
        val autoPayCached =
            objectCache.get("auto_pay_configurations_list") as? List<AutoPayConfigResponse>
        if (autoPayCached == null) {
            val autoPayConfigs = apiHelper.getAutoPayConfig2()
            var disposable =
                autoPayConfigs.subscribe(
                    { autoPayResponse ->
                        ObjectCache.getInstance().put(
                            "auto_pay_configurations_list",
                            autoPayResponse
                        )
                        // The response is cached before it is applied, so later calls in the
                        // process take the synchronous cached path.
                        applyAutoPayConfigs(autoPayResponse, card?.cardId)
                    },
                    {
                        // Any request error reports NONE, which is distinct from SET_UP (loaded,
                        // but no config for this card).
                        getAutoPayStatusLiveData().value = AutoPayState.NONE
                    }
                )
            disposables.add(disposable)
        } else {
            applyAutoPayConfigs(autoPayCached, card?.cardId)
        }
    }

    /**
     * Seven items in display order. SCHEDULE_PAYMENT captures the pending-payment count at build
     * time, so the count does not update if card changes later.
     */
    fun buildDefaultOptions(): ArrayList<MoreOptionItem> {
        return arrayListOf(
            MoreOptionItem(
                MoreOptionType.PAYMENT_HISTORY,
                ResourceText(R.string.payment_history),
                R.drawable.ic_payment_history
            ),
            MoreOptionItem(
                MoreOptionType.SCHEDULE_PAYMENT,
                ResourceText(R.string.scheduled_payments),
                R.drawable.ic_scheduled_payments,
                getPendingPaymentCount()
            ),
            MoreOptionItem(
                MoreOptionType.MAKE_A_PAYMENT,
                ResourceText(R.string.make_a_payment_label),
                R.drawable.ic_make_a_payment
            ),
            MoreOptionItem(
                MoreOptionType.AUTO_PAY,
                ResourceText(R.string.auto_pay),
                R.drawable.ic_autopay_option
            ),
            MoreOptionItem(
                MoreOptionType.MANAGE_BANK_ACCOUNT,
                ResourceText(R.string.manage_bank_accounts),
                R.drawable.ic_manage_bank_account
            ),
            MoreOptionItem(
                MoreOptionType.STATEMENTS,
                ResourceText(R.string.statements),
                R.drawable.ic_statements_option
            ),
            MoreOptionItem(
                MoreOptionType.ACCOUNT_NOTIFICATIONS,
                ResourceText(R.string.account_notification),
                R.drawable.ic_alert_notification
            )
        )
    }

    /**
     * Two-item list used only for the PAY_BILL origin; it omits the payment-action and settings
     * options.
     */
    fun buildShortOptions(): ArrayList<MoreOptionItem> {
        return arrayListOf(
            MoreOptionItem(
                MoreOptionType.PAYMENT_HISTORY,
                ResourceText(R.string.payment_history),
                R.drawable.ic_payment_history
            ),
            MoreOptionItem(
                MoreOptionType.STATEMENTS,
                ResourceText(R.string.statements),
                R.drawable.ic_statements_option
            )
        )
    }
}
