package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * data class to represent PendingPayment data
 */
@Parcelize
data class PendingPayment(val Amount: Double,
                          val BankAccountNumber: String,
                          val BankAccountType: Int,
                          val IsAutomatic: Boolean,
                          val IsCancellable: Boolean,
                          val PaymentDate: Int,
                          val PaymentId: Int,
                          val PaymentReferenceNumber: String,
                          val PaymentStatus: String,
                          val SubmittedDate: Int,
                          val Type: Int) : Parcelable
