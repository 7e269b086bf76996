package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * data class to represent PendingActivity data
 */
@Parcelize
data class PendingActivity(val Amount: Int,
                           val Title: String,
                           val TransactionId: String) : Parcelable
