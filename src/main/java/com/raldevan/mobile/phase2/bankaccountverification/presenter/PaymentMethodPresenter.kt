/*
 * Drives a payment-method choice screen. Each public on* method builds a BottomSheetModel, puts it
 * in a Bundle under BOTTOM_SHEET_MODEL and hands it to the view together with one shared listener.
 * The index that listener receives leads either to opening pay bill or to finishing verification.
 * restoreState fills the card, the pay-bill origin flag and the status model from saved arguments,
 * and the follow-up actions read those fields, so it should run before any option is selected. The
 * follow-ups leave the screen through deep links, a result intent or a settings activity started
 * for a result.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.BottomSheetModel
import app.bav.BavStatusMapper
import app.contract.BankLinkView
import app.ui.listeners.BottomSheetListener
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import deeplink.DeepLinkNavigationHelper

class PaymentMethodPresenter(application: Application, private val view: BankLinkView) :
    ParentPresenter(application) {
    /**
     * Assigned only by restoreState when its bundle is non-null; both navigation paths check
     * isInitialized before storing it as the selected card.
     */
    private lateinit var card: Card
    private var statusModel: BankAccountVerificationStatusModel? = null
    /**
     * True when the arguments carry IS_FROM_PAY_BILL; it switches each follow-up between its
     * pay-bill-specific behaviour and a plain home/paybill deep link.
     */
    private var isFromPayBill = false

    // The click index carried by the bottom sheet model decides the follow-up action.
    private val listener: BottomSheetListener = object : BottomSheetListener {
        override fun onOptionSelected(index: Int) {
            // Only indices 0 and 2 trigger an action; any other index is ignored.
            when (index) {
                0 -> onFirstOptionSelected()
                2 -> onSecondOptionSelected()
            }
        }
    }

    private fun onSecondOptionSelected() {
        finishVerification()
    }

    private fun onFirstOptionSelected() {
        openPayBill()
    }

    private fun getMailAddressText(): String {
        // Joins two resource strings with a blank line; the address string is also passed to the
        // model as its own field in onMailPaymentSelected.
        return "${getString(R.string.mail_a_check_or_money)}\n\n${getString(R.string.mail_your_payment_address)}"
    }

    private fun finishVerification() {
        if (::card.isInitialized) {
            CardUtils.setSelectedCard(card)
        }
        // Coming from pay bill, the mapper decides whether the card can be paid from another
        // account: if so, the view gets an intent carrying result 1, otherwise the bank settings
        // screen opens. Outside pay bill it deep links to home/paybill with empty arguments.
        if (isFromPayBill) {
            val bankAccountResult =
                BavStatusMapper.isCardPayableViaOtherAccount(statusModel?.account, card)
            if (bankAccountResult) {
                val intent = Intent()
                intent.putExtra("bank_account_verification_status_result", 1)
                view.launchIntent(intent)
            } else {
                openBankAccountSettings()
            }
        } else {
            DeepLinkNavigationHelper.startDeepLink(
                application,
                "home/paybill",
                Bundle()
            )
        }
    }

    private fun openPayBill() {
        if (::card.isInitialized) {
            CardUtils.setSelectedCard(card)
        }
        // The express-payment flag is set only when the flow came from pay bill; otherwise the
        // deep link gets an empty Bundle.
        val args = if (isFromPayBill) {
            Bundle().apply {
                putBoolean("PAY_BILL_EXPRESS_PAYMENT_SELECTED", true)
            }
        } else {
            Bundle()
        }
        DeepLinkNavigationHelper.startDeepLink(
            application,
            "home/paybill",
            args
        )
    }

    private fun openBankAccountSettings() {
        val intent = Intent(application, SettingsProfileActivity::class.java)
        intent.putExtra("navigation_title", "Bank Account Information")
        val extras = Bundle()
        extras.putBoolean("is_from_pay_bill", true)
        // Reads card without an isInitialized check, so if restoreState has not set it this throws
        // UninitializedPropertyAccessException.
        extras.putString("SELECTED_CARD_ID", card.cardId)
        intent.putExtras(extras)
        // Request code 12 identifies this settings launch when its result comes back to the view.
        view.startActivityForResult(intent, 12)
    }

    private fun showBottomSheet(model: BottomSheetModel) {
        val bundle = Bundle()
        bundle.putParcelable("BOTTOM_SHEET_MODEL", model)
        view.startFlow(bundle, listener)
    }

    fun onCallCustomerService() {
        // Falls back to a fixed number when the support lookup returns null; the same value is put
        // into the description and also passed as a separate field.
        val phone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
        showBottomSheet(
            BottomSheetModel(
                getString(R.string.call_customer_service_title),
                application.getString(R.string.call_customer_service_description, phone),
                phone,
                getString(R.string.call_text),
                0,
                1
            )
        )
    }

    fun onMailPaymentSelected() {
        showBottomSheet(
            BottomSheetModel(
                getString(R.string.mail_your_payment_title),
                getMailAddressText(),
                getString(R.string.mail_your_payment_address),
                "",
                8,
                3
            )
        )
    }

    fun onUseDifferentBankAccount() {
        showBottomSheet(
            BottomSheetModel(
                getString(R.string.use_a_different_bank_account),
                getString(R.string.use_a_different_bank_account_description),
                "",
                getString(R.string.text_continue),
                0,
                2
            )
        )
    }

    fun onUseDebitCard() {
        val selectedCard = CardUtils.getCurrentCard()
        // The fee comes from the current card held by CardUtils, not from the restored card field.
        val debitFee = PaymentUtils.formatExpressDebitFee(selectedCard)
        showBottomSheet(
            BottomSheetModel(
                getString(R.string.use_a_debit_card_title),
                String.format(getString(R.string.use_a_debit_card_description), debitFee),
                "",
                getString(R.string.text_continue),
                0,
                0
            )
        )
    }

    fun restoreState(bundle: Bundle?) {
        bundle?.let { b ->
            val cardId = b.getString("SELECTED_CARD_ID")
            // getString can return null here, and the lookup receives that value as is.
            card = CardUtils.getCardFromCardId(cardId)
            isFromPayBill = b.getBoolean("IS_FROM_PAY_BILL", false)
            statusModel =
                b.getParcelable("bank_account_verification_status_model")
            statusModel?.account?.let {
                val accountNickName = it.bank
                // Builds the same label as the status screen, bank name plus account number
                // through formatLabelWithTail; a non-numeric account number throws on toLong.
                val accountNumber = it.accountNumber.toLong()
                val bankAccountName = AmountFormatter.formatLabelWithTail(
                    accountNickName,
                    accountNumber
                )
                view.showMessage(bankAccountName)
            }
        }
    }

    fun close() {
        // Only hides the loader; no field is reset, so a later option still uses the restored
        // state.
        view.hideLoader()
    }
}
