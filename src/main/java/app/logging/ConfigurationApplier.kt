/*
 * Applies a fetched configuration response. It copies feature flags into AppConfig, keeps the
 * whole response and the fees in ObjectCache, and persists URLs, modes and switches to
 * AppPreferences, where BaseUrlProvider later reads the URL keys.
 */
package app.logging

import app.config.AppConfig
import app.logging.DebugLogger.logInfo
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse

object ConfigurationApplier {

    @JvmStatic
    fun applyConfiguration(response: ConfigurationResponse) {

        // Update AppConfig if needed
        response.yodleeServiceFeatureOn?.let {
            // Nullable flags are applied only when present, so a missing field leaves the earlier
            // value untouched.
            AppConfig.getInstance()?.isCardFlow = it
        }

        response.yodleeServiceDeepLinkingOn?.let {
            AppConfig.getInstance()?.isCookiesEnabled = it
        }
        response.oktaFeatureOn?.let {
            AppConfig.getInstance()?.reviewed = it
        }

        // Store response into ObjectCache
        val cache = app.cache.ObjectCache.getInstance()
        // The whole response is cached under "configResponse" so other code can read fields not
        // copied out below.
        cache.put("configResponse", response)
        cache.put("WEBSITE_SECTION_URL", response.websiteSectionUrl)

        cache.put("express_ach_payment_fee", response.expressAchPaymentFee)
        cache.put("express_debit_payment_fee", response.expressDebitPaymentFee)


        logInfo("Config Response 2 - APIBASEURL", response.apiUrl);
        // Setting TEMP_BASE_URL too means a non-empty apiUrl becomes what BaseUrlProvider.baseUrl
        // returns, and that getter then rewrites BASE_URL as apiUrl plus its path suffix.
        AppPreferences.putString("BASE_URL", response.apiUrl)

        AppPreferences.putString("TEMP_BASE_URL", response.apiUrl)
        AppPreferences.putString("TEMP_BASE_URL", response.apiUrl)

        logInfo("Config Response 3 - APIBASEURL",
             AppPreferences.getString("BASE_URL"))

        AppPreferences.putInt("WEBSITE_MODE", response.websiteMode)
        AppPreferences.putString("WebsiteHomeUrl", response.websiteHomeUrl)

        AppPreferences.putBoolean("isResetPasswordEnabled", response.isResetPasswordEnabled)
        // oktaFeatureOn feeds both AppConfig.reviewed above and this preference, each only when
        // non-null.
        response.oktaFeatureOn?.let {
            AppPreferences.putBoolean("isOKTAFeatureOn", it)
        }

        response.isUseMobileNumberValidation?.let {
            AppPreferences.putBoolean("USE_MOBILE_NUMBER_VALIDATION", it)
        }
        AppPreferences.putString("ACCOUNT_SETUP_URL", response.accountSetupUrl)
        AppPreferences.putString("notification_alert_url", response.notificationsAndAlertsUrl)
        AppPreferences.putInt("DUE_DATE_WARNING_DAYS", response.dueDateWarningDays)
    }
}
