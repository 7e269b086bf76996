package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * data class to represent a payment with its due date, full amount and minimum amount
 */
@Parcelize
data class Payment(val DueDate: Long,
                   val FullAmount: Double,
                   val MinimumAmount: Double): Parcelable
