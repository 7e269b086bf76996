/*
 * Sends user and environment data to Dynatrace, but only while the "dynatrace_oneagent_rum"
 * feature flag is on.
 */
package com.raldevan.mobile.utils

import com.dynatrace.android.agent.Dynatrace

@Suppress("NOTHING_TO_INLINE")
inline fun reportValue(value: Long) {
    if (ApptimizeFlags.isFeatureFlagOn("dynatrace_oneagent_rum")) {
        try {
            // The value becomes the Dynatrace user identity as its decimal string, and any
            // exception is only printed.
            Dynatrace.identifyUser(value.toString())
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

}

fun reportEnvironment(testUrl: String) {
    if (ApptimizeFlags.isFeatureFlagOn("dynatrace_oneagent_rum")) {
        val actionEnvironment = Dynatrace.enterAction("Environment Selection")
        // Both substrings are removed wherever they occur, and the remainder is reported under
        // "environment".
        actionEnvironment.reportValue(
            "environment",
            testUrl.replace("/jumphost/api/", "").replace("https://", "")
        )
        actionEnvironment.leaveAction()
    }

}
