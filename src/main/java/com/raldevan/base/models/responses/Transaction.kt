package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

//This is the model created for parsing the transaction API response
data class Transaction(@SerializedName("TransactionId")
                       private var transactionId: String? = null,
                       @SerializedName("Title")
                       private val title: String? = null,
                       @SerializedName("Amount")
                       private val amount: Double? = null,
                       @SerializedName("RecentTransactionCount")
                       private val recentTransactions: String? = null,
                       @SerializedName("CardId")
                       private var cardId: String? = null)
