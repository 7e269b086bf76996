/*
 * Drives the final reinstatement step: it keeps the user's inputs and card choice, then sends one
 * reinstatement request and routes the result back to the view. restoreArguments fills the
 * address, income and phone fields from a bundle. openNextStep and onRetry set the card choice and
 * the button state. showSummary logs analytics and then submits, which needs restoreArguments to
 * have run first. The observer hides the progress bar and either shows an error or restores view
 * state carrying the new-card flag.
 */
package com.raldevan.mobile.phase2.reinstateAccount.presenter

import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.google.gson.Gson
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.reinstate.contract.BaseStepView
import app.reinstate.contract.ErrorStepView

class ReinstateAccountPresenter(application: Application,
                                private val view: ErrorStepView) : BasePresenter(application), BaseStepView {

    /**
     * Starts false, so the choice is "existing card" until onRetry sets it; it is sent in the
     * request and returned in the success bundle.
     */
    private var isNewCard = false
    private var addressText = ""
    private var incomeAmount = ""
    private var phoneNumber = ""
    private var addressJson = ""

    /**
     * A getter, so each access builds a new observer; its error path only hides progress and shows
     * the error, because the passed block is empty.
     */
    private val callback: SingleObserver<ReinstateAccountResponse> get() {
        return object : SingleObserver<ReinstateAccountResponse> {
            override fun onSuccess(response: ReinstateAccountResponse) = doOnApiSuccess { dispatchResponse(response) }
            override fun onError(e: Throwable) = doOnApiError { }
            override fun onSubscribe(d: Disposable) = bindDisposable(d)
        }
    }

    private fun bindDisposable(d: Disposable) {
        addDisposable(d)
    }

    private fun dispatchResponse(response: ReinstateAccountResponse) {
        if (response.success) {
            // A true success flag is not enough: if any one of the three partial-failure flags is
            // set, the view still shows an error.
            if (response.incomeThresholdValidationFail || response.mailingAddressUpdateFail || response.phoneNumberUpdateFail) {
                view.showError()
            } else {
                view.restoreState(bundleOf(Pair("BUNDLE_KEY_IS_NEW_CARD", isNewCard)))
            }
        } else {
            view.showError()
        }
    }

    /**
     * If the view is no longer alive, the block is skipped, so a late response changes nothing.
     */
    private fun doOnApiSuccess(block: () -> Unit) {
        if (isAlive(view)) {
            view.hideProgressBar()
            block()
        }
    }

    private fun doOnApiError(block: () -> Unit) {
        if (isAlive(view)) {
            view.hideProgressBar()
            view.showError()
            block()
        }
    }

    private fun submitReinstatement() {
        // The empty-JSON check comes first, so with no address the connectivity and progress call
        // is never made and nothing is sent.
        if (addressJson.isNotEmpty() && checkInternetAndStartProgress(view)) {
            val address = Gson().fromJson(addressJson, Address::class.java)
            // Copies zipCodeForApi into zipCode before the address is sent.
            address.zipCode = address.zipCodeForApi
            paymentApiHelper.reinstateAccount2(ReinstateAccountBody(address,
                    CardUtils.getSelectedCard().cardId ?: "",
                    incomeAmount,
                    true,
                    isNewCard,
                    phoneNumber)).subscribe(callback)
        }
    }

    override fun showSummary() {
        if (isNewCard) {
            logAnalyticsEvent(getString(R.string.subcategory_reinstatement_step4_new_card), getString(R.string.sub_sub_sub_category_clicked_submit_with_new_card))
        } else {
            logAnalyticsEvent(getString(R.string.subcategory_reinstatement_step4_new_card), getString(R.string.sub_sub_sub_category_clicked_submit_decline_card))
        }
        submitReinstatement()
    }

    override fun restoreArguments(bundle: Bundle?) {
        bundle?.let {
            addressText = it.getString("Address", "")
            addressJson = it.getString("AddressJson", "")
            // Commas are removed before removeDollar runs; a missing key becomes an empty string.
            incomeAmount = AmountFormatter.removeDollar(AmountFormatter.removeCommas(it.getString("IncomeAmount", "")))
            phoneNumber = it.getString("UserPhoneNumber", "")
        }
    }

    fun logAnalyticsEvent(subcategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(
            getApplication(),
            subcategory,
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty)
        )
    }

    /**
     * Selects the existing card and disables the button; onRetry below does the reverse.
     */
    override fun openNextStep() {
        isNewCard = false
        view.showExistingCardSelected()
        view.showCardInfo(true, getString(R.string.have_card_info))
        view.setButtonEnabled(false)
    }

    override fun onRetry() {
        isNewCard = true
        view.showNewCardSelected()
        view.showCardInfo(true, getString(R.string.new_card_info))
        view.setButtonEnabled(true)
    }

    /**
     * Disposes the subscriptions that bindDisposable added.
     */
    override fun onRefresh2() = dispose()
}
