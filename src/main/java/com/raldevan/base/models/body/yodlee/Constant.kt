/*
 * Result string constants, where NOT_REGISTERED and RESULT_NOT_REGISTERED hold identical text and
 * RESULT_RECENTLY_CHANGED matches ContactData's constant of the same name.
 */
package com.raldevan.base.models.body.yodlee

object Constant {
    const val RESULT_SUCCESSFUL = "Successful"
    const val RESULT_FAILED = "Failed"
    const val RESULT_ALREADY_REGISTERED = "AlreadyRegistered"
    const val RESULT_RECENTLY_CHANGED = "Recentlychanged"
    const val NOT_REGISTERED = "NotRegistered"
    const val RESULT_NOT_REGISTERED = "NotRegistered"
}
