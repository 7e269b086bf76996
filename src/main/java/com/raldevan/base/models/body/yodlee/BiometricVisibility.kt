package com.raldevan.base.models.body.yodlee

import androidx.annotation.IntDef

/**
 * This annotation defines the visibility of the biometric view
 * based on current visible screen or navigation to other activity
 */
@Retention(AnnotationRetention.BINARY)
@IntDef(
        BiometricVisibility.STATE_VISIBLE,
        BiometricVisibility.STATE_ACTIVITY_NAVIGATION,
        BiometricVisibility.STATE_DEEP_LINK_NAVIGATION)
/**
 * Lint flags any int other than 0, 1 or 2 where this annotation applies.
 */
annotation class BiometricVisibility {
    /**
     * Both nonzero states mean hidden, differing only in cause.
     */
    companion object {
        // biometric view is visible
        const val STATE_VISIBLE: Int = 0

        // biometric view is NOT visible because of navigation to some other activity
        const val STATE_ACTIVITY_NAVIGATION: Int = 1

        // biometric view is NOT visible because of navigation from deep links
        const val STATE_DEEP_LINK_NAVIGATION: Int = 2
    }
}
