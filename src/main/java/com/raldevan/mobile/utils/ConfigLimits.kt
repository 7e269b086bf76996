/*
 * Exposes configuration limits read from the ConfigurationResponse stored under the
 * "configResponse" key of ObjectCache, each with a hard-coded fallback. Every getter repeats the
 * lookup on each read, so values follow whatever response is cached at that moment, and reads made
 * before a response is cached get the fallbacks.
 */
package com.raldevan.mobile.utils

import app.cache.ObjectCache
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse

object ConfigLimits {
    /**
     * Inline, so this body is copied into each call site; a missing entry, an entry of another
     * type or a null field all yield -1.0.
     */
    inline val autopayOtherAmountMaxValue: Double
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.autopayOtherAmountMaxValue ?: -1.0
        }

    inline val autopayOtherAmountMinValue: Double
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            // Falls back to 0.0, not the -1.0 used by the maximum.
            return (configValue as? ConfigurationResponse)?.autopayOtherAmountMinValue ?: 0.0
        }

    /**
     * The attempt limits below all fall back to 3, so with nothing cached each of them reads as 3.
     */
    inline val cardForgotPasswordResetMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.cardForgotPasswordResetMaxAttempts
                    ?: 3
        }

    inline val cardRegistrationMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.cardRegistrationMaxAttempts ?: 3
        }

    inline val codeForgotPasswordResetMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.codeForgotPasswordResetMaxAttempts
                    ?: 3
        }

    inline val codeRegistrationMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.codeRegistrationMaxAttempts ?: 3
        }

    inline val forcedPasswordResetMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.forcedPasswordResetMaxAttempts ?: 3
        }

    inline val temporaryAccessCodeMaxAttempts: Int
        get() {
            val configValue = ObjectCache.getInstance().get("configResponse")
            return (configValue as? ConfigurationResponse)?.temporaryAccessCodeMaxAttempts ?: 3
        }
}
