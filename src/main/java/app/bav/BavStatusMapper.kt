/*
 * Turns a BAVStatusIntentModel, which carries the account, card, context, navigation screen and
 * pay-bill flag, into the models a bank account verification alert shows. buildAlert picks the
 * title, image and description from the account's verification status, or from the navigation
 * screen through buildInvalidAccountAlert when no known status is present. buildAlertModel then
 * adds the visible payment options from buildStatus and the due-date panel from
 * buildPaymentDueInfo. Both of those consult hasMinimumPaymentDue, so a due minimum payment hides
 * the mail option and adds the due panel together. The object holds no state of its own; it reads
 * bank accounts from AccountRepository and strings from the model's context.
 */
package app.bav

import android.content.Context
import app.bankverification.model.AdditionalOptionsModel
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.PaymentDueModel
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.PaymentUtils
import java.util.Calendar

public object BavStatusMapper {

    @JvmStatic
    public fun buildStatus(bavStatusIntentModel: BAVStatusIntentModel): AdditionalOptionsModel {
        // Computed once and used for both the bank option check and the mail option, so a due
        // minimum hides the mail option in every flow.
        val isMinimumPaymentDue: Boolean = hasMinimumPaymentDue(bavStatusIntentModel)
        // Outside the pay-bill flow the card option is always shown; inside it, visibility is
        // whatever PaymentUtils.isExpressEligible reports for the card.
        val isPayWithCardVisible: Boolean = if (bavStatusIntentModel.isFromPayBill)
            PaymentUtils.isExpressEligible(bavStatusIntentModel.card)
        else true
        // Inside this branch the fromPayBill argument is always true, so only the account status,
        // the due state and the other-account fallback decide the bank option.
        val isPayWithAccountVisible: Boolean = if (bavStatusIntentModel.isFromPayBill) isAccountUsable(
                bavStatusIntentModel.account,
                !isMinimumPaymentDue,
                bavStatusIntentModel.isFromPayBill,
                bavStatusIntentModel.card
        ) else true
        return AdditionalOptionsModel.AdditionalOptionsModelBuilder()
                .setCardOptionVisible(isPayWithCardVisible)
                .setBankOptionVisible(isPayWithAccountVisible)
                .setMailOptionVisible(!isMinimumPaymentDue)
                .build()
    }

    /**
     * A status of 1 or 2 counts as usable only while no minimum payment is due; for example status
     * 1 with a minimum of 25 due soon skips the first branch and falls through to the check on
     * other accounts.
     */
    private fun isAccountUsable(account: Account?,
                                isMinimumPaymentNotDue: Boolean,
                                fromPayBill: Boolean,
                                card: Card?): Boolean {
        if (account != null
                && account.verificationStatus != null
                && (account.verificationStatus.status == 1
                        || account.verificationStatus.status == 2)
                && isMinimumPaymentNotDue
                && fromPayBill
        ) {
            return true
        }
        // Reached for any other status, a null account or a null status, so another verified
        // account can still make the bank option visible.
        return isCardPayableViaOtherAccount(account, card)
    }

    /**
     * Checks other Account's verification status if they are valid or not
     */
    @JvmStatic
    public fun isCardPayableViaOtherAccount(account: Account?, card: Card?): Boolean {
        // Returns false when the repository list is empty, the card is null or the card has no id.
        val accounts = AccountRepository.getBankAccounts()
        if (!CommonUtils.isListEmpty(accounts) && card != null && card.cardId != null) {
            val accountsSize = accounts.size
            var index = 0
            while (index < accountsSize) {
                val accountObj = accounts[index]
                val isVerified = accountObj.isVerified
                val isSameAccount = account != null
                        && accountObj.bankAccountId == account.bankAccountId
                // Stops at the first verified account whose bankAccountId differs from the given
                // one, and with a null account any verified account qualifies. The answer then
                // rests only on PaymentUtils.isAchPaymentAllowed for the card, and later accounts
                // are not examined.
                if (isVerified && !isSameAccount) {
                    return PaymentUtils.isAchPaymentAllowed(card)
                }
                index++
            }
        }
        return false
    }

