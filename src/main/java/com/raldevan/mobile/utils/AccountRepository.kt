package com.raldevan.mobile.utils

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
import com.raldevan.base.models.body.yodlee.BankAccountVerificationStatus
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import app.cache.ObjectCache
import app.config.AppConfig

/**
 * The customer's bank accounts as cached after they are loaded ("ALL_BANK_ACCOUNTS"), and the
 * helpers the bank account and verification screens read them through.
 */
object AccountRepository {

    /** At most this many bank accounts can be added. */
    private const val MAX_BANK_ACCOUNTS = 4

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getAccounts(): List<Account> =
        (ObjectCache.getInstance()["ALL_BANK_ACCOUNTS"] as? List<Account>) ?: emptyList()

    @JvmStatic
    fun getBankAccounts(): List<Account> = getAccounts()

    /** The accounts of a bank account reply, as a list without gaps (an absent reply gives none). */
    @JvmStatic
    fun toAccountList(accounts: List<Account?>?): List<Account> = accounts?.filterNotNull() ?: emptyList()

    @JvmStatic
    fun getBankAccountsFromCache(): List<Account> = getAccounts()

    /**
     * Another account can be added while fewer than four are saved.
     */
    @JvmStatic
    fun isAddAllowed(accounts: List<Account>?): Boolean = (accounts?.size ?: 0) < MAX_BANK_ACCOUNTS

    /**
     * Statuses 1 and 2 are the verified states an account can pay from.
     */
    @JvmStatic
    fun isVerifiedStatus(status: BankAccountVerificationStatus?): Boolean =
        status != null && (status.status == 1 || status.status == 2)

    /**
     * 0 for a checking account, 1 for a savings account, -1 otherwise.
     */
    @JvmStatic
    fun getAccountTypeIndex(accountType: String?): Int =
        when {
            accountType.equals("Checking", ignoreCase = true) -> 0
            accountType.equals("Savings", ignoreCase = true) -> 1
            else -> -1
        }

    @JvmStatic
    fun toBankAccountIdRequest(bankAccountId: Long): BankAccountIdRequest = BankAccountIdRequest(bankAccountId)

    /**
     * The digits of an account number as a number (0 when it has none), for labels that show its
     * last four digits.
     */
    @JvmStatic
    fun parseAccountId(accountNumber: String?): Long =
        accountNumber?.filter { it.isDigit() }?.takeLast(18)?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toAccountNumber(accountNumber: String?): Long = parseAccountId(accountNumber)

    @JvmStatic
    fun getAccountTail(accountNumber: String?): Long = parseAccountId(accountNumber)

    @JvmStatic
    fun maskAccountNumber(accountNumber: String?): Long = parseAccountId(accountNumber)

    @JvmStatic
    fun formatAccountNumber(accountNumber: String?): Long = parseAccountId(accountNumber)

    /**
     * The description shown for an account's verification status.
     */
    @JvmStatic
    fun getStatusTextRes(status: Int): Int =
        when (status) {
            0 -> R.string.bank_account_verification_in_progress_description
            1, 2 -> R.string.account_not_valid_warning_text
            3 -> R.string.bank_account_verification_required_description
            4 -> R.string.bank_account_not_verified_description
            else -> R.string.bank_account_verification_warning_message
        }

    @JvmStatic
    fun getStatusMessageId(status: Int): Int = getStatusTextRes(status)

    /**
     * The bank account verification (Yodlee) service is switched on by the configuration.
     */
    @JvmStatic
    fun isYodleeEnabled(): Boolean = AppConfig.getInstance()?.isCardFlow == true

    /**
     * The first card with a bank account ready to verify.
     */
    @JvmStatic
    fun findYodleeCard(cards: List<Card?>?): Card? =
        cards?.firstOrNull { it?.bankAccountVerificationStatus?.isReadyToVerify == true }

    /**
     * The accounts ready to verify.
     */
    @JvmStatic
    fun getYodleeAccounts(): List<Account> =
        getAccounts().filter { it.verificationStatus?.isReadyToVerify == true }

    /**
     * The accounts ready to verify, and how many there are.
     */
    @JvmStatic
    fun getYodleeBankAccountForValidationCount(): Pair<List<Account>, Int> {
        val accounts = getYodleeAccounts()
        return Pair(accounts, accounts.size)
    }

    /**
     * The accounts ready to verify for the given card.
     */
    @JvmStatic
    fun getVerificationAccounts(accounts: List<Account>?, cardId: String?): List<Account> =
        accounts.orEmpty().filter {
            it.verificationStatus?.isReadyToVerify == true && it.verificationStatus?.cardId == cardId
        }
}
