/*
 * Loads a card holder's phone numbers and email address and routes edit actions for them. showCard
 * requests the data for a card id, and the observer from fetchPhoneEmail shows it on
 * ContactInfoView and applies Urban Airship tags. Edit clicks are tracked through AnalyticsHelper
 * and turned into Bundles passed to BundleCallback. restoreCardState interprets the Bundle
 * returned from an edit, and onRefresh2 disposes the local CompositeDisposable that holds request
 * observers.
 */
package app.bank.presenter

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import analytics.MedalliaManager
import app.api.ApiServiceProvider
import app.bank.ui.CardDetailsView
import app.bank.ui.ContactInfoView
import app.callback4.BundleCallback
import app.logging.DebugLogger
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.disposables.CompositeDisposable

/**
 * The presenter class for the PhoneAndEmailAddressNewFragment
 */
class PhoneEmailPresenter(
    private val listener: BundleCallback,
    application: Application,
    private val view: ContactInfoView
) : ParentPresenter(application), CardDetailsView {

    /**
     * Owned by this presenter. After onRefresh2 disposes it, RxJava disposes any observer added
     * later at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set only by an UPDATE_PHONE_RESULT in restoreCardState.
     */
    private var primaryPhoneNumber = ""

    private var secondaryPhoneNumber = ""

    private var newEmailAddress: String = ""

    /**
     * Each response applies exactly two tags, one per field. Example: an empty mainPhoneNumber
     * with a non-empty emailAddress applies phone_number_not_populated and email_populated.
     */
    private fun trackPhoneEmailStatus(data: PhoneEmailResponse) {

        if (data.mainPhoneNumber.isEmpty()) {
            UrbanAirshipTagUtils.applyTag("phone_number_not_populated")
        } else {
            UrbanAirshipTagUtils.applyTag("phone_number_populated")
        }

        if (data.emailAddress.isEmpty()) {
            UrbanAirshipTagUtils.applyTag("email_not_populated")
        } else {
            UrbanAirshipTagUtils.applyTag("email_populated")
        }
    }


    /**
     * This is observer to get phone and email address of customer
     */

    private fun fetchPhoneEmail(): DisposableSingleObserver<PhoneEmailResponse> {
        val phoneEmailResponseObservable = object : DisposableSingleObserver<PhoneEmailResponse>() {
            override fun onSuccess(data: PhoneEmailResponse) {
                // Results that arrive after the view is detached are dropped, including the
                // tagging and the debug log.
                if (view.isViewAttached()) {
                    view.hideProgressBar()
                    view.showContactInfo(data)
                    trackPhoneEmailStatus(data)
                    DebugLogger.logDebug("PhoneAndEmailAddressNewFragment", data.toString())
                }
            }

            override fun onError(e: Throwable) {
                view.hideProgressBar()
                handleError(view, e)
            }
        }
        // Added before the request is made, so onRefresh2 can cancel a call that is still in
        // flight.
        disposables.add(phoneEmailResponseObservable)
        return phoneEmailResponseObservable
    }

    /**
     * Passes the add email request to the listener
     *
     */
    override fun onEditCard() {
        // The flag marks an add, matching the false passed as the second argument; the edit path
        // in showMaskedNumber passes true.
        val bundle = Bundle().apply {
            putBoolean("KEY_FROM_ADD_NEW_EMAIL", true)
        }
        listener.onBundleResult(bundle, false)
    }

    /**
     * Fetch Phone and email address
     */
    override fun showCard(card: Card) {
        // TextUtils.isEmpty covers both null and empty ids, and either one returns before the
        // connection check.
        if (TextUtils.isEmpty(card.cardId)) return
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        // The id is wrapped with CardUtils.createCardWithId and sent along with the observer,
        // which handles the response.
        val cardWithId = CardUtils.createCardWithId(card.cardId)
        ApiServiceProvider.getInstance(getApplication()).getAuthHelper().getPhoneAndEmail2(
            cardWithId,
            fetchPhoneEmail()
        )
    }

    /**
     * Records the given click value as an analytics action under the settings sub category and the
     * phone-email sub-sub category; nothing is shown.
     */
    override fun showCardNumber(value: String) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_tracking_settings),
            getString(R.string.sub_sub_category_phone_email),
            value
        )

    }

    override fun showAddress(
        title: String,
        value: String,
        emailAddr: String,
        isMainPhoneNumber: Boolean
    ) {
        // Tracks which phone field was tapped before its editor Bundle is sent.
        val clickValue = if (isMainPhoneNumber) {
            getString(R.string.clicked_edit_main_phone_number)
        } else {
            getString(R.string.clicked_edit_secondary_phone_number)
        }
        showCardNumber(clickValue)

        // emailAddr goes under both email keys, so the receiver gets the enrolled email along with
        // the phone value.
        val bundle = Bundle().apply {
            putString("KEY_TITLE", title)
            putString("KEY_PHONE_VALUE", value)
            putBoolean("KEY_IS_MAIN_PHONE_NUMBER", isMainPhoneNumber)
            putString("KEY_EMAIL_VALUE", emailAddr)
            putString("ENROLLED_EMAIL_ADDRESS", emailAddr)
        }
        listener.onBundleReceived(bundle)
    }

    override fun restoreCardState(bundle: Bundle) {
        // A missing key yields empty text, which the email branches pass unchanged to Medallia and
        // the view.
        newEmailAddress = bundle.getString("new_email_address", "")
        // Checked in order, so if several result flags are true only the first is handled; a
        // Bundle with none of them shows the generic error snackbar.
        when {
            bundle.getBoolean("UPDATE_EMAIL_RESULT") -> {
                view.showPhone(getString(R.string.email_address_changed), bundle)
                MedalliaManager.setCustomParameter("Email", newEmailAddress)
                view.showEmail(newEmailAddress)
            }
            bundle.getBoolean("ADD_EMAIL_RESULT") -> {
                view.showPhone(getString(R.string.email_address_saved), bundle)
                MedalliaManager.setCustomParameter("Email", newEmailAddress)
                view.showEmail(newEmailAddress)
            }
            bundle.getBoolean("UPDATE_PHONE_RESULT") -> {
                view.showPhone(getString(R.string.phone_address_changed), bundle)
                // Both numbers default to empty text when absent and are kept in fields before the
                // verification prompt shows them.
                primaryPhoneNumber = bundle.getString("new_primary_number", "")
                MedalliaManager.setCustomParameter("PhoneNumber", primaryPhoneNumber)
                secondaryPhoneNumber = bundle.getString("new_secondary_number", "")
                view.showVerificationPrompt(primaryPhoneNumber, secondaryPhoneNumber)
            }
            else -> view.showSnackBar(ApiErrorUtils.getGenericErrorMessage())
        }
    }

    override fun showMaskedNumber(emailAddress: String) {
        // A null or empty address starts the add-email flow through onEditCard; otherwise the edit
        // is tracked and opened with the current address.
        if (TextUtils.isEmpty(emailAddress)) {
            AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_tracking_settings),
                getString(R.string.subsub_category_prompt_add_email),
                getString(R.string.sub_sub_category_clicked_edit)
            )
            onEditCard()
        } else {
            val clickValue = getString(R.string.clicked_edit_email_address)
            showCardNumber(clickValue)
            val bundle = Bundle().apply {
                putString("KEY_EMAIL_VALUE", emailAddress)
                putString("ENROLLED_EMAIL_ADDRESS", emailAddress)
                putBoolean("KEY_FROM_PHONE_EMAIL_UPDATE", true)
            }
            listener.onBundleResult(bundle, true)
        }
    }

    override fun onRefresh2() {
        // Disposing the local composite cancels any pending phone and email request.
        disposables.dispose()
    }
}
