package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * data class to represent a recent transaction
 */
@Parcelize
data class RecentTransaction(val Amount: Double,
                             val Title: String,
                             val TransactionId: String) : Parcelable
