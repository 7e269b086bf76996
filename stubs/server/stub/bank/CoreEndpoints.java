/*
 * The bank API stand-in's core endpoints (see BankApiServer): the configuration that the splash
 * screen asks for.
 */
package stub.bank;

import com.google.gson.JsonObject;

final class CoreEndpoints {

    private CoreEndpoints() {
    }

    static void register(BankApiServer server) {
        server.command("configuration", request -> configuration(request, server.baseUrl()));
    }

    /**
     * Fills in the configuration the app sent: its environment stays, the rest is this bank's;
     * its API and its website (the documents the app opens under WebsiteHomeUrl) are this server
     * (the app keeps ApiUrl as its base URL).
     */
    private static Response configuration(Request request, String apiUrl) {
        JsonObject sent = request.jsonObject();
        JsonObject configuration = new JsonObject();
        configuration.addProperty("Environment", sent.has("Environment") && !sent.get("Environment").isJsonNull()
                ? sent.get("Environment").getAsString() : "Production");
        configuration.addProperty("ApiUrl", apiUrl);
        configuration.addProperty("YodleeServiceDeepLinkingOn", true);
        // On unless a test turns the Okta sign-in off (state.doc("configuration") OktaFeatureOn).
        JsonObject settings = request.state().doc("configuration");
        configuration.addProperty("YodleeServiceFeatureOn",
                !settings.has("YodleeServiceFeatureOn") || settings.get("YodleeServiceFeatureOn").getAsBoolean());
        configuration.addProperty("OktaFeatureOn",
                !settings.has("OktaFeatureOn") || settings.get("OktaFeatureOn").getAsBoolean());
        JsonObject sections = new JsonObject();
        sections.addProperty("ApplicationStatus", "application-status");
        sections.addProperty("OffersUrl", "offers");
        sections.addProperty("CreditScoreTermsOfUse", "credit-score-terms");
        sections.addProperty("TermsOfUse", "terms-of-use");
        sections.addProperty("AddUpdateBank", "bank-accounts");
        configuration.add("WebsiteSectionUrl", sections);
        configuration.addProperty("ExpressAchPaymentFee", 9.95);
        configuration.addProperty("ExpressDebitPaymentFee", 9.95);
        configuration.addProperty("WebsiteMode", 0);
        configuration.addProperty("WebsiteHomeUrl", apiUrl);
        configuration.addProperty("IsResetPasswordEnabled", true);
        configuration.addProperty("UseMobileNumberValidation", true);
        configuration.addProperty("AccountSetupUrl", "account-setup");
        configuration.addProperty("NotificationsAndAlertsUrl", "notifications");
        configuration.addProperty("DueDateWarningDays", 5);
        configuration.addProperty("AutopayOtherAmountMaxValue", 5000.0);
        configuration.addProperty("AutopayOtherAmountMinValue", 25.0);
        configuration.addProperty("CardForgotPasswordResetMaxAttempts", 3);
        configuration.addProperty("CardRegistrationMaxAttempts", 3);
        configuration.addProperty("CodeForgotPasswordResetMaxAttempts", 3);
        configuration.addProperty("CodeRegistrationMaxAttempts", 3);
        configuration.addProperty("ForcedPasswordResetMaxAttempts", 3);
        configuration.addProperty("TemporaryAccessCodeMaxAttempts", 3);
        return Response.ok(configuration);
    }
}
