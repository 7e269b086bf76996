/*
 * Stand-in for Google Pay's Tap and Pay issuer API (com.google.android.gms:play-services-tapandpay),
 * which no registry serves. The wallet is not rebuilt: TapAndPayClient keeps one in-memory wallet
 * on this device. Adding a card hands over to the wallet's screen (TapAndPayActivity), started
 * for a result as the real API does, which makes the token and answers.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;

public final class TapAndPay {

    public static final int TOKEN_STATE_UNTOKENIZED = 1;
    public static final int TOKEN_STATE_PENDING = 2;
    public static final int TOKEN_STATE_NEEDS_IDENTITY_VERIFICATION = 3;
    public static final int TOKEN_STATE_SUSPENDED = 4;
    public static final int TOKEN_STATE_ACTIVE = 5;
    public static final int TOKEN_STATE_FELICA_PENDING_PROVISIONING = 6;

    public static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    public static final String ACTION_PUSH_TOKENIZE = "com.google.android.gms.tapandpay.PUSH_TOKENIZE";
    public static final String ACTION_TOKENIZE = "com.google.android.gms.tapandpay.TOKENIZE";
    public static final String ACTION_VIEW_TOKEN = "com.google.android.gms.tapandpay.VIEW_TOKEN";

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }
}
