/*
 * Gson maps each property to the JSON key in its SerializedName. Nullable properties stay null
 * when a reply lacks their key. Gson leaves null properties out when it writes the request, so a
 * request carries only the fields set on it.
 */
package com.raldevan.base.models.body.yodlee.auth

import com.google.gson.annotations.SerializedName

/**
 * Sent as the configuration request (environment, and the api url when the user changed it) and
 * returned filled in by the configuration command.
 */
class ConfigurationResponse {

    @SerializedName("Environment")
    var environment: String? = null

    @SerializedName("ApiUrl")
    var apiUrl: String? = null

    @SerializedName("YodleeServiceFeatureOn")
    var yodleeServiceFeatureOn: Boolean? = null

    @SerializedName("YodleeServiceDeepLinkingOn")
    var yodleeServiceDeepLinkingOn: Boolean? = null

    @SerializedName("OktaFeatureOn")
    var oktaFeatureOn: Boolean? = null

    /**
     * A nested object, read and written with the WebsiteSectionUrl mapping.
     */
    @SerializedName("WebsiteSectionUrl")
    var websiteSectionUrl: WebsiteSectionUrl? = null

    @SerializedName("ExpressAchPaymentFee")
    var expressAchPaymentFee: Double? = null

    @SerializedName("ExpressDebitPaymentFee")
    var expressDebitPaymentFee: Double? = null

    /**
     * Non-null with a default: when the key is absent, this stays 0. dueDateWarningDays behaves
     * the same, and isResetPasswordEnabled stays false.
     */
    @SerializedName("WebsiteMode")
    var websiteMode: Int = 0

    @SerializedName("WebsiteHomeUrl")
    var websiteHomeUrl: String? = null

    @SerializedName("IsResetPasswordEnabled")
    var isResetPasswordEnabled: Boolean = false

    /**
     * The property name differs from its key; only UseMobileNumberValidation appears in the JSON.
     */
    @SerializedName("UseMobileNumberValidation")
    var isUseMobileNumberValidation: Boolean? = null

    @SerializedName("AccountSetupUrl")
    var accountSetupUrl: String? = null

    @SerializedName("NotificationsAndAlertsUrl")
    var notificationsAndAlertsUrl: String? = null

    @SerializedName("DueDateWarningDays")
    var dueDateWarningDays: Int = 0

    @SerializedName("AutopayOtherAmountMaxValue")
    var autopayOtherAmountMaxValue: Double? = null

    @SerializedName("AutopayOtherAmountMinValue")
    var autopayOtherAmountMinValue: Double? = null

    /**
     * The attempt limits are nullable, so a reply that omits one gives null rather than 0.
     */
    @SerializedName("CardForgotPasswordResetMaxAttempts")
    var cardForgotPasswordResetMaxAttempts: Int? = null

    @SerializedName("CardRegistrationMaxAttempts")
    var cardRegistrationMaxAttempts: Int? = null

    @SerializedName("CodeForgotPasswordResetMaxAttempts")
    var codeForgotPasswordResetMaxAttempts: Int? = null

    @SerializedName("CodeRegistrationMaxAttempts")
    var codeRegistrationMaxAttempts: Int? = null

    @SerializedName("ForcedPasswordResetMaxAttempts")
    var forcedPasswordResetMaxAttempts: Int? = null

    @SerializedName("TemporaryAccessCodeMaxAttempts")
    var temporaryAccessCodeMaxAttempts: Int? = null
}
