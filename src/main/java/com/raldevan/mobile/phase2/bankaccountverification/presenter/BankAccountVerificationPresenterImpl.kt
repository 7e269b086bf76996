/*
 * Presenter for a bank account verification status screen that sends analytics events and routes
 * the user to pay-bill, settings or home. restoreState is the entry point: it reads the card, the
 * entry-point flags, the status model and screenId from a Bundle, then fills the view, sets its
 * loading state and records an analytics page state. The overridden LinkedCardsView callbacks each
 * build a BottomSheetModel and track a click whose subcategory is chosen by screenId. The shared
 * listener turns the option picked in a sheet into navigation. Since card is lateinit,
 * restoreState must run before any callback that reads the card.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.bav.BavStatusMapper
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.BottomSheetModel
import app.config.AppConfig
import app.contract.LinkedCardsView
import app.contract.TransferView
import app.logging.DebugLogger
import app.ui.listeners.BottomSheetListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import deeplink.DeepLinkNavigationHelper

/**
 * Implements the LinkedCardsView callbacks on top of ParentPresenter and sends every visible
 * change to the TransferView given at construction.
 */
class BankAccountVerificationPresenterImpl(application: Application, private val view: TransferView) : ParentPresenter(application),LinkedCardsView {

    /**
     * Only setContinueEnabled writes this and only showLinkedCards reads it; until it is set,
     * showLinkedCards takes the manual-verification branch.
     */
    private var instantVerification: Boolean = false
    /**
     * Assigned in restoreState. Navigation, the settings intent and the debit fee all read it, so
     * using them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var card: Card
    /**
     * Every read goes through safe calls, so when the Bundle has no model the status code is null
     * and the snackbar and option sections are skipped.
     */
    private var verificationModel: BankAccountVerificationStatusModel? = null
    private var fromPayBill: Boolean = false
    private var fromLearnMore: Boolean = false
    /**
     * Chooses the analytics subcategory; 0 (the default) or any value outside 1..6 matches no
     * branch, so nothing is tracked.
     */
    private var screenId: Int = 0
    private var bankAccount: Account? = null

