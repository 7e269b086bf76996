/*
 * Carries one card account as delivered in a JSON response, with Gson binding each PascalCase key
 * through its SerializedName annotation onto a property. Amounts such as balance, limits and
 * available cash are held as Double, and the account id appears both as a Long and as a separate
 * encrypted string. Nested types hold the due payment, pending payments, pending and recent
 * transactions, and rewards.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Donations is the only private, mutable property, so callers outside the class cannot read it,
 * yet it still takes part in the generated equals, hashCode, toString and copy.
 */
data class Card(
    @SerializedName("AvailableCash")
    val availableCash: Double,
    @SerializedName("AvailableCredit")
    val availableCredit: Double,
    @SerializedName("Balance")
    val balance: Double,
    @SerializedName("CardId")
    val cardId: String,
    @SerializedName("CardNumber")
    val cardNumber: String,
    @SerializedName("CardType")
    val cardType: String,
    @SerializedName("CashLimit")
    val cashLimit: Double,
    @SerializedName("CreditAccountId")
    val creditAccountId: Long,
    @SerializedName("CreditAccountIdEncrypt")
    val creditAccountIdEncrypt: String,
    @SerializedName("CreditLimit")
    val creditLimit: Double,
    @SerializedName("CreditScoreOpted")
    val creditScoreOpted: Boolean,
    @SerializedName("DaysDelinquent")
    val daysDelinquent: Long,
    @SerializedName("Donations")
    private var donations: List<Donations>? = null,
    @SerializedName("FirstName")
    val firstName: String,
    @SerializedName("FiservRewardsProductId")
    val fiservRewardsProductId: String?,
    @SerializedName("IsPastDue")
    val isPastDue: Boolean,
    @SerializedName("IsScoreAvailable")
    val isScoreAvailable: Boolean,
    @SerializedName("LastName")
    val lastName: String,
    @SerializedName("LastStatementBalance")
    val lastStatementBalance: Double,
    @SerializedName("Payment")
    val payment: Payment,
    @SerializedName("PendingActivities")
    val pendingActivities: List<Transaction>,
    @SerializedName("PendingPayments")
    val pendingPayments: List<Payment>,
    @SerializedName("ProductGroupName")
    val productGroupName: String,
    @SerializedName("RealCardId")
    val realCardId: String,
    @SerializedName("RecentTransactions")
    val recentTransactions: List<Transaction>,
    @SerializedName("Rewards")
    val rewards: List<Reward>,
    @SerializedName("TotalPaymentsCredits")
    val totalPaymentsCredits: Double,
    @SerializedName("TotalTransactions")
    val totalTransactions: Double
)
