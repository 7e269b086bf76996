/*
 * Sends the final reinstatement request once a mailing address has been chosen. restoreArguments
 * loads the address JSON, income amount, phone number and card-expired flag from the incoming
 * bundle. showRecoveryForm then either submits at once, when the card is expired, or asks the view
 * to show its form. submitAddress turns the stored JSON into an Address and sends it with the
 * selected card's id through paymentApiHelper.reinstateAccount2, and the observer reports the
 * outcome to the view. Each subscription is registered through addDisposable so onRefresh2 can
 * cancel it.
 */
package com.raldevan.mobile.phase2.reinstateAccount.presenter

import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import app.reinstate.contract.PasswordView
import app.reinstate.contract.RecoveryView
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.google.gson.Gson
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

internal class MailingAddressPresenter(application: Application,
                                       private val mailingAddressView: PasswordView) : ParentPresenter(application), RecoveryView {

    /**
     * Read in restoreArguments and written back in restoreState under the same bundle key, and it
     * picks between submitting at once and showing the form.
     */
    private var isCardExpired: Boolean = false

    /**
     * Holds an Address as JSON and stays empty when the bundle has no "AddressJson" entry, in
     * which case submitAddress sends nothing.
     */
    private var addressJson: String = ""

    private var incomeAmount: String = ""

    private var userPhoneNumber: String = ""

    override fun restoreArguments(bundle: Bundle?) {
        bundle?.let {
            addressJson = it.getString("AddressJson", "") ?: ""
            // The "Address" string from the bundle goes to the view's setPasswordError unchanged,
            // and it is null when the key is missing.
            mailingAddressView.setPasswordError(it.getString("Address"))
            // The income text passes through removeDollar and then removeCommas before it is kept
            // for the request body.
            incomeAmount = AppUtils.removeCommas(AppUtils.removeDollar(it.getString("IncomeAmount", "")))
            userPhoneNumber = it.getString("UserPhoneNumber", "")
            isCardExpired = it.getBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", false)
        }
    }

    override fun showRecoveryError(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(application, subCategory,
            subSubCategory, getString(R.string.sub_sub_subcategory_empty))
    }

    fun submitAddress() {
        // The stored JSON must be non-empty before connectivity is checked and progress is
        // started.
        if (addressJson.isNotEmpty() && checkInternetAndStartProgress(mailingAddressView)) {
            // Gson builds the Address from the stored JSON, and zipCode is then overwritten with
            // zipCodeForApi so the request carries that form of the zip code.
            val address: Address = Gson().fromJson(addressJson, Address::class.java)
            address.zipCode = address.zipCodeForApi
            // A null cardId on the selected card is sent as an empty string.
            paymentApiHelper.reinstateAccount2(ReinstateAccountBody(
                    address,
                    (CardUtils.getSelectedCard().cardId) ?: "",
                    incomeAmount,
                    true,
                    true,
                    userPhoneNumber))
                .subscribe(createReinstateObserver())
        }
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.putBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", isCardExpired)
        mailingAddressView.saveState(bundle)
    }

    override fun showRecoveryForm() {
        // An expired card skips the form and submits the stored address at once, which still needs
        // a non-empty addressJson.
        if (isCardExpired) {
            submitAddress()
        } else {
            mailingAddressView.showPasswordForm()
        }
    }

    private fun handleReinstateResponse(response: ReinstateAccountResponse) {
        // Only success with none of the three failure flags counts as done; for example, success
        // true with phoneNumberUpdateFail true still shows the error.
        if (response.success) {
            if (hasValidationFailure(response)) {
                mailingAddressView.showError()
            } else {
                mailingAddressView.restoreState(bundleOf(
                    "BUNDLE_KEY_IS_NEW_CARD" to true
                ))
            }
        } else {
            mailingAddressView.showError()
        }
    }

    private fun hasValidationFailure(response: ReinstateAccountResponse): Boolean {
        return response.incomeThresholdValidationFail
            || response.mailingAddressUpdateFail
            || response.phoneNumberUpdateFail
    }

    private fun createReinstateObserver(): SingleObserver<ReinstateAccountResponse> {
        return object : SingleObserver<ReinstateAccountResponse> {
            override fun onSuccess(response: ReinstateAccountResponse) {
                // Results that arrive after the view is gone are dropped, and the progress bar and
                // view are left untouched.
                if(!isAlive(mailingAddressView)) return
                mailingAddressView.hideProgressBar()
                handleReinstateResponse(response)
            }

            override fun onSubscribe(d: Disposable) {
                // Registering the disposable lets onRefresh2 cancel a request that is still in
                // flight.
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                if(!isAlive(mailingAddressView)) return
                mailingAddressView.hideProgressBar()
                mailingAddressView.showError()
            }
        }
    }

    override fun onRefresh2() = dispose()
}
