/*
 * Drives the income-verification step of account reinstatement. showHint sends the entered income
 * for the selected card to validateIncome2, and a passing result clears the form, then chains into
 * the mailing-address fetch and then the card-expired check. The mailing address and the
 * eligibility flag are kept as presenter state, so a later continue skips calls already done,
 * while editing fields through setRangeText clears the flag and forces a fresh validation. Once
 * the card-expired check returns and an address is cached, the address, phone, income and expiry
 * state are packed into a Bundle for view.restoreProfile. Subscriptions are registered with
 * addDisposable, and onRefresh2 calls dispose.
 */
package com.raldevan.mobile.phase2.reinstateAccount.presenter

import android.app.Application
import android.os.Bundle
import android.text.Editable

import app.reinstate.contract.ProfileView
import app.reinstate.contract.TextInputView
import app.logging.DebugLogger
import app.logging.SchedulerTransformers

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredBody
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredResponse
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeBody
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeResponse
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.CommonUtils

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver

class ReinstateAccountIncomePresenter(application: Application, private val view: ProfileView) :
        ParentPresenter(application), TextInputView {

    /**
     * Copied from the card-expired response and passed on in the result Bundle; nothing else reads
     * it.
     */
    private var isCardExpired: Boolean = false
    /**
     * Set to true only after a response passes both eligibility checks; setRangeText resets it, so
     * any edit sends the income to validation again on the next continue.
     */
    private var isIncomeEligible: Boolean = false
    /**
     * Cached by the address observer. While it is set, continuing skips the address fetch and goes
     * straight to the card-expired check, and the card-expired observer only builds the Bundle
     * when it is non-null.
     */
    private var mailingAddressResponse: MailingAddressResponse? = null

    // Looks for the state item matching the address state; the match is not used further.
    private fun matchAddressState(mailingAddressResponse: MailingAddressResponse) {

        val addressResponse = mailingAddressResponse.states
        val address = mailingAddressResponse.address

        if (address?.state != null && !CommonUtils.isListEmpty(addressResponse)) {

            for (stateItem in addressResponse) {

                if (address.state == stateItem!!.value) {
                    break
                }
            }
        }
    }

    private fun validateIncome(cardId: String, incomeAmount: String) {

        // checkInternetAndStartProgress gates the call; when it returns false, no request is made.
        if (checkInternetAndStartProgress(view)) {

            paymentApiHelper.validateIncome2(ValidateIncomeBody(cardId, incomeAmount)).subscribe(createIncomeObserver())
        }
    }

    /**
     * Both callbacks check isAlive before touching the view, so a result arriving after the view
     * is gone is dropped; the disposable is registered in onSubscribe so it can be released later.
     */
    private fun createIncomeObserver(): SingleObserver<ValidateIncomeResponse> {

        return object : SingleObserver<ValidateIncomeResponse> {

            override fun onSuccess(validateIncomeResponse: ValidateIncomeResponse) {

                if (isAlive(view)) {

                    view.hideProgressBar()
                    processIncomeResponse(validateIncomeResponse)
                }
            }

            override fun onSubscribe(disposable: Disposable) {

                addDisposable(disposable)
            }

            override fun onError(throwable: Throwable) {

                if (isAlive(view)) {

                    view.hideProgressBar()
                    handleError(view, throwable)
                }
            }
        }
    }

    override fun setRangeText(text1: Editable?, text2: Editable?) {

        isIncomeEligible = false

        // Save is enabled only when the first field has at least 12 characters and the second is
        // non-empty; for example, 11 characters with any second text keeps it disabled, and a null
        // first field counts as length 0.
        view.setSaveEnabled((text1?.length ?: 0) >= 12 && text2 != null && text2.isNotEmpty())
    }

    override fun setInputText(pieceOfText: Editable?) {

        // Uses the same 12-character threshold as setRangeText; a null input counts as 0 and gets
        // the message.
        if ((pieceOfText?.length ?: 0) >= 12) {

            view.showProfileForm()
        } else {
            view.setLastName("Provide a valid Phone Number")
        }
    }

    fun loadMailingAddress() {

        if (!checkInternetAndStartProgress(view)) {

            return
        }

        // doOnSuccess runs matchAddressState on the response before the scheduler transformer is
        // applied and before the observer caches it.
        profileApiHelper.getMailingAddress(CardCache.createCardWithId(CardCache.getSelectedCard().cardId))
                .doOnSuccess {

                    matchAddressState(it)
                }
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(createAddressObserver())
    }

    override fun showFieldError(subCategory: String, subSubCategory: String) {

        AnalyticsHelper.trackAction(application, subCategory, subSubCategory, getString(R.string.sub_sub_subcategory_empty))
    }

    /**
     * Entry point for the continue action: the analytics event is logged first on every call, then
     * the path depends on isIncomeEligible.
     */
    override fun showHint(incomeInput: String) {

        showFieldError(getString(R.string.subcategory_reinstatement_step2_verify_income),
                getString(R.string.sub_sub_category_clicked_continue))

        // An already-validated income is not sent again; only the steps still missing are run.
        if (isIncomeEligible) {

            if (mailingAddressResponse == null) {

                loadMailingAddress()
            } else {

                loadCardExpiredStatus()
            }
        } else {

            if (incomeInput.trim().isNotEmpty()) {

                // A null card id becomes empty, and validation is then skipped without any message
                // to the view.
                val cardId = CardCache.getSelectedCard().cardId ?: ""

                if (cardId.isNotEmpty()) {

                    // The raw input is passed through removeDollar and then removeCommas before
                    // being sent as the income amount.
                    validateIncome(cardId, "" + AppUtils.removeCommas(AppUtils.removeDollar(incomeInput)))
                }
            }
        }
    }

    private fun createCardExpiredObserver(): SingleObserver<CardExpiredResponse> {

        return object : SingleObserver<CardExpiredResponse> {

            override fun onSuccess(cardExpiredResponse: CardExpiredResponse) {

                if (isAlive(view)) {

                    view.hideProgressBar()

                    isCardExpired = cardExpiredResponse.isCardExpired

                    // Without a cached address, nothing is handed to the view, though the progress
                    // bar is hidden and isCardExpired is still updated.
                    mailingAddressResponse?.let {

                        val bundle = Bundle()

                        // "Address" holds the formatted text and "AddressJson" the JSON form of
                        // the same address; the phone number and income are read back from the
                        // view through getLastName and getFirstName.
                        bundle.putString("Address", CommonUtils.formatAddress(it.address))
                        bundle.putString("AddressJson", CommonUtils.addressToJson(it.address))
                        bundle.putString("UserPhoneNumber", view.getLastName())
                        bundle.putString("IncomeAmount", view.getFirstName())
                        bundle.putBoolean("BUNDLE_KEY_IS_CARD_EXPIRED", isCardExpired)
                        bundle.putSerializable("VERIFIED_MAIL_ADDRESS_RESPONSE", it)

                        view.restoreProfile(bundle)
                    }
                }
            }

            override fun onSubscribe(disposable: Disposable) {

                addDisposable(disposable)
            }

            override fun onError(throwable: Throwable) {

                if (isAlive(view)) {

                    view.hideProgressBar()
                    handleError(view, throwable)
                }
            }
        }
    }

    private fun loadCardExpiredStatus() {

        // The card id is read from CardCache twice; a null id skips the request entirely.
        if (CardCache.getSelectedCard().cardId != null && checkInternetAndStartProgress(view)) {

            paymentApiHelper.checkCardExpired(CardExpiredBody(CardCache.getSelectedCard().cardId)).subscribe(createCardExpiredObserver())
        }
    }

    private fun createAddressObserver(): DisposableSingleObserver<MailingAddressResponse> {

        // Unlike the other observers, this one is registered with addDisposable here rather than
        // in onSubscribe, since a DisposableSingleObserver is itself a Disposable.
        val addressObserver: DisposableSingleObserver<MailingAddressResponse> = object : DisposableSingleObserver<MailingAddressResponse>() {

            override fun onSuccess(mailingAddressResponse: MailingAddressResponse) {

                DebugLogger.logDebug("ReinstateAccountIncomePresenter", "onSuccess of address $mailingAddressResponse")

                if (isAlive(view)) {

                    view.hideProgressBar()
                }

                // The response is cached even if the view is no longer alive, and
                // loadCardExpiredStatus runs afterwards regardless, so the chain continues either
                // way.
                mailingAddressResponse.let {

                    this@ReinstateAccountIncomePresenter.mailingAddressResponse = it
                }

                loadCardExpiredStatus()
            }

            override fun onError(e: Throwable) {

                DebugLogger.logInfo("ReinstateAccountIncomePresenter", "Error $e")

                if (isAlive(view)) {

                    view.hideProgressBar()
                }

                // handleError is reached only while the view is attached.
                if (!view.isViewAttached) {

                    return
                }

                handleError(view, e)
            }
        }

        addDisposable(addressObserver)

        return addressObserver
    }

    private fun processIncomeResponse(validateIncomeResponse: ValidateIncomeResponse?) {

        validateIncomeResponse?.let {

            // Both flags must be true; an income that is eligible but not greater than the minimum
            // takes the failure branch.
            if (it.isIncomeEligible && it.isGreaterThanMinimum) {

                view.clearForm()
                isIncomeEligible = true

                if (mailingAddressResponse == null) {

                    loadMailingAddress()
                } else {

                    loadCardExpiredStatus()
                }
            } else {

                // Exactly zero remaining attempts calls showError; any other count shows the
                // generic validation message through setFirstName.
                if (it.numberOfRemainingAttempts == 0) {

                    view.showError()
                } else {

                    view.setFirstName(getString(R.string.validate_income_generic_error))
                }
            }
        }
    }

    companion object {}

    /**
     * Refresh calls dispose from ParentPresenter, the counterpart to the addDisposable calls made
     * for each request.
     */
    override fun onRefresh2() = dispose()
}
