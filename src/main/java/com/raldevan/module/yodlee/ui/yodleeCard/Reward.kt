package com.raldevan.module.yodlee.ui.yodleeCard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * data class to represent Reward data
 */
@Parcelize
data class Reward(val Amount: Double,
                  val Name: String) : Parcelable