    /**
     * Status codes 0 to 4 each select a fixed text and image, and codes 1 and 2 both give the
     * not-valid wording with the last four characters of the account number. Every path, including
     * the fallback, reads the context with !!, so callers must supply a non-null context.
     */
    @JvmStatic
    public fun buildAlert(bavStatusIntentModel: BAVStatusIntentModel): BankAccountVerificationStatusModel? {
        val account: Account? = bavStatusIntentModel.account
        var model: BankAccountVerificationStatusModel? = null
        val verificationStatus: BankAccountVerificationStatus? = account?.verificationStatus
        // The alert follows the account's verification status; without a known status the navigation screen decides
        when (verificationStatus?.status) {
            0 -> {
                val bavMessage: String = bavStatusIntentModel.context!!.getString(R.string.bank_account_verification_in_progress)
                val bavMessageDescription: String = bavStatusIntentModel.context.getString(R.string.bank_account_verification_in_progress_description)
                model = buildAlertModel(bavMessage, R.drawable.ic_bav_in_progress, bavMessageDescription, bavStatusIntentModel)
            }
            2 -> {
                val not_valid: String = bavStatusIntentModel.context!!.getString(R.string.bank_account_not_valid)
                val not_valid_description: String = bavStatusIntentModel.context.getString(R.string.bank_account_not_valid_description, AppUtils.getLastFourChars(bavStatusIntentModel.account.accountNumber))
                model = buildAlertModel(not_valid, R.drawable.account_verification_fail, not_valid_description, bavStatusIntentModel)
            }
            4 -> {
                val not_verified: String = bavStatusIntentModel.context!!.getString(R.string.bank_account_not_verified)
                val not_verified_description: String = bavStatusIntentModel.context.getString(R.string.bank_account_not_verified_description)
                model = buildAlertModel(not_verified, R.drawable.account_verification_fail, not_verified_description, bavStatusIntentModel)
            }
            3 -> {
                val bavAccountVerificationRequired: String = bavStatusIntentModel.context!!.getString(R.string.bank_account_verification_required)
                val bankAccountVerificationRequiredDescription: String = bavStatusIntentModel.context.getString(R.string.bank_account_verification_required_description)
                model = buildAlertModel(
                        bavAccountVerificationRequired,
                        R.drawable.ic_bank_account_verification_required_alert,
                        bankAccountVerificationRequiredDescription,
                        bavStatusIntentModel
                )
            }
            1 -> {
                val title: String = bavStatusIntentModel.context!!.getString(R.string.bank_account_not_valid)
                val description: String = bavStatusIntentModel.context.getString(R.string.bank_account_not_valid_description, AppUtils.getLastFourChars(bavStatusIntentModel.account.accountNumber))
                model = buildAlertModel(title, R.drawable.account_verification_fail, description, bavStatusIntentModel)
            }
            else -> model = buildInvalidAccountAlert(bavStatusIntentModel)
        }
        return model
    }

    /**
     * Every alert passes through here, so the payment options and the due panel are rebuilt from
     * the same intent model for each alert, and hasMinimumPaymentDue is evaluated once for each of
     * them.
     */
    @JvmStatic
    public fun buildAlertModel(
            title: String,
            image: Int,
            description: String,
            bavStatusIntentModel: BAVStatusIntentModel
    ): BankAccountVerificationStatusModel? {
        val additionalOptionsModel: AdditionalOptionsModel = buildStatus(bavStatusIntentModel)
        return BankAccountVerificationStatusModel.BankAccountVerificationStatusModelBuilder()
                .setTitle(title)
                .setImage(image)
                .setDescription(description)
                .setAccount(bavStatusIntentModel.account)
                .setAdditionalOptionsModel(additionalOptionsModel)
                .setPaymentDueModel(buildPaymentDueInfo(bavStatusIntentModel.context, bavStatusIntentModel))
                .build()
    }

    /**
     * It will build the payment due info
     */
    @JvmStatic
    public fun buildPaymentDueInfo(context: Context?, bavStatusIntentModel: BAVStatusIntentModel): PaymentDueModel? {
        // The context argument, not the intent model's, supplies the strings; buildAlertModel
        // passes the model's own context, so the two match on that path.
        val card: Card? = bavStatusIntentModel.card
        val isMinimumPaymentDue: Boolean = hasMinimumPaymentDue(bavStatusIntentModel)
        // This returns null unless the minimum amount is above 0 and DateUtil reports the due
        // date as soon.
        if (isMinimumPaymentDue) {
            val formattedDate: String = formatDueDate(context, card)
            return PaymentDueModel.Builder()
                    .setDueDateTitle(formattedDate)
                    .setDueDateDescription(context?.getString(R.string.payment_due_description))
                    .build()
        }
        return null
    }

