/*
 * Lets the user enter and verify a new mailing address during account reinstatement, then either
 * hands the address on or reinstates the account directly. restoreArguments loads the income,
 * phone number and card-expired flag. When a verified-address response is present, it also fills
 * the view's state picker. submitAddressUpdate sends a filled request through
 * profileApiHelper.updateMailAddress2. On a valid address the observer either stores the JSON and
 * calls paymentApiHelper.reinstateAccount2 itself, when the card is expired, or puts the address
 * into the bundle for view.saveListState. An invalid address leads to an empty-list view when no
 * attempts remain, and otherwise to a failure screen described by a bundle. All subscriptions go
 * through addDisposable so onRefresh2 can cancel them.
 */
package com.raldevan.mobile.phase2.reinstateAccount.presenter

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import app.reinstate.contract.ListView
import app.reinstate.contract.MailAddressUpdateView
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressRequest
import com.raldevan.mobile.phase2.reinstateAccount.models.UpdateMailAddressResponse
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.google.gson.Gson
import io.reactivex.SingleObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.disposables.Disposable

internal class UpdateMailAddressPresenter(application: Application,
                                          private val view: ListView) : ParentPresenter(application), MailAddressUpdateView {

    companion object {
        private const val TAG = "UpdateMailAddressPresenter"
    }

    /**
     * After a valid address, this flag chooses between reinstating here and passing the address
     * on.
     */
    private var isCardExpired: Boolean = false

    private var incomeAmount: String = ""
    private var userPhoneNumber: String = ""
    /**
     * Set only from a valid update response when the card is expired, just before
     * submitStoredAddress reads it.
     */
    private var addressJson: String = ""


    override fun restoreArguments(bundle: Bundle?) {
        bundle?.let {
            isCardExpired = it.getBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", false)
            incomeAmount = AppUtils.removeCommas(AppUtils.removeDollar(it.getString("IncomeAmount", "")))
            userPhoneNumber = it.getString("UserPhoneNumber", "")
        }
        (bundle?.getSerializable("VERIFIED_MAIL_ADDRESS_RESPONSE") as MailingAddressResponse?)?.let { response ->
            val items = ArrayList<StatesItem>(response.states)
            // First entry is the "State" prompt that validateAddress rejects
            val hintState = StatesItem()
            // Only the prompt's value is set here, to the same string that validateAddress
            // compares against.
            hintState.value = getString(R.string.state)
            items.add(0, hintState)

            // Both lists are built from items in the same order, so index i in each refers to the
            // same state. With two states in the response, for example, each list has three
            // entries and index 0 is the prompt.
            val stateNames = ArrayList<String>(items.size)
            items.forEach { stateNames.add(it.value) }

            val stringStates: ArrayList<String> = ArrayList(items.size)
            items.forEach { stringStates.add(it.text) }
            // The texts go in as the first argument and the values as the second.
            view.showItems(stringStates, stateNames)
        }
    }

    override fun showAddressError(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(application, subCategory,
                subSubCategory, getString(R.string.sub_sub_subcategory_empty))
    }

    override fun validateAddress(street: String,
                                 city: String,
                                 zip: String,
                                 state: String): Boolean {
        // An empty street, city or zip fails, and so does a state still equal to the prompt
        // string; for example, a filled form whose state is the prompt returns false.
        return (!TextUtils.isEmpty(street)
                && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(zip)
                && !state.contentEquals(getString(R.string.state)))
    }

    fun submitStoredAddress() {
        submitAddress(addressJson)
    }

    override fun submitAddressUpdate(updateMailAddressRequest: UpdateMailAddressRequest, bundle: Bundle?) {
        // A request whose isFiledEmpty() is true is dropped without any call or progress.
        if (isRequestFilled(updateMailAddressRequest)) {
            updateMailAddress(updateMailAddressRequest, bundle)
        }
    }

    private fun submitAddress(address: String) {
        // An empty stored JSON means no reinstate call is made and no progress is started.
        if (address.isNotEmpty() && checkInternetAndStartProgress(view)) {
            val address: Address = Gson().fromJson(address, Address::class.java)
            // zipCode is replaced by zipCodeForApi before sending, and a null cardId goes out as
            // an empty string.
            address.zipCode = address.zipCodeForApi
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

    /**
     * The userPhone argument receives the formatted address from updateMailAddress and is stored
     * under "Address", while the request's addressJson goes under "AddressJson"; these are the
     * keys MailingAddressPresenter.restoreArguments reads.
     */
    private fun createUpdateObserver(bundle: Bundle?, userPhone: String, request: UpdateMailAddressRequest): DisposableSingleObserver<UpdateMailAddressResponse> {
        val disposableObserver: DisposableSingleObserver<UpdateMailAddressResponse> = object : DisposableSingleObserver<UpdateMailAddressResponse>() {
            override fun onSuccess(mailAddressResponse: UpdateMailAddressResponse) {
                DebugLogger.logDebug(TAG, "onSuccess of address $mailAddressResponse")
                // This observer checks view.isViewAttached, unlike the reinstate observer, and a
                // detached view means the result is ignored after logging.
                if (!view.isViewAttached) {
                    return
                }
                view.hideProgressBar()

                if (mailAddressResponse.isMailingAddressValid) {
                    if (isCardExpired) {
                        // The JSON is kept in the field because submitStoredAddress reads it from
                        // there rather than taking it as an argument.
                        addressJson = request.addressJson
                        submitStoredAddress()
                    } else {
                        // With a null bundle nothing is stored, yet saveListState is still called
                        // with null.
                        bundle?.putString("Address", userPhone)
                        bundle?.putString("AddressJson", request.addressJson)
                        view.saveListState(bundle)
                    }
                } else {
                    // Exactly zero remaining attempts ends the flow with the empty-list view, and
                    // any other count shows the failure screen instead.
                    if (mailAddressResponse.numberOfRemainingAttempts == 0) {
                        view.showEmptyList()
                    } else {
                        // The failure screen is described entirely by this bundle: success false
                        // plus the toolbar, back, title, description and button texts.
                        val btnBundle = Bundle()
                        btnBundle.putBoolean("BUNDLE_KEY_IS_SUCCESS", false)
                        btnBundle.putString("BUNDLE_KEY_TOOLBAR_TITLE", getString(R.string.reinstate_title))
                        btnBundle.putString("BUNDLE_KEY_BACK_PRESS_TITLE", getString(R.string.update_mailing_address))
                        btnBundle.putString("BUNDLE_KEY_TITLE", getString(R.string.problem_updating_mail_address))
                        btnBundle.putString("BUNDLE_KEY_DESCRIPTION_TEXT", getString(R.string.problem_updating_mail_address_disc))
                        btnBundle.putString("BUNDLE_KEY_BOTTOM_BUTTON_TEXT", getString(R.string.ok))
                        view.restoreListState(btnBundle)
                    }
                }

            }

            override fun onError(e: Throwable) {
                DebugLogger.logInfo(TAG, "Error $e")
                if (!view.isViewAttached) {
                    return
                }
                view.hideProgressBar()
                // Errors from the update call go to the parent's handleError rather than to
                // view.showError.
                handleError(view, e)
            }
        }
        // The observer is registered before it is subscribed, so dispose() from onRefresh2 also
        // ends this request.
        addDisposable(disposableObserver)
        return disposableObserver
    }

    private fun handleReinstateResponse(response: ReinstateAccountResponse) {
        // A success that carries any of the three failure flags still shows the error; only a
        // clean success passes BUNDLE_KEY_IS_NEW_CARD true to view.restoreState.
        if (response.success) {
            if (hasValidationFailure(response)) {
                view.showError()
            } else {
                view.restoreState(bundleOf(
                    "BUNDLE_KEY_IS_NEW_CARD" to true
                ))
            }
        } else {
            view.showError()
        }
    }

    private fun hasValidationFailure(response: ReinstateAccountResponse): Boolean {
        return response.incomeThresholdValidationFail
            || response.mailingAddressUpdateFail
            || response.phoneNumberUpdateFail
    }

    private fun isRequestFilled(updateMailAddressRequest: UpdateMailAddressRequest): Boolean {
        return !updateMailAddressRequest.isFiledEmpty()
    }

    private fun createReinstateObserver(): SingleObserver<ReinstateAccountResponse> {
        return object : SingleObserver<ReinstateAccountResponse> {
            override fun onSuccess(response: ReinstateAccountResponse) {
                // Uses isAlive, the same guard as the reinstate observer in
                // MailingAddressPresenter, and hides progress before handling the response.
                if(!isAlive(view)) return
                view.hideProgressBar()
                handleReinstateResponse(response)
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }

            override fun onError(e: Throwable) {
                if(!isAlive(view)) return
                view.hideProgressBar()
                view.showError()
            }
        }
    }

    private fun updateMailAddress(updateMailAddressRequest: UpdateMailAddressRequest, bundle: Bundle?) {
        // Without connectivity nothing is sent. Otherwise progress is already running when the
        // call is subscribed, and both observer callbacks hide it if the view is still attached.
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        profileApiHelper.updateMailAddress2(updateMailAddressRequest).compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createUpdateObserver(bundle, updateMailAddressRequest.getFormatedAddress(), updateMailAddressRequest))
    }

    override fun onRefresh2() = dispose()
}
