/*
 * Groups referral link keys, A/B variant names and Okta flow types as shared constants.
 */
package app.logging

object FeatureFlags2 {
    val referralKeys: Set<String> = setOf("~feature", "~channel", "~campaign", "~referring_link")

    enum class AbVariant { ORIGINAL, VARIANTA, VARIANTB, VARIANTC }

    enum class OktaFlow {
        OKTA_SETUP_ACCOUNT,
        OKTA_FORGET_PASSWORD,
        OKTA_FORGET_USERNAME
    }
}