    /**
     * Chooses past or future wording by comparing the due date, held in seconds, with the start of
     * today in the device's default time zone, then lets AppUtils.formatDueDate build the text.
     */
    private fun formatDueDate(context: Context?, card: Card?): String {
        // A missing card, payment or due date becomes 0, which is earlier than today's start and
        // so takes the "was due on" wording.
        val dueTimeInSeconds: Long = card?.payment?.dueDate ?: 0

        //Get calendar set to current date and time Set the calendar to start of today
        val calendar: Calendar = Calendar.getInstance()
        // Zeroing the time fields makes a due time anywhere in today count as not past; for
        // example a due time equal to today's midnight is not less than todayTimeInSeconds and
        // gets the "is due on" wording.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        //Get the time of today (start) in seconds
        val todayTimeInSeconds: Long = calendar.timeInMillis / 1000
        val context_text: String?
        if (dueTimeInSeconds < todayTimeInSeconds) {
            context_text = context?.getString(R.string.payment_was_due_on)
        } else {
            context_text = context?.getString(R.string.payment_is_due_on)
        }
        return AppUtils.formatDueDate(card, context_text)
    }

    /**
     * Reached when the account has no verification status or a status outside 0 to 4. Navigation
     * screens 1, 2 and 4 share the description asking for another payment source; 10 uses the
     * verification-required text and image.
     */
    private fun buildInvalidAccountAlert(defaultBAVIntentModel: BAVStatusIntentModel): BankAccountVerificationStatusModel? {
        var model: BankAccountVerificationStatusModel? = null
        // The alert follows the navigation screen value
        when (defaultBAVIntentModel.navigationScreen) {
            1 -> {
                val bankAccountNotAdded: String = defaultBAVIntentModel.context!!.getString(R.string.bank_account_not_added)
                val description: String = defaultBAVIntentModel.context.getString(R.string.You_will_need_to_provide_another_source_for_making_a_payment)
                model = buildAlertModel(bankAccountNotAdded, R.drawable.account_verification_fail, description, defaultBAVIntentModel)
            }
            2 -> {
                val bankAccountNotVerified: String = defaultBAVIntentModel.context!!.getString(R.string.bank_account_not_verified)
                val description: String = defaultBAVIntentModel.context.getString(R.string.You_will_need_to_provide_another_source_for_making_a_payment)
                model = buildAlertModel(bankAccountNotVerified, R.drawable.account_verification_fail, description, defaultBAVIntentModel)
            }
            4 -> {
                val bankAccountNotUpdated: String = defaultBAVIntentModel.context!!.getString(R.string.bank_account_not_updated)
                val You_will_need_to_provide_another_source_for_making_a_payment: String = defaultBAVIntentModel.context.getString(R.string.You_will_need_to_provide_another_source_for_making_a_payment)
                model = buildAlertModel(bankAccountNotUpdated, R.drawable.account_verification_fail, You_will_need_to_provide_another_source_for_making_a_payment, defaultBAVIntentModel)
            }
            10 -> {
                val bankAccountVerificationRequired: String = defaultBAVIntentModel.context!!.getString(R.string.bank_account_verification_required)
                val description: String = defaultBAVIntentModel.context.getString(R.string.bank_account_verification_required_description)
                model = buildAlertModel(
                        bankAccountVerificationRequired,
                        R.drawable.ic_bank_account_verification_required_alert,
                        description,
                        defaultBAVIntentModel
                )
            }
            else -> {
                // Any other navigation screen falls back to the not-valid alert; here the account
                // and its number are read null-safely, and an empty string is passed when either
                // is missing.
                val title: String = defaultBAVIntentModel.context!!.getString(R.string.bank_account_not_valid)
                val description: String = defaultBAVIntentModel.context.getString(R.string.bank_account_not_valid_description,
                    AppUtils.getLastFourChars(
                        defaultBAVIntentModel.account?.accountNumber ?: ""))
                model = buildAlertModel(title, R.drawable.account_verification_fail, description, defaultBAVIntentModel)
            }
        }
        return model
    }

    /**
     * True only when both parts hold: DateUtil.isDueSoon accepts the card's due date and the
     * minimum amount is above zero. For example a minimum of 25 due soon gives true, while a
     * minimum of 0 or a missing card, payment or amount gives false whatever the date.
     */
    private fun hasMinimumPaymentDue(defaultBAVIntentModel: BAVStatusIntentModel): Boolean {
        val hasMiniMumPayment: Boolean =
                (defaultBAVIntentModel.card?.payment?.minimumAmount?.toDouble() ?: 0.0) > 0
        return DateUtil.isDueSoon(
                defaultBAVIntentModel.card?.payment?.dueDate
        ) && hasMiniMumPayment
    }

    /**
     * Maps the given value to its status code
     */
    @JvmStatic
    public fun toStatusCode(status: Int): Int {
        // Takes the same four values that buildInvalidAccountAlert switches on, 1, 2, 4 and 10,
        // and maps them to 3, 4, 5 and 6; every other input, 0 and negatives included, gives 2.
        // For example 10 becomes 6 and 3 becomes 2.
        return when (status) {
            1 -> 3
            2 -> 4
            4 -> 5
            10 -> 6
            else -> 2
        }
    }
}
