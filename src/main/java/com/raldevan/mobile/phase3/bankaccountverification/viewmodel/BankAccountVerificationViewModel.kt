/*
 * Backs the bank account verification screen. initialize reads a card, flags, a status model and
 * an analytics screen id from the launch Bundle, then posts the account data, sets the due-notice
 * and error streams, and records a page-view state. Most click handlers record an analytics action
 * keyed by screenId, then post to one of the MutableLiveData streams or start a deep link. The
 * streams are built lazily from function-typed factory classes, and the view reads them through
 * the read-only LiveData getters at the end. Bottom sheets share one listener whose option ids
 * lead back into the pay-bill and settings flows, so initialize must run before any action that
 * reads the lateinit card.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bankverification.model.AdditionalOptionsModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.BottomSheetModel
import app.bankverification.model.PaymentDueModel
import app.bav.BavStatusMapper
import app.config.AppConfig
import app.logging.DebugLogger
import app.ui.listeners.BottomSheetListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isNotNull
import deeplink.DeepLinkNavigationHelper

class BankAccountVerificationViewModel(
    application: Application
) : BaseAndroidViewModel(application) {

    // global variable
    private var logTag = "yodlee : BankAccountVerificationPresenterNew"
    /**
     * The Application, cast to the app's own subclass; it is the Context for analytics and
     * deep-link calls and is used for string formatting with arguments.
     */
    private val app: VelleVel = getApplication()
    /**
     * Read from the launch Bundle and stays null when that extra is absent; then postAccountData
     * posts nothing and verificationStatusCode is null.
     */
    private var statusModel: BankAccountVerificationStatusModel? = null
    /**
     * Resolved in initialize from the SELECTED_CARD_ID extra; any action that reads it (debit fee,
     * pay bill, settings intent) before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var card: Card
    private var bankAccount: Account? = null
    /**
     * Analytics screen id from ADOBE_SCREEN_ID; 0 when absent, and 0 matches no branch in the
     * tracking methods, so nothing is recorded for it.
     */
    private var screenId: Int = 0
    /**
     * Set by setInstantVerification and read only by onManualVerifyClick to choose which stream
     * fires; false until set.
     */
    private var instantVerification: Boolean = false
    /**
     * From IS_FROM_PAY_BILL; it switches navigateHomeOrPayBill and completeWithResult between
     * staying in the pay-bill flow and deep-linking, and adds the express flag in
     * navigateToPayBill.
     */
    private var fromPayBill: Boolean = false
    /**
     * From IS_FROM_LEARN_MORE; it is consulted only when fromPayBill is true, to finish with a
     * success post instead of a deep link home.
     */
    private var fromLearnMore: Boolean = false

    // analytics tracking
    // screenId: 1 in progress, 2 invalid account, 3 not added, 4 not verified, 5 not updated, 6 check failed
    private fun trackCallServiceClick() {
        // Maps the current screenId to its sub-category string and records the customer-service
        // click under it; ids outside 1 to 6 record nothing.
        when (screenId) {
            1 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_in_progress),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
            2 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verif_account_inval),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
            3 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_added),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
            4 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_verified),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
            5 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_updated),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
            6 ->
                trackAndShowMessage(
                    getStringById(R.string.subcategory_bank_account_verification_check_fail),
                    getStringById(R.string.sub_sub_category_clicked_call_customer_service)
                )
        }
    }

    private fun trackUseDebitClick() {
        // Uses the same screenId mapping as the customer-service tracker, with the use-debit
        // action label; onUseDebitCard calls it before posting its sheet.
        when (screenId) {
            1 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_in_progress),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
            2 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verif_account_inval),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
            3 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_added),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
            4 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_verified),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
            5 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_updated),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
            6 ->
                trackAndShowMessage(
                    getStringById(R.string.subcategory_bank_account_verification_check_fail),
                    getStringById(R.string.sub_sub_category_clicked_use_debit)
                )
        }
    }

    private fun trackUseDiffBankClick() {
        // Records the use-different-bank action under the current screen's sub-category;
        // onUseDifferentBank calls it just before posting its sheet.
        when (screenId) {
            1 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_in_progress),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
            2 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verif_account_inval),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
            3 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_added),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
            4 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_verified),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
            5 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_updated),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
            6 ->
                trackAndShowMessage(
                    getStringById(R.string.subcategory_bank_account_verification_check_fail),
                    getStringById(R.string.sub_sub_category_clicked_use_diff_bank)
                )
        }
    }

    private fun trackMailPaymentClick() {
        // Records the mail-payment action under the current screen's sub-category; ids outside 1
        // to 6 are ignored.
        when (screenId) {
            1 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_in_progress),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
            2 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verif_account_inval),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
            3 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_added),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
            4 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_verified),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
            5 ->
                trackAndShowMessage(
                    getStringById(R.string.sub_category_bank_account_verification_not_updated),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
            6 ->
                trackAndShowMessage(
                    getStringById(R.string.subcategory_bank_account_verification_check_fail),
                    getStringById(R.string.sub_sub_category_clicked_clicked_mail_payment)
                )
        }
    }

    private fun trackOkClick() {
        // Records the OK action for onStatusUpdated; only ids 1 to 5 have a branch, so screen 6
        // and an unset id record nothing.
        when (screenId) {
            1 -> trackAndShowMessage(
                getStringById(R.string.sub_category_bank_account_verification_in_progress),
                getStringById(R.string.sub_subcategory_clicked_ok)
            )
            2 -> trackAndShowMessage(
                getStringById(R.string.sub_category_bank_account_verif_account_inval),
                getStringById(R.string.sub_subcategory_clicked_ok)
            )
            3 -> trackAndShowMessage(
                getStringById(R.string.sub_category_bank_account_verification_not_added),
                getStringById(R.string.sub_subcategory_clicked_ok)
            )
            4 -> trackAndShowMessage(
                getStringById(R.string.sub_category_bank_account_verification_not_verified),
                getStringById(R.string.sub_subcategory_clicked_ok)
            )
            5 -> trackAndShowMessage(
                getStringById(R.string.sub_category_bank_account_verification_not_updated),
                getStringById(R.string.sub_subcategory_clicked_ok)
            )
        }
    }

    private fun trackPageView() {
        // Records a page-view state once per initialize. For screens 1 to 5 the page name switches
        // to the payment-due variant whenever the status model carries a PaymentDueModel; for
        // example, screen 4 with a due model records the not-verified payment-due page.
        when (screenId) {
            1 ->
                if (statusModel?.paymentDueModel.isNotNull()) {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_verif_in_progress_payment_due),
                        getStringById(R.string.page_name_bank_account_verification_verif_in_progress_payment_due)
                    )
                } else {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_verif_in_progress),
                        getStringById(R.string.page_name_bank_account_verification_verif_in_progress)
                    )
                }
            2 ->
                if (statusModel?.paymentDueModel.isNotNull()) {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verif_account_inval_payment_due),
                        getStringById(R.string.page_name_bank_account_verif_account_inval_payment_due)
                    )
                } else {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verif_account_inval),
                        getStringById(R.string.page_name_bank_account_verif_account_inval)
                    )
                }
            3 ->
                if (statusModel?.paymentDueModel.isNotNull()) {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_added_payment_due),
                        getStringById(R.string.page_name_bank_account_verification_account_not_added_payment_due)
                    )
                } else {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_added),
                        getStringById(R.string.page_name_bank_account_verification_account_not_added)
                    )
                }
            4 ->
                if (statusModel?.paymentDueModel.isNotNull()) {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_verified_payment_due),
                        getStringById(R.string.page_name_bank_account_verification_account_not_verified_payment_due)
                    )
                } else {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_verified),
                        getStringById(R.string.page_name_bank_account_verification_account_not_verified)
                    )
                }
            5 ->
                if (statusModel?.paymentDueModel.isNotNull()) {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_updated_payment_due),
                        getStringById(R.string.page_name_bank_account_verification_account_not_updated_payment_due)
                    )
                } else {
                    showErrorDialog(
                        getStringById(R.string.page_name_bank_account_verification_account_not_updated),
                        getStringById(R.string.page_name_bank_account_verification_account_not_updated)
                    )
                }
            // Screen 6 has a single page name, whatever the payment-due model holds.
            6 -> showErrorDialog(
                getStringById(R.string.category_bank_account_verification_check_fail),
                getStringById(R.string.category_bank_account_verification_check_fail)
            )
        }
    }

    private fun trackAndShowMessage(subCategory: String, subSubCategory: String) {
        // Sends one analytics action with the empty-string resource as its last argument; nothing
        // is shown on screen.
        AnalyticsHelper.trackAction(app, subCategory, subSubCategory, getStringById(R.string.empty))
    }

    private fun showErrorDialog(pageName: String, stateName: String) {
        // Records an analytics state and opens no dialog; its only caller, trackPageView, passes
        // the same string as pageName and stateName, and the two sub-category slots get the
        // empty-string resources.
        AnalyticsHelper.trackStateWithSubCategories(
            app, getStringById(R.string.category), stateName,
            getStringById(R.string.sub_subcategory_empty),
            getStringById(R.string.sub_sub_subcategory_empty),
            pageName
        )
    }

    // live data factories
    private class VerifiedLiveData : () -> MutableLiveData<Boolean> {
        /**
         * A function-typed factory: lazy calls invoke once per ViewModel instance, so each
         * instance gets its own MutableLiveData even though the factory object in the companion is
         * shared.
         */
        override fun invoke() = MutableLiveData<Boolean>()

        /**
         * A single factory object handed to lazy below; it holds no LiveData itself.
         */
        companion object {
            val instance = VerifiedLiveData()
        }
    }

    private class InstantVerifyLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = InstantVerifyLiveData()
        }
    }

    private class ManualVerifyLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = ManualVerifyLiveData()
        }
    }

    private class IntentLiveData : () -> MutableLiveData<Intent> {
        override fun invoke() = MutableLiveData<Intent>()

        companion object {
            val instance = IntentLiveData()
        }
    }

    /**
     * The Int travels alongside the Intent; openBankAccountSettings posts its request value there.
     */
    private class ActivityResultLiveData : () -> MutableLiveData<Pair<Intent, Int>> {
        override fun invoke() = MutableLiveData<Pair<Intent, Int>>()

        companion object {
            val instance = ActivityResultLiveData()
        }
    }

    private class LoadingLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = LoadingLiveData()
        }
    }

    private class SuccessLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = SuccessLiveData()
        }
    }

    private class AccountLiveData : () -> MutableLiveData<AdditionalOptionsModel> {
        override fun invoke() = MutableLiveData<AdditionalOptionsModel>()

        companion object {
            val instance = AccountLiveData()
        }
    }

    /**
     * Named for status, but carries the PaymentDueModel taken from the status model in
     * postAccountData.
     */
    private class StatusLiveData : () -> MutableLiveData<PaymentDueModel> {
        override fun invoke() = MutableLiveData<PaymentDueModel>()

        companion object {
            val instance = StatusLiveData()
        }
    }

    private class ErrorLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = ErrorLiveData()
        }
    }

    /**
     * Carries the status model together with the account suffix string formatted in
     * postAccountData.
     */
    private class BankAccountLiveData : () -> MutableLiveData<Pair<BankAccountVerificationStatusModel, String>> {
        override fun invoke() = MutableLiveData<Pair<BankAccountVerificationStatusModel, String>>()

        companion object {
            val instance = BankAccountLiveData()
        }
    }

    private class DueNoticeLiveData : () -> MutableLiveData<Boolean> {
        override fun invoke() = MutableLiveData<Boolean>()

        companion object {
            val instance = DueNoticeLiveData()
        }
    }

    /**
     * Pairs the Bundle holding the BottomSheetModel with the listener that acts on the chosen
     * option.
     */
    private class BottomSheetLiveData : () -> MutableLiveData<Pair<Bundle, BottomSheetListener>> {
        override fun invoke() = MutableLiveData<Pair<Bundle, BottomSheetListener>>()

        companion object {
            val instance = BottomSheetLiveData()
        }
    }

    /**
     * Each stream is built on the first access of .value, whether from a getter or a post; lazy's
     * default mode is synchronized, so a first access from two threads still yields one
     * MutableLiveData.
     */
    private val successEvent = lazy(SuccessLiveData.instance)
    private val loadingEvent = lazy(LoadingLiveData.instance)
    private val verifiedEvent = lazy(VerifiedLiveData.instance)
    private val bankAccountEvent = lazy(BankAccountLiveData.instance)
    private val statusEvent = lazy(StatusLiveData.instance)
    private val accountEvent = lazy(AccountLiveData.instance)
    private val dueNoticeEvent = lazy(DueNoticeLiveData.instance)
    private val instantVerifyEvent = lazy(InstantVerifyLiveData.instance)
    private val manualVerifyEvent = lazy(ManualVerifyLiveData.instance)
    private val errorEvent = lazy(ErrorLiveData.instance)
    private val activityResultEvent = lazy(ActivityResultLiveData.instance)
    private val intentEvent = lazy(IntentLiveData.instance)
    private val bottomSheetEvent = lazy(BottomSheetLiveData.instance)

    /**
     * Shared by every bottom sheet this class posts. Id 0 (debit card sheet) opens pay bill and id
     * 2 (different bank sheet) runs completeWithResult; ids 1 and 3 from the customer-service and
     * mail sheets do nothing here.
     */
    private val bottomSheetListener = object : BottomSheetListener {
        override fun onOptionSelected(itemId: Int) {
            when (itemId) {
                0 -> navigateToPayBill()
                2 -> completeWithResult()
            }
        }
    }

    /**
     * Read-only views over the lazy MutableLiveData, so observers can watch the streams but cannot
     * post to them.
     */
    private val loadingEvents: LiveData<Boolean>
        get() = loadingEvent.value

    private val intentEvents: LiveData<Intent>
        get() = intentEvent.value

    private val successEvents: LiveData<Boolean>
        get() = successEvent.value

    private val dueNoticeEvents: LiveData<Boolean>
        get() = dueNoticeEvent.value

    private val bottomSheetEvents: LiveData<Pair<Bundle, BottomSheetListener>>
        get() = bottomSheetEvent.value

    private val instantVerifyEvents: LiveData<Boolean>
        get() = instantVerifyEvent.value

    private val manualVerifyEvents: LiveData<Boolean>
        get() = manualVerifyEvent.value

    private val verifiedEvents: LiveData<Boolean>
        get() = verifiedEvent.value

    private val activityResultEvents: LiveData<Pair<Intent, Int>>
        get() = activityResultEvent.value

    private val accountEvents: LiveData<AdditionalOptionsModel>
        get() = accountEvent.value

    private val statusEvents: LiveData<PaymentDueModel>
        get() = statusEvent.value

    private val errorEvents: LiveData<Boolean>
        get() = errorEvent.value

    private val bankAccountEvents: LiveData<Pair<BankAccountVerificationStatusModel, String>>
        get() = bankAccountEvent.value

    // private methods

    private fun showBottomSheet(bottomSheetModel: BottomSheetModel) {
        // Wraps the model in a Bundle under BOTTOM_SHEET_MODEL, the key the observer must read it
        // back with, and posts it with the shared listener; postValue lets this run off the main
        // thread.
        val bundle = Bundle()
        bundle.putParcelable("BOTTOM_SHEET_MODEL", bottomSheetModel)
        bottomSheetEvent.value.postValue(Pair(bundle, bottomSheetListener))
    }

    private fun navigateHomeOrPayBill() {
        // Outcomes: from pay bill and learn more, or not from pay bill at all, post success; from
        // pay bill without learn more, deep-link home with an empty Bundle.
        if (fromPayBill) {
            if (fromLearnMore) {
                successEvent.value.postValue(true)
            } else {
                DeepLinkNavigationHelper.startDeepLink(app, "home",
                    Bundle())
            }
        } else {
            successEvent.value.postValue(true)
        }
    }

    private fun postAccountData() {
        // Posts nothing when statusModel is null; otherwise the model is posted with its account
        // suffix, and a null account passes null bank and number on to AppUtils.
        statusModel?.apply {
            bankAccountEvent.value.postValue(Pair(this, AppUtils.formatAccountSuffix(account?.bank, account?.accountNumber)))
        }
        // The payment-due and additional-options streams are posted only when present, so their
        // observers never receive null.
        statusModel?.paymentDueModel?.let { statusEvent.value.postValue(it) }
        statusModel?.additionalOptionsModel?.let { accountEvent.value.postValue(it) }
    }

    private fun buildMailBody(): String {
        // Joins the mail instructions and the address with a blank line; onMailPaymentClick also
        // passes the address resource to the sheet on its own.
        return String.format("%s\n\n%s", getStringById(R.string.mail_a_check_or_money),
            getStringById(R.string.mail_your_payment_address))
    }

    private fun handleNavigationStatus(navigationStatus: Int?) {
        DebugLogger.logDebug(logTag, "$navigationStatus")
        // Navigation status 4, 6 or 2 sets the due notice from AppConfig: shown when the config is
        // missing or completed, hidden otherwise.
        if (navigationStatus == 4
            || navigationStatus == 6
            || navigationStatus == 2) {
            val appConfig = AppConfig.getInstance()
            if (appConfig != null) {
                if (appConfig.isCompleted) {
                    dueNoticeEvent.value.postValue(true)
                } else {
                    dueNoticeEvent.value.postValue(false)
                }
            } else {
                dueNoticeEvent.value.postValue(true)
            }
        }
        // This runs after the status check, so for screens 2 and 3 the later false wins; postValue
        // delivers only the last value posted before the main thread dispatches. For example,
        // status 4 with a completed config on screen 3 ends as false.
        if (screenId == 2
            || screenId == 3) {
            dueNoticeEvent.value.postValue(false)
        }
        // Status 7 raises the error stream; any other value, including the default 0 when the
        // extra is absent, leaves it untouched.
        if (navigationStatus == 7) {
            errorEvent.value.postValue(true)
        }
    }

    private fun openBankAccountSettings() {
        // Builds the settings screen intent with a navigation title, the pay-bill flag and the
        // selected card id, then posts it with request value 12 for the view to start and await a
        // result.
        val intent = Intent(app, SettingsProfileActivity::class.java)
        intent.putExtra("navigation_title",
            "Bank Account Information")
        val bundle = Bundle()
        bundle.putBoolean("is_from_pay_bill", true)
        bundle.putString("SELECTED_CARD_ID", card.cardId)
        intent.putExtras(bundle)
        activityResultEvent.value.postValue(Pair(intent, 12))
    }

    private fun completeWithResult() {
        // Reached from the different-bank sheet (option 2); the card is stored as selected first,
        // so whichever screen opens next sees it.
        CardUtils.setSelectedCard(card)
        if (fromPayBill) {
            // When BavStatusMapper says the card can be paid through another account, a bare
            // Intent carrying status result 1 is posted; otherwise the user is sent to bank
            // account settings.
            if (BavStatusMapper.isCardPayableViaOtherAccount(statusModel?.account, card)) {
                val intent = Intent()
                intent.putExtra("bank_account_verification_status_result", 1)
                intentEvent.value.postValue(intent)
            } else {
                openBankAccountSettings()
            }
        } else {
            // Outside the pay-bill flow, the pay-bill screen is opened by deep link instead.
            DeepLinkNavigationHelper.startDeepLink(app, "home/paybill", Bundle())
        }
    }

    private fun navigateToPayBill() {
        // Reached from the debit card sheet (option 0). Inside the pay-bill flow the bundle
        // carries PAY_BILL_EXPRESS_PAYMENT_SELECTED set to true; otherwise an empty Bundle is
        // sent.
        CardUtils.setSelectedCard(card)
        val bundle = if (fromPayBill) {
            Bundle().apply {
                putBoolean("PAY_BILL_EXPRESS_PAYMENT_SELECTED", true)
            }
        } else {
            Bundle()
        }
        DeepLinkNavigationHelper.startDeepLink(app, "home/paybill", bundle)
    }

    /**
     * Null whenever the model, its account or its verification status is missing, and the when
     * blocks below then take their else branch.
     */
    private val verificationStatusCode: Int?
        get() = statusModel?.account?.verificationStatus?.status

    // public methods
    fun initialize(bundle: Bundle?) {
        // A null bundle gives false flags, screen id 0 and null models; Bundle.getInt also returns
        // 0 for a missing ADOBE_SCREEN_ID.
        card = CardUtils.getCardById(bundle?.getString("SELECTED_CARD_ID"))
        fromPayBill = bundle?.getBoolean("IS_FROM_PAY_BILL", false) ?: false
        fromLearnMore = bundle?.getBoolean("IS_FROM_LEARN_MORE", false) ?: false
        statusModel = bundle?.getParcelable("bank_account_verification_status_model")
        screenId = bundle?.getInt("ADOBE_SCREEN_ID") ?: 0
        bankAccount = bundle?.getParcelable("customer_bank_account")
        // Order matters: screenId and statusModel must be set before postAccountData,
        // handleNavigationStatus and trackPageView read them.
        postAccountData()
        // A missing navigation extra passes 0, which triggers neither the due notice nor the error
        // path, though screens 2 and 3 still post a hidden notice.
        handleNavigationStatus(bundle?.getInt("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 0))
        trackPageView()
    }

    fun onUseDebitCard() {
        // The fee text comes from the card's express debit fee and fills the description's format
        // placeholder.
        val fee = PaymentUtils.formatExpressDebitFee(card)
        val title = getStringById(R.string.use_a_debit_card_title)
        val message = String.format(getStringById(R.string.use_a_debit_card_description), fee)
        val positiveButtonTitle = getStringById(R.string.text_continue)
        // Item id 0 sends the sheet's selection to navigateToPayBill through bottomSheetListener.
        val itemId = 0
        val bottomSheetModel = BottomSheetModel(title, message, "", positiveButtonTitle, 0, itemId)
        trackUseDebitClick()
        showBottomSheet(bottomSheetModel)
    }

    fun onVerifyClick() {
        // Status 3 and any unlisted or null code post verified; 0 goes through
        // navigateHomeOrPayBill; 1 and 2 post success. For example, a null account gives null here
        // and lands in else.
        when (verificationStatusCode) {
            3 -> verifiedEvent.value.postValue(true)
            0 -> navigateHomeOrPayBill()
            1, 2 -> successEvent.value.postValue(true)
            else -> verifiedEvent.value.postValue(true)
        }
    }

    fun onManualVerifyClick() {
        // Both paths record under the check-failed sub-category whatever the current screenId is;
        // the flag from setInstantVerification decides which stream fires.
        if (instantVerification) {
            trackAndShowMessage(
                getStringById(R.string.subcategory_bank_account_verification_check_fail),
                getStringById(R.string.sub_sub_category_clicked_instant_verification))
            instantVerifyEvent.value.postValue(true)
        } else {
            trackAndShowMessage(
                getStringById(R.string.subcategory_bank_account_verification_check_fail),
                getStringById(R.string.sub_sub_category_clicked_manual_verification))
            manualVerifyEvent.value.postValue(true)
        }
    }

    fun onStatusUpdated() {
        trackOkClick()
        // Every code except 0 ends in a success post; 0 instead deep-links home when the screen
        // was opened from pay bill without learn more.
        when (verificationStatusCode) {
            3 -> successEvent.value.postValue(true)
            0 -> navigateHomeOrPayBill()
            1, 2 -> successEvent.value.postValue(true)
            else -> successEvent.value.postValue(true)
        }
    }

    fun onUseDifferentBank() {
        // Item id 2 sends the selection to completeWithResult through the shared listener.
        val bottomSheetModel = BottomSheetModel(
                getStringById(R.string.use_a_different_bank_account),
                getStringById(R.string.use_a_different_bank_account_description), "",
                getStringById(R.string.text_continue), 0,
                2)
        trackUseDiffBankClick()
        showBottomSheet(bottomSheetModel)
    }

    fun onCallCustomerService() {
        var phoneNumber = SupportUtils.getCustomerServicePhone()
        // Falls back to a built-in number when SupportUtils returns none, so the sheet always has
        // a number to show.
        if (phoneNumber == null) {
            phoneNumber = "800-555-0100"
        }
        val title = getStringById(R.string.call_customer_service_title)
        val message = app.getString(R.string.call_customer_service_description, phoneNumber)
        val buttonTitle = getStringById(R.string.call_text)
        // The number fills the sheet's third field; item id 1 has no branch in
        // bottomSheetListener.
        val bottomSheetModel = BottomSheetModel(title, message, phoneNumber, buttonTitle, 0, 1)
        trackCallServiceClick()
        showBottomSheet(bottomSheetModel)
    }

    fun onMailPaymentClick() {
        val title = getStringById(R.string.mail_your_payment_title)
        val message = buildMailBody()
        // Named as a phone field, but holds the mailing address resource in the same third slot
        // that onCallCustomerService fills with a number.
        val strPhone = getStringById(R.string.mail_your_payment_address)
        val buttonText = ""
        val itemId = 3
        // The button text is empty; the 8 and item id 3 pass straight into BottomSheetModel, and
        // id 3 has no branch in the shared listener.
        val bottomSheetModel = BottomSheetModel(title, message, strPhone, buttonText, 8, itemId)
        trackMailPaymentClick()
        showBottomSheet(bottomSheetModel)
    }

    fun setInstantVerification(instantVerification: Boolean) {
        // Stores the flag for the next onManualVerifyClick and posts loading true; this is the
        // only place the loading stream is posted.
        this.instantVerification = instantVerification
        loadingEvent.value.postValue(true)
    }

    fun disposeSubscriptions() {
        // Lets the view release the base class's subscriptions through dispose.
        dispose()
    }

    // getters
    @JvmName("successEventsFunction")
    fun getSuccessEvents(): LiveData<Boolean> = successEvents

    /**
     * Each getter has a JvmName so its JVM method name does not collide with the accessor
     * generated for the private property of the same name; Kotlin callers still use the getter
     * name.
     */
    @JvmName("loadingEventsFunction")
    fun getLoadingEvents(): LiveData<Boolean> = loadingEvents

    @JvmName("bottomSheetEventsFunction")
    fun getBottomSheetEvents(): LiveData<Pair<Bundle, BottomSheetListener>> = bottomSheetEvents

    @JvmName("dueNoticeEventsFunction")
    fun getDueNoticeEvents(): LiveData<Boolean> = dueNoticeEvents

    @JvmName("instantVerifyEventsFunction")
    fun getInstantVerifyEvents(): LiveData<Boolean> = instantVerifyEvents

    @JvmName("manualVerifyEventsFunction")
    fun getManualVerifyEvents(): LiveData<Boolean> = manualVerifyEvents

    @JvmName("verifiedEventsFunction")
    fun getVerifiedEvents(): LiveData<Boolean> = verifiedEvents

    @JvmName("activityResultEventsFunction")
    fun getActivityResultEvents(): LiveData<Pair<Intent, Int>> = activityResultEvents

    @JvmName("accountEventsFunction")
    fun getAccountEvents(): LiveData<AdditionalOptionsModel> = accountEvents

    @JvmName("statusEventsFunction")
    fun getStatusEvents(): LiveData<PaymentDueModel> = statusEvents

    @JvmName("errorEventsFunction")
    fun getErrorEvents(): LiveData<Boolean> = errorEvents

    @JvmName("bankAccountEventsFunction")
    fun getBankAccountEvents(): LiveData<Pair<BankAccountVerificationStatusModel, String>> = bankAccountEvents

    @JvmName("intentEventsFunction")
    fun getIntentEvents(): LiveData<Intent> = intentEvents

    /**
     * Errors delivered to this hook are dropped without posting to any stream.
     */
    override fun onError(throwable: Throwable, requestCode: Int) {}
}