    /**
     * Records an analytics page state; no dialog is shown here. For screens 1 to 5 it picks the
     * payment-due variant when paymentDueModel is present. For example, screen 2 with a payment
     * due records page_name_bank_account_verif_account_inval_payment_due.
     */
    private fun showStatusDialog() {
        when (screenId) {
            1 -> {
                if (verificationModel?.paymentDueModel != null) {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_verif_in_progress_payment_due),
                        getString(R.string.page_name_bank_account_verification_verif_in_progress_payment_due)
                    )
                } else {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_verif_in_progress),
                        getString(R.string.page_name_bank_account_verification_verif_in_progress)
                    )
                }
            }
            2 -> {
                if (verificationModel?.paymentDueModel != null) {
                    showDialog(
                        getString(R.string.page_name_bank_account_verif_account_inval_payment_due),
                        getString(R.string.page_name_bank_account_verif_account_inval_payment_due)
                    )
                } else {
                    showDialog(
                        getString(R.string.page_name_bank_account_verif_account_inval),
                        getString(R.string.page_name_bank_account_verif_account_inval)
                    )
                }
            }
            3 -> {
                if (verificationModel?.paymentDueModel != null) {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_added_payment_due),
                        getString(R.string.page_name_bank_account_verification_account_not_added_payment_due)
                    )
                } else {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_added),
                        getString(R.string.page_name_bank_account_verification_account_not_added)
                    )
                }
            }
            4 -> {
                if (verificationModel?.paymentDueModel != null) {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_verified_payment_due),
                        getString(R.string.page_name_bank_account_verification_account_not_verified_payment_due)
                    )
                } else {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_verified),
                        getString(R.string.page_name_bank_account_verification_account_not_verified)
                    )
                }
            }
            5 -> {
                if (verificationModel?.paymentDueModel != null) {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_updated_payment_due),
                        getString(R.string.page_name_bank_account_verification_account_not_updated_payment_due)
                    )
                } else {
                    showDialog(
                        getString(R.string.page_name_bank_account_verification_account_not_updated),
                        getString(R.string.page_name_bank_account_verification_account_not_updated)
                    )
                }
            }
            // Screen 6 has a single page name whether or not a payment is due.
            6 -> showDialog(
                getString(R.string.category_bank_account_verification_check_fail),
                getString(R.string.category_bank_account_verification_check_fail)
            )
            else -> {}
        }
    }

    /**
     * Sends a click action; the third label is always the R.string.empty resource, so only
     * subCategory and subSubCategory vary.
     */
    private fun trackEvent(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(
            getApplication(),
            subCategory,
            subSubCategory,
            getString(R.string.empty)
        )
    }

    /**
     * The category is fixed and the two lower levels come from the empty-label resources;
     * showStatusDialog passes the same string as both pageName and subCategory.
     */
    private fun showDialog(pageName: String, subCategory: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            getString(R.string.category),
            subCategory,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            pageName
        )
    }
    /**
     * Joins two resources with a blank line between them; showAccountForm also passes the address
     * resource as a separate sheet field.
     */
    private fun getMailPaymentMessage(): String {
        return getString(R.string.mail_a_check_or_money) +
                "\n\n" +
                getString(R.string.mail_your_payment_address)
    }

    /**
     * Null when the model, its account or its verificationStatus is missing; showConfirm and
     * onBackPressed treat null differently.
     */
    private fun getVerificationStatusCode(): Int? {
        return verificationModel?.account?.verificationStatus?.status
    }

    /**
     * Three outcomes: opened outside pay-bill finishes with a result, pay-bill reached through
     * learn-more also finishes, and pay-bill otherwise starts the "home" deep link with an empty
     * Bundle.
     */
    private fun handleExit() {
        if (fromPayBill) {
            if (fromLearnMore) {
                view.finishActivityWithResult()
            } else {
                DeepLinkNavigationHelper.startDeepLink(getApplication(), "home", Bundle())
            }
        } else {
            view.finishActivityWithResult()
        }
    }

    /**
     * Runs for sheet option 2. The card is stored as the selected card first, so whichever screen
     * opens next can read it.
     */
    private fun navigateToPayBillOrSettings() {
        CardUtils.setSelectedCard(card)
        if (fromPayBill) {
            // Asks BavStatusMapper whether the card can be paid from another linked account; a
            // null account is passed through as it is.
            val showPayBillIfOtherAccountsExists = BavStatusMapper.isCardPayableViaOtherAccount(
                verificationModel?.account, card

            )
            if (showPayBillIfOtherAccountsExists) {
                val homeIntent = Intent().apply {
                    // The extra value 1 under this key tells the calling activity to show pay-bill
                    // instead of opening settings.
                    putExtra("bank_account_verification_status_result", 1)
                }
                view.finishActivityWithResult(homeIntent)

            } else {
                // Navigate to settings
                openBankAccountSettings()
            }
        } else {
            // Outside the pay-bill flow the pay-bill screen is opened by deep link, with no check
            // for other accounts.
            DeepLinkNavigationHelper.startDeepLink(getApplication(), "home/paybill", Bundle())
        }
    }

    /**
     * Runs for sheet option 0. Both branches open "home/paybill"; only a pay-bill entry adds the
     * express-payment flag set to true.
     */
    private fun navigateToPayBillDirect() {
        CardUtils.setSelectedCard(card)
        val deepLinkBundle = if (fromPayBill) {
            Bundle().apply {
                putBoolean("PAY_BILL_EXPRESS_PAYMENT_SELECTED", true)
            }
        } else {
            Bundle()
        }
        DeepLinkNavigationHelper.startDeepLink(getApplication(), "home/paybill", deepLinkBundle)
    }

    /**
     * Three independent blocks, each skipped when its part of the model is null. The snackbar
     * comes first and shows the image, title, account suffix and description.
     */
    private fun showAccountDetails() {
        verificationModel?.let {
            val account = it.account
            val bank = account?.bank
            // The bank and the account number may both be null here; AppUtils.formatAccountSuffix
            // receives them unchanged.
            val accountNumber = AppUtils.formatAccountSuffix(bank, account?.accountNumber)
            view.showSnackbar(
                it.image,
                it.title,
                accountNumber,
                it.description
            )
        }

        verificationModel?.paymentDueModel?.let {
            view.showAccountOptions(it)
        }

        verificationModel?.additionalOptionsModel?.let {
            view.showTransferDetails(it)
        }
    }

    /**
     * The argument is the navigation int from the Bundle, not the model's status code. The three
     * checks run in order, so a later setLoading overrides an earlier one. Example: status 6 with
     * screenId 1 and no AppConfig gives setLoading(true) only. Status 4 with screenId 3 ends at
     * setLoading(false) whatever the config says.
     */
    private fun handleVerificationStatus(verificationStatus: Int?) {
        // When restoreState gets a null Bundle the argument is null, so "null" is logged and none
        // of the branches below match.
        DebugLogger.logDebug("yodlee : BankAccountVerificationPresenterNew", verificationStatus.toString())

        when (verificationStatus) {
            4, 6, 2 -> {
                val appConfig = AppConfig.getInstance()
                if (appConfig != null) {
                    // When a config exists, loading follows its isCompleted value; with no config
                    // it falls back to true.
                    view.setLoading(appConfig.isCompleted)
                } else {
                    view.setLoading(true)
                }
            }
            else -> {}
        }

        when (screenId) {
            // Screens 2 and 3 always end with loading off, after the status branch above.
            3, 2 -> view.setLoading(false)
        }

        when (verificationStatus) {
            7 -> view.hideKeyboard()
        }
    }

    /**
     * Opens profile settings for the result; request code 12 identifies that result. The card id
     * key is the same "SELECTED_CARD_ID" that restoreState reads.
     */
    private fun openBankAccountSettings() {
        val intent = Intent(getApplication(), SettingsProfileActivity::class.java)
        intent.putExtra("navigation_title", "Bank Account Information")
        val bundle = Bundle()
        bundle.putBoolean("is_from_pay_bill", true)
        bundle.putString("SELECTED_CARD_ID", card.cardId)
        intent.putExtras(bundle)
        view.startActivityForResult(intent, 12)
    }

    /**
     * Every sheet is given the single listener below, so a selection in any sheet comes back
     * through onOptionSelected.
     */
    private fun showBottomSheet(bottomSheetModel: BottomSheetModel) {
        val bundle = Bundle()
        bundle.putParcelable("BOTTOM_SHEET_MODEL", bottomSheetModel)
        view.startFlow(bundle, listener)
    }

    /**
     * This method and the three after it share one screenId-to-subcategory table and differ only
     * in the clicked label; screens 1 to 6 are tracked and any other value is ignored.
     */
    private fun trackCallCustomerServiceClick() {
        when (screenId) {
            1 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_in_progress),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            2 -> trackEvent(
                getString(R.string.sub_category_bank_account_verif_account_inval),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            3 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_added),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            4 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_verified),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            5 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_updated),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            6 -> trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_call_customer_service)
            )
            else -> {}
        }
    }

    private fun trackUseDebitClick() {
        when (screenId) {
            1 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_in_progress),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            2 -> trackEvent(
                getString(R.string.sub_category_bank_account_verif_account_inval),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            3 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_added),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            4 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_verified),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            5 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_updated),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            6 -> trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_use_debit)
            )
            else -> {}
        }
    }

    private fun trackUseDifferentBankClick() {
        when (screenId) {
            1 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_in_progress),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            2 -> trackEvent(
                getString(R.string.sub_category_bank_account_verif_account_inval),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            3 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_added),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            4 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_verified),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            5 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_updated),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            6 -> trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_use_diff_bank)
            )
            else -> {}
        }
    }

    private fun trackMailPaymentClick() {
        when (screenId) {
            1 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_in_progress),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            2 -> trackEvent(
                getString(R.string.sub_category_bank_account_verif_account_inval),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            3 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_added),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            4 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_verified),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            5 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_updated),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            6 -> trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_clicked_mail_payment)
            )
            else -> {}
        }
    }

    /**
     * Unlike the other click trackers this has no screen 6 branch, so an OK tap on the check-fail
     * screen records nothing.
     */
    private fun trackOkClick() {
        when (screenId) {
            1 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_in_progress),
                getString(R.string.sub_subcategory_clicked_ok)
            )
            2 -> trackEvent(
                getString(R.string.sub_category_bank_account_verif_account_inval),
                getString(R.string.sub_subcategory_clicked_ok)
            )
            3 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_added),
                getString(R.string.sub_subcategory_clicked_ok)
            )
            4 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_verified),
                getString(R.string.sub_subcategory_clicked_ok)
            )
            5 -> trackEvent(
                getString(R.string.sub_category_bank_account_verification_not_updated),
                getString(R.string.sub_subcategory_clicked_ok)
            )
            else -> {}
        }
    }

    /**
     * Both branches use the check-fail subcategory whatever screenId is. The last value given to
     * setContinueEnabled decides between submit and dismiss.
     */
    override fun showLinkedCards() {
        if (instantVerification) {
            trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_instant_verification)
            )

            view.onSubmit()
        } else {
            trackEvent(
                getString(R.string.subcategory_bank_account_verification_check_fail),
                getString(R.string.sub_sub_category_clicked_manual_verification)
            )
            view.dismiss()
        }
    }

    /**
     * Builds and opens the call-customer-service sheet and tracks that click for the current
     * screen.
     */
    override fun hideLoader() {
        val customerServicePhone = SupportUtils.getCustomerServicePhone()
        // When SupportUtils has no number, the fixed number is used for both the description text
        // and the phone field.
        val phoneNumber = customerServicePhone ?: "800-555-0100"

        // The number is placed into the description format string and also passed as its own
        // field. The last argument, 1, matches no branch in listener, which acts only on 0 and 2.
        val bottomSheetModel = BottomSheetModel(
            getString(R.string.call_customer_service_title),
            getApplication().getString(R.string.call_customer_service_description, phoneNumber),
            phoneNumber,
            getString(R.string.call_text),
            0,
            1
        )

        trackCallCustomerServiceClick()
        showBottomSheet(bottomSheetModel)
    }

    /**
     * Stores the flag before asking the view to show retry; this calls the view's showRetry, not
     * this class's override.
     */
    override fun setContinueEnabled(enabled: Boolean) {
        instantVerification = enabled
        view.showRetry()
    }

    /**
     * Mail-a-payment sheet with an empty button text. Its last argument, 3, matches no listener
     * branch, so a selection there does not navigate.
     */
    override fun showAccountForm() {
        val bottomSheetModel = BottomSheetModel(
            getString(R.string.mail_your_payment_title),
            getMailPaymentMessage(),
            getString(R.string.mail_your_payment_address),
            "",
            8,
            3
        )

        trackMailPaymentClick()
        showBottomSheet(bottomSheetModel)
    }

    /**
     * Hands cleanup to the dispose inherited from ParentPresenter.
     */
    override fun onRefresh2() {
        dispose()
    }

    override fun showRetry() {
        // Different-bank-account sheet; its last argument, 2, matches the listener branch that
        // calls navigateToPayBillOrSettings.
        val bottomSheetModel = BottomSheetModel(
            getString(R.string.use_a_different_bank_account),
            getString(R.string.use_a_different_bank_account_description),
            "",
            getString(R.string.text_continue),
            0,
            2
        )
        trackUseDifferentBankClick()
        showBottomSheet(bottomSheetModel)
    }

    override fun showSuccess() {
        // Reads the lateinit card, so restoreState must already have run; the formatted fee fills
        // the description's format placeholder.
        val debitFee = PaymentUtils.formatExpressDebitFee(card)
        // Use-a-debit-card sheet; its last argument, 0, matches the listener branch that calls
        // navigateToPayBillDirect.
        val bottomSheetModel = BottomSheetModel(
            getString(R.string.use_a_debit_card_title),
            String.format(getString(R.string.use_a_debit_card_description), debitFee),
            "",
            getString(R.string.text_continue),
            0,
            0
        )
        trackUseDebitClick()
        showBottomSheet(bottomSheetModel)
    }

    /**
     * Every field must be set before the three render calls at the end, because they read those
     * fields. A null Bundle leaves both flags false, the model null and screenId 0, and
     * getCardById gets a null id.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        card = CardUtils.getCardById(savedInstanceState?.getString("SELECTED_CARD_ID"))
        fromPayBill = savedInstanceState?.getBoolean("IS_FROM_PAY_BILL", false) ?: false
        fromLearnMore = savedInstanceState?.getBoolean("IS_FROM_LEARN_MORE", false) ?: false
        // The model is restored from the parcel under this key; it stays null when the key is
        // absent.
        verificationModel = savedInstanceState?.getParcelable("bank_account_verification_status_model")
        screenId = savedInstanceState?.getInt("ADOBE_SCREEN_ID") ?: 0
        bankAccount = savedInstanceState?.getParcelable("customer_bank_account")
        showAccountDetails()
        // This key defaults to 0 when missing, but a null Bundle passes null through the safe
        // call.
        handleVerificationStatus(savedInstanceState?.getInt("BANK_ACCOUNT_VERIFICATION_ACTIVITY_NAVIGATION", 0))
        // Called last, so the analytics page state uses the screenId restored above.
        showStatusDialog()
    }

    //region Navigation Methods
    override fun showConfirm() {
        // Tracks the OK tap first. Status 0 goes through handleExit; any other code, including
        // null, finishes with a result.
        trackOkClick()
        val verificationStatusCode = getVerificationStatusCode()
        if (verificationStatusCode == 0) {
            handleExit()
        } else {
            view.finishActivityWithResult()
        }
    }
    /**
     * Status 0 exits through handleExit and 1 or 2 finish with a result. Any other value,
     * including null when no model was restored, calls view.showProgress instead of leaving the
     * screen.
     */
    override fun onBackPressed() {
        val verificationStatusCode = getVerificationStatusCode()
        when (verificationStatusCode) {
            0 -> handleExit()
            1, 2 -> view.finishActivityWithResult()
           else -> view.showProgress()
        }
    }
    /**
     * A single instance serves every sheet opened through showBottomSheet; options other than 0
     * and 2 are ignored.
     */
    private val listener = object : BottomSheetListener {
        override fun onOptionSelected(option: Int) {
            // Option 2 comes from the different bank account sheet, option 0 from the debit card sheet
            when (option) {
                2 -> navigateToPayBillOrSettings()
                0 -> navigateToPayBillDirect()
                else -> {}
            }
        }
    }
    //endregion

}
