/*
 * Turns the result Bundle of an autopay un-enroll, pending autopay payment cancel or scheduled
 * payment cancel into a screen state (icon resource id, header, description) and decides how the
 * Done button leaves the screen. bindStringValue has to run first, because every string comes from
 * the injected lookup. handleCancelStatusBundle then sets the private flags and toolbarTitle, and
 * onDoneClicked later reads them to choose the analytics event and the value passed to
 * popBackStack. Analytics, toolbar and navigation all go through caller-supplied callbacks, so the
 * ViewModel holds no view references.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.getEmptyString

class PaymentCancelStatusViewModel : ViewModel() {

    /**
     * Reading this before bindStringValue assigns it throws UninitializedPropertyAccessException,
     * so every resolve, build and onDoneClicked call depends on that binding.
     */
    lateinit var getStringValue: (resourceId: Int) -> String

    /**
     * True only when the bundle carries the pending autopay payment key; onDoneClicked uses it to
     * tell that case apart from a scheduled payment cancel.
     */
    private var paymentCancelRequested = false
    private var autoPayCancelled = false
    private var unEnrollFlow = false
    /**
     * Only meaningful while unEnrollFlow is true; onDoneClicked reads it to pop without tracking.
     */
    private var unEnrollApiFailed = false
    /**
     * The MutableLiveData is created on first access, either from an observer or from the
     * un-enroll success branch; nothing in this class sets it to false.
     */
    private val statusLiveDataProvider = lazy { MutableLiveData<Boolean>() }

    /**
     * Kept so onDoneClicked can compare it against the pending autopay success title; a scheduled
     * payment success leaves it at whatever it held before, initially empty.
     */
    var toolbarTitle: String = String.getEmptyString()
        private set

    fun onDoneClicked(
        trackAdobeAction: (categoryName: String, subCategoryName: String) -> Unit,
        popBackStack: (isAutoPayUpdated: Boolean) -> Unit
    ) {
        // autoPayCancelled is checked first, so a successful un-enroll or scheduled payment
        // cancellation pops with true. A cancelled pending autopay payment falls through to else.
        when {
            autoPayCancelled && (unEnrollFlow || !paymentCancelRequested) ->
                trackAdobeAction.invoke(
                    getStringValue.invoke(R.string.subcategory_cancel_autopay_success_confirmed),
                    getStringValue.invoke(R.string.sub_sub_category_clicked_done)
                ).also { popBackStack.invoke(true) }
            // Reached only for an un-enroll that did not cancel autopay.
            unEnrollFlow -> {
                if (!unEnrollApiFailed) {
                    trackAdobeAction.invoke(
                        getStringValue.invoke(R.string.sub_category_cancel_autopay_not_canceled),
                        getStringValue.invoke(R.string.sub_sub_category_clicked_done)
                    ).also { popBackStack.invoke(true) }
                } else {
                    // A failed un-enroll API call leaves without an analytics event and reports
                    // that nothing changed.
                    popBackStack.invoke(false)
                }
            }
            else -> {
                // The title string stands in for a flag: only the pending autopay success branch
                // assigns this title.
                if (toolbarTitle == getStringValue.invoke(R.string.auto_pay_cancel_success_title_)) {
                    trackAdobeAction.invoke(
                        getStringValue.invoke(R.string.subcategory_pending_autopay_cancelled),
                        getStringValue.invoke(R.string.sub_sub_category_clicked_done)
                    )
                }
                // Every case in this branch pops with false, whether the cancel succeeded or
                // failed.
                popBackStack.invoke(false)
            }
        }
    }

    /**
     * Exposes the mutable holder read-only, so only this class can change the value.
     */
    fun getStatusLiveData(): LiveData<Boolean> = statusLiveDataProvider.value

    fun handleCancelStatusBundle(
        bundle: Bundle?,
        logAnalyticsEvent: (category: String, eventName: String) -> Unit,
        updateToolBarTitle: (String) -> Unit,
        updateAutoPayCancelStatus: (Int, String, String) -> Unit
    ) {
        // A null bundle does nothing: no callback fires and the flags keep their previous values.
        bundle?.run {
            val (titleResId, title, description) =
                if (containsKey("BUNDLE_KEY_UN_ENROLL_FROM_AUTO_PAY")) {
                    resolveUnEnrollStatus(this, logAnalyticsEvent, updateToolBarTitle)
                } else {
                    resolvePaymentCancelStatus(this, updateToolBarTitle, logAnalyticsEvent)
                }
            // The triple is ordered as drawable resource id, header text, description text.
            updateAutoPayCancelStatus(titleResId, title, description)
        }
    }

    private fun resolveUnEnrollStatus(
        bundle: Bundle,
        logAnalyticsEvent: (category: String, eventName: String) -> Unit,
        updateToolBarTitle: (String) -> Unit
    ): Triple<Int, String, String> {
        unEnrollFlow = true
        // A missing key defaults to false, so a bare un-enroll bundle is treated as not cancelled
        // and not failed.
        unEnrollApiFailed = bundle.getBoolean("BUNDLE_KEY_UN_ENROLL_API_FAILED", false)
        autoPayCancelled = bundle.getBoolean("BUNDLE_KEY_AUTO_PAY_CANCELLED", false)
        return if (autoPayCancelled) {
            // This assigns LiveData.value directly, so the method must be called on the main
            // thread.
            statusLiveDataProvider.value.value = true
            logAnalyticsEvent.invoke(
                getStringValue.invoke(R.string.sub_category_cancel_autopay_success_confirmed),
                getStringValue.invoke(R.string.sub_category_cancel_autopay_success_confirmed)
            )
            toolbarTitle = getStringValue(R.string.auto_pay_canceled)
            updateToolBarTitle.invoke(getStringValue(R.string.auto_pay_canceled))
            buildAutoPaySuccessState()
        } else {
            logAnalyticsEvent.invoke(
                getStringValue.invoke(R.string.category_cancel_autopay_not_canceled),
                getStringValue.invoke(R.string.category_cancel_autopay_not_canceled)
            )
            toolbarTitle = getStringValue(R.string.auto_pay_not_canceled)
            updateToolBarTitle.invoke(getStringValue(R.string.auto_pay_not_canceled))
            // getString falls back to an empty description if the key maps to null or to a
            // non-String value.
            buildFailedStateWithMessage(bundle.getString("BUNDLE_KEY_UN_ENROLL_FROM_AUTO_PAY", ""))
        }
    }

    private fun resolvePaymentCancelStatus(
        bundle: Bundle,
        updateToolBarTitle: (String) -> Unit,
        logAnalyticsEvent: (category: String, eventName: String) -> Unit
    ): Triple<Int, String, String> {
        // Cleared so that a ViewModel reused after an un-enroll bundle no longer takes the
        // un-enroll branches in onDoneClicked.
        unEnrollFlow = false

        // The presence of the key separates a pending autopay payment cancel from a scheduled
        // payment cancel, and its Boolean value gives the outcome.
        return if (bundle.containsKey("BUNDLE_KEY_AUTO_PAY_PAYMENT_CANCELLED")) {
            paymentCancelRequested = true
            autoPayCancelled = bundle.getBoolean("BUNDLE_KEY_AUTO_PAY_PAYMENT_CANCELLED", false)
            if (autoPayCancelled) {
                toolbarTitle = getStringValue(R.string.auto_pay_cancel_success_title_)
                updateToolBarTitle.invoke(getStringValue(R.string.auto_pay_cancel_success_title_))
                // If the bundle has no custom success text, the generic success description is
                // used.
                buildPaymentCancelSuccessState(bundle.getString("BUNDLE_KEY_AUTO_PAY_CANCELLED_SUCCESSES_TEXT"))
            } else {
                logAnalyticsEvent.invoke(
                    getStringValue.invoke(R.string.category_cancel_pending_autopay_not_canceled),
                    getStringValue.invoke(R.string.category_cancel_pending_autopay_not_canceled)
                )
                toolbarTitle = getStringValue(R.string.auto_pay_not_cancel_failed_title)
                updateToolBarTitle.invoke(getStringValue(R.string.auto_pay_not_cancel_failed_title))
                buildNotCanceledState()
            }
        } else {
            paymentCancelRequested = false
            autoPayCancelled = bundle.getBoolean("BUNDLE_KEY_SCHEDULE_PAY_CANCELLED", false)
            // On scheduled payment success there is no analytics event and no toolbar update,
            // unlike every other branch.
            if (autoPayCancelled) {
                buildScheduledPaymentSuccessState()
            } else {
                logAnalyticsEvent.invoke(
                    getStringValue.invoke(R.string.category_scheduled_payment_not_canceled),
                    getStringValue.invoke(R.string.category_scheduled_payment_not_canceled)
                )
                toolbarTitle = getStringValue(R.string.schedule_pay_cancel_failed_title_)
                updateToolBarTitle.invoke(getStringValue(R.string.schedule_pay_cancel_failed_title_))
                buildScheduledPaymentFailedState()
            }
        }
    }

    private fun buildAutoPaySuccessState() =
        Triple(
            R.drawable.ic_confirmation_green,
            getStringValue(R.string.auto_pay_canceled_success_header),
            getStringValue(R.string.auto_pay_cancel_success_desc_new)
        )

    private fun buildPaymentCancelSuccessState(successText: String?) =
        Triple(
            R.drawable.ic_confirmation_green,
            getStringValue(R.string.auto_pay_cancel_success_title),
            successText ?: getStringValue(R.string.auto_pay_cancel_success_desc)
        )

    private fun buildScheduledPaymentSuccessState() =
        Triple(
            R.drawable.ic_confirmation_green,
            getStringValue(R.string.auto_pay_cancel_success_title),
            getStringValue(R.string.auto_pay_cancel_success_desc)
        )

    private fun buildNotCanceledState() =
        Triple(
            R.drawable.account_verification_fail,
            getStringValue(R.string.having_some_trouble),
            getStringValue(R.string.automatic_payment_not_canceled_desc)
        )

    private fun buildScheduledPaymentFailedState() =
        Triple(
            R.drawable.account_verification_fail,
            getStringValue(R.string.having_some_trouble),
            getStringValue(R.string.scheduled_payment_not_canceled_desc)
        )

    /**
     * The description is the text supplied by the bundle, shown as given, possibly empty.
     */
    private fun buildFailedStateWithMessage(message: String) =
        Triple(
            R.drawable.account_verification_fail,
            getStringValue(R.string.having_some_trouble),
            message
        )

    /**
     * Must be called before handleCancelStatusBundle or onDoneClicked, which both resolve strings
     * through this function.
     */
    fun bindStringValue(stringValue: (resourceId: Int) -> String) {
        this.getStringValue = stringValue
    }
}
