/*
 * Drives the AutoPay confirmation screen. handleResultBundle reads the screen mode, enroll
 * response and details from a Bundle and posts labels, banner and toast text to LiveData that the
 * UI observes. enrollAutoPay fetches AutoPay configurations on an IO thread, caches them, flags
 * matching cached cards as enrolled and then starts eligibility checks. initStringResolver must
 * run before handleResultBundle or showEnrollmentResult, because both read the lateinit
 * getStringValue. The shared screenType, set from the bundle, decides whether a toast is posted
 * and whether messages get a start-date prefix.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import autopay.AutoPayEditMode
import app.autopay.AutoPayConfirmDetails
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayResponse
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import app.api.PaymentService
import app.logging.UiText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SetupAutoPayConfirmViewModel : ViewModelWithApiErrorHandler() {
    /**
     * Assigned only through initStringResolver; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getStringValue: (Int) -> String

    private val disposables by lazy { CompositeDisposable() }
    /**
     * Only a value of true lets enrollAutoPay and the eligibility step proceed; null or false
     * sends them to the no-internet callback instead.
     */
    val enrollmentState by lazy { MutableLiveData<Boolean>() }

    /**
     * Stays SET_UP until a bundle is read; it becomes null if the bundle lacks the key or holds
     * another type.
     */
    private var screenType: AutoPayEditMode? = AutoPayEditMode.SET_UP

    private val loading by lazy { MutableLiveData<Boolean>() }
    private val autoPayDetails by lazy { MutableLiveData<AutoPayConfirmDetails>() }
    private val messageLabels by lazy { MutableLiveData<Pair<UiText, UiText>>() }
    /**
     * Holds the icon drawable, the background drawable and the message text, in that order.
     */
    private val banner by lazy { MutableLiveData<Triple<Int, Int, String>>() }
    private val toastMessages by lazy { MutableLiveData<Pair<String, String>>() }

    val loadingLiveData: LiveData<Boolean> get() = loading
    val messageLabelsLiveData: LiveData<Pair<UiText, UiText>> get() = messageLabels
    val bannerLiveData: LiveData<Triple<Int, Int, String>> get() = banner


    fun initStringResolver(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    /**
     * Success picks the info icon, grey border and success string, and failure picks the red
     * warning set. Each pair of labels repeats one resource, and message is passed to
     * buildStartDateMessage as the start date. postValue lets this run off the main thread.
     */
    fun showEnrollmentResult(success: Boolean, message: String?) {
        if (success) {
            messageLabels.postValue(Pair(UiText.ResourceText(R.string.sub_sub_category_startdate_before_due),
                UiText.ResourceText(R.string.sub_sub_category_startdate_before_due)))
            banner.postValue(Triple(
                R.drawable.ic_auto_pay_info,
                R.drawable.bg_grey_border_4_radius,
                buildStartDateMessage(message, getStringValue(R.string.auto_pay_enroll_success))
            ))
        } else {
            messageLabels.postValue(Pair(UiText.ResourceText(R.string.sub_sub_category_startdate_post_due),
                UiText.ResourceText(R.string.sub_sub_category_startdate_post_due)))
            banner.postValue(Triple(
                R.drawable.ic_warning_red,
                R.drawable.bg_red_grey_border_4_radius,
                buildStartDateMessage(message, getStringValue(R.string.auto_pay_enroll_failure))
            ))
        }
    }


    /**
     * A null bundle leaves every LiveData untouched. screenType is read first because
     * showUpdateSuccess and buildStartDateMessage depend on it. A missing or wrongly typed
     * response or details value is skipped through as?.
     */
    fun handleResultBundle(bundle: Bundle?) {
        if (bundle != null) {
            screenType = readScreenType(bundle)
            showUpdateSuccess()

            val response = bundle["BUNDLE_KEY_ENROLL_RESPONSE"] as? EnrollAutoPayResponse
            val details = bundle["BUNDLE_KEY_AUOTPAY_DETAILS"] as? AutoPayConfirmDetails

            if (response != null) {
                showEnrollmentResult(response.isNextBillProcessedByAutopay, response.message)
            }
            if (details != null) {
                autoPayDetails.postValue(details)
            }
        }
    }

    override fun onError(throwable: Throwable, code: Int) {

    }

    /**
     * Uses the typed getSerializable on API 33 and above and the untyped cast below it. It also
     * assigns screenType itself, so the caller's assignment repeats the same value.
     */
    private fun readScreenType(bundle: Bundle): AutoPayEditMode? {
        screenType =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE", AutoPayEditMode::class.java)
        } else {
            bundle.getSerializable("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE") as? AutoPayEditMode?
        }
        return screenType
    }


    /**
     * The loading flag goes true before the request and false in both outcomes. Success caches the
     * configurations, marks cards and then checks eligibility. Failure goes to handleError and
     * then pops back to the pay bill home page.
     */
    fun enrollAutoPay(
        paymentApiHelper: PaymentService,
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
        popToPayBillHomePageAndRefresh: () -> Unit
    ) {
        if (enrollmentState.value == true) {
            loading.postValue(true)
            paymentApiHelper.getAutoPayConfig2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        loading.postValue(false)
                        markCardsEnrolled(it)
                        checkEligibilityThen(showNoInternetDialog, cardEligibilityApiCallHelper)
                    },
                    {
                        loading.postValue(false)
                        handleError(it)
                        popToPayBillHomePageAndRefresh()
                    }
                )
                .let { disposables.add(it) }
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Stores the same list under two cache keys. If one config has payToCardId A, the cache holds
     * cards A and B, and the current card is A, then A is flagged and getCurrentCard's card is
     * flagged too.
     */
    private fun markCardsEnrolled(list: List<AutoPayConfigResponse>) {
        val card: Card = CardUtils.getCurrentCard()
        ObjectCache.getInstance().put("get_autopay_configuration", list)
        ObjectCache.getInstance().put("auto_pay_configurations_list", list)

        for (response in list) {
            // a card is only marked when exactly one cached card matches
            val paidBy = CardUtils.getAllCardsFromCache().singleOrNull { response.payToCardId == it.cardId }
            if (paidBy != null) {
                if (card.cardId == paidBy.cardId) {
                    markCurrentCardEnrolled()
                }
                paidBy.isAutoPayEnrolled = true
            }
        }
    }


    private fun checkEligibilityThen(
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker
    ) {
        runUnlessLoading(showNoInternetDialog, cardEligibilityApiCallHelper)
    }

    private fun isChangeSettings(): Boolean {
        return screenType == AutoPayEditMode.CHANGE_SETTINGS
    }

    /**
     * Re-reads enrollmentState at the moment of the call, after the network round trip, rather
     * than reusing the earlier check.
     */
    private fun runUnlessLoading(
        showNoInternetDialog: () -> Unit,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker
    ) {
        if (enrollmentState.value == true) {
            cardEligibilityApiCallHelper.startChecks()
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Only CHANGE_SETTINGS mode posts a toast, pairing the update-successful text with the
     * return-to-pay-bill text.
     */
    private fun showUpdateSuccess() {
        if (isChangeSettings()) {
            toastMessages.postValue(Pair(
                getStringValue(com.raldevan.mobile.R.string.autopay_update_successful),
                getStringValue(com.raldevan.mobile.R.string.return_to_paybill)
            ))
        }
    }

    private fun markCurrentCardEnrolled() {
        CardUtils.getCurrentCard().isAutoPayEnrolled = true
    }


    /**
     * With startDate X in SET_UP mode the result is "<b>AutoPay Start Date:</b> X", and in
     * CHANGE_SETTINGS mode it is just X. A null startDate falls back to defaultMessage under the
     * same prefix rule.
     */
    fun buildStartDateMessage(startDate: String?, defaultMessage: String): String {
        var message = defaultMessage
        if (startDate != null) {
            message = startDate
            if (!isChangeSettings()) {
                message = "<b>" + "AutoPay Start Date" + ":</b> " + message
            }
        } else {
            // show default text
            if (!isChangeSettings()) {
                message = "<b>" + "AutoPay Start Date" + ":</b> " + message
            }
        }
        return message
    }

    /**
     * Read-only views of the private MutableLiveData for the UI to observe.
     */
    val toastMessagesLiveData: LiveData<Pair<String, String>> get() = toastMessages
    val autoPayDetailsLiveData: LiveData<AutoPayConfirmDetails> get() = autoPayDetails
}
