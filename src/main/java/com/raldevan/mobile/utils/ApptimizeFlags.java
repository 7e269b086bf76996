/*
 * Reads Apptimize feature flags and experiment variables. Each getter declares its variable by
 * name with a default value and returns the value Apptimize reports for it. The variables are
 * created again on every call rather than kept in fields.
 */
package com.raldevan.mobile.utils;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeVar;

public class ApptimizeFlags {
    public static final String PAYMENT_ERROR_TRACKING_FLAG_KEY = "payment_error_analytics_tracking_flag";
    private static final String IS_CMC_PILOT_FLAG = "isCmcPilot";
    private static final String AMEX_SECOND_ACCOUNT_HEADLINE_VARIANT_TYPE = "amexSecondAccountHeadlineVariantType";
    private static final String VISA_SECOND_ACCOUNT_HEADLINE_VARIANT_TYPE = "visaSecondAccountHeadlineVariantType";
    private static final String SINGLE_AMEX_CARD_OFFERS_VARIANTS = "singleAmexCardOffersVariantType";
    private static final String CREDIT_PROTECTION_IN_MA_VARIANT_TYPE = "creditProtectionInMAVariant2";
    private static final String REFER_A_FRIEND_VARIANT_TYPE = "referAFriendVariant";

    /**
     * Passes the key to Apptimize.isFeatureFlagOn. AnalyticsHelper.trackPaymentError uses it with
     * PAYMENT_ERROR_TRACKING_FLAG_KEY to decide whether to track.
     */
    public static boolean isFeatureFlagOn(String flagKey) {
        return Apptimize.isFeatureFlagOn(flagKey);
    }

    public static boolean isCmcPilotEnabled() {
        // Declared with a default of false, and the value is unboxed to a primitive boolean.
        final ApptimizeVar<Boolean> isCmcPilot = ApptimizeVar.createBoolean(IS_CMC_PILOT_FLAG, Boolean.FALSE);
        return (boolean) isCmcPilot.value();
    }

    /**
     * Each of the three integer variant getters declares a default of 0.
     */
    public static int getAmexSecondAccountHeadlineVariant() {
        final ApptimizeVar<Integer> secondAccountHeadline = ApptimizeVar.createInteger(AMEX_SECOND_ACCOUNT_HEADLINE_VARIANT_TYPE, 0);
        return secondAccountHeadline.value();
    }

    public static int getVisaSecondAccountHeadlineVariant() {
        final ApptimizeVar<Integer> secondAccountHeadline = ApptimizeVar.createInteger(VISA_SECOND_ACCOUNT_HEADLINE_VARIANT_TYPE, 0);
        return secondAccountHeadline.value();
    }

    public static int getSingleAmexCardOffersVariant() {
        final ApptimizeVar<Integer> singleAmexCardOffers = ApptimizeVar.createInteger(SINGLE_AMEX_CARD_OFFERS_VARIANTS, 0);
        return singleAmexCardOffers.value();
    }

    /**
     * The two string getters declare defaults of "variant2Bullets" and "Control".
     */
    public static String getCreditProtectionInMAVariant() {
        final ApptimizeVar<String> CreditProtectionInMAVariant = ApptimizeVar.createString(CREDIT_PROTECTION_IN_MA_VARIANT_TYPE, "variant2Bullets");
        return CreditProtectionInMAVariant.value();
    }

    public static String getReferAFriendVariant() {
        final ApptimizeVar<String> referAFriendVariant =
                ApptimizeVar.createString(REFER_A_FRIEND_VARIANT_TYPE, "Control");
        return referAFriendVariant.value();
    }
}
