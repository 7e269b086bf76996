/*
 * Holds one payment record parsed from a JSON response, with each property bound to its
 * capitalized JSON key through Gson's SerializedName annotation; only the due date, full amount
 * and minimum amount are readable by other code.
 */
package com.raldevan.base.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Private properties still take part in the generated equals, hashCode, toString and copy, so two
 * payments that differ only in paymentId compare unequal even though callers cannot read that
 * field.
 */
data class Payment(
        @SerializedName("DueDate")
        val dueDate: Long,
        @SerializedName("FullAmount")
        val fullAmount: Double,
        @SerializedName("MinimumAmount")
        val minimumAmount: Double,
        @SerializedName("PaymentReferenceNumber")
        private var paymentReferenceNumber: String? = null,
        @SerializedName("Amount")
        private val amount: Double? = null,
        @SerializedName("PaymentStatus")
        private val paymentStatus: String? = null,
        @SerializedName("BankAccountNumber")
        private val bankAccountNumber: String? = null,
        @SerializedName("BankAccountType")
        private val bankAccountType: Int = 0,
        @SerializedName("PaymentId")
        private val paymentId: Long = 0,
        @SerializedName("SubmittedDate")
        private val submittedDate: Long = 0,
        @SerializedName("Type")
        private val type: Int = 0,
        @SerializedName("PaymentDate")
        private val paymentDate: Long = 0,
        @SerializedName("IsCancellable")
        private val isCancellable: Boolean = false,
        @SerializedName("IsAutomatic")
        private val isAutomatic: Boolean = false)
