/*
 * Holds one card account's summary, as a list of which the repository's all-cards call returns,
 * built by Gson from JSON and passed between Android components as a Parcelable.
 */
package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AllCardsResponse(
        val AvailableCash: Int,
        val AvailableCredit: Int,
        val Balance: Double,
        val CardId: String,
        val CardNumber: String,
        val CardType: String,
        val CashLimit: Int,
        val CreditCardExpireDate: String?,
        val CreditLimit: Int,
        val CreditScoreOpted: Boolean,
        val DaysDelinquent: Int,
        val FirstName: String,
        val IsCardActivated: Boolean?,
        val IsPastDue: Boolean,
        val IsScoreAvailable: Boolean,
        val LastName: String,
        val LastStatementBalance: Double,
        val Payment: Payment,
        val PendingActivities: List<PendingActivity>,
        val PendingPayments: List<PendingPayment>,
        val RecentTransactions: List<RecentTransaction>,
        val Rewards: List<Reward>,
        val TotalPaymentsCredits: Double,
        @SerializedName("RewardsProductType")
        val rewardsProductType: String,
        @SerializedName("SourceCode")
        val sourceCode: String
) : Parcelable
