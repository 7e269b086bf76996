/*
 * Forwards throwables and breadcrumb lines to Firebase Crashlytics; logFormatted joins its four
 * values with " - ", so ("a", null, 5, "b") logs "a - null - 5 - b".
 */
package com.raldevan.mobile.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogger {
    @JvmStatic
    fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    @JvmStatic
    fun logFormatted(firstStr: String?, secondStr: String?, intVal: Long, lastStr: String?) {
        FirebaseCrashlytics.getInstance().log(
            String.format("%s - %s - %s - %s", firstStr, secondStr, intVal.toString(), lastStr))
    }
}
