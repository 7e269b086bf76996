/*
 * Stand-in for the Tap and Pay client (see TapAndPay in this folder). The wallet's tokens are
 * kept in memory for the process; the wallet id and the hardware id are fixed for this device.
 * Adding or verifying a card opens the wallet's screen (TapAndPayActivity), which makes the token.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TapAndPayClient {

    private static final List<TokenInfo> TOKENS = new ArrayList<>();
    /** Play services answers from its own process: a moment later, not at once. */
    private static final Executor PLAY_SERVICES = Executors.newSingleThreadExecutor();

    private final Activity activity;

    TapAndPayClient(Activity activity) {
        this.activity = activity;
    }

    private String deviceId(String kind) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((kind + "|" + device).getBytes()).toString();
    }

    private static <T> Task<T> answer(T value) {
        return Tasks.call(PLAY_SERVICES, () -> {
            Thread.sleep(100);
            return value;
        });
    }

    public Task<String> getActiveWalletId() {
        return answer(deviceId("wallet"));
    }

    public Task<String> getStableHardwareId() {
        return answer(deviceId("hardware"));
    }

    public Task<List<TokenInfo>> listTokens() {
        synchronized (TOKENS) {
            return answer(new ArrayList<>(TOKENS));
        }
    }

    public Task<PendingIntent> viewToken(ViewTokenRequest request) {
        synchronized (TOKENS) {
            for (TokenInfo token : TOKENS) {
                if (token.getIssuerTokenId().equals(request.getIssuerTokenId())) {
                    Intent intent = new Intent(TapAndPay.ACTION_VIEW_TOKEN)
                            .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, token.getIssuerTokenId());
                    return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent,
                            PendingIntent.FLAG_IMMUTABLE));
                }
            }
        }
        return Tasks.forException(new IllegalArgumentException("Token not found"));
    }

    /**
     * Opens the wallet's add-card screen (TapAndPayActivity) for a result, for the card that the
     * request describes.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TapAndPayActivity.class)
                .setAction(TapAndPay.ACTION_PUSH_TOKENIZE)
                .putExtra(TapAndPayActivity.EXTRA_LAST_DIGITS, request.getLastDigits())
                .putExtra(TapAndPayActivity.EXTRA_NETWORK, request.getNetwork())
                .putExtra(TapAndPayActivity.EXTRA_TOKEN_SERVICE_PROVIDER, request.getTokenServiceProvider())
                .putExtra(TapAndPayActivity.EXTRA_DISPLAY_NAME, request.getDisplayName()), requestCode);
    }

    /**
     * Opens the wallet's screen for a result, to resume adding a token that waits for identity
     * verification.
     */
    public void tokenize(Activity activity, String issuerTokenId, int network, String displayName,
            int tokenServiceProvider, int requestCode) {
        String lastDigits = null;
        synchronized (TOKENS) {
            for (TokenInfo token : TOKENS) {
                if (token.getIssuerTokenId().equals(issuerTokenId)) {
                    lastDigits = token.getFpanLastFour();
                }
            }
        }
        activity.startActivityForResult(new Intent(activity, TapAndPayActivity.class)
                .setAction(TapAndPay.ACTION_TOKENIZE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId)
                .putExtra(TapAndPayActivity.EXTRA_LAST_DIGITS, lastDigits)
                .putExtra(TapAndPayActivity.EXTRA_NETWORK, network)
                .putExtra(TapAndPayActivity.EXTRA_DISPLAY_NAME, displayName), requestCode);
    }

    /** The wallet's token for the card with these last digits on this network; null when none. */
    static TokenInfo tokenFor(String lastDigits, int network) {
        synchronized (TOKENS) {
            for (TokenInfo token : TOKENS) {
                if (token.getFpanLastFour().equals(lastDigits) && token.getNetwork() == network
                        && token.getTokenState() != TapAndPay.TOKEN_STATE_UNTOKENIZED) {
                    return token;
                }
            }
        }
        return null;
    }

    /** Adds an active token for the card to the wallet; its issuer token id. */
    static String addToken(String lastDigits, int network, int tokenServiceProvider) {
        synchronized (TOKENS) {
            String tokenId = "gpay-" + (TOKENS.size() + 1);
            TOKENS.add(new TokenInfo(tokenId, lastDigits, TapAndPay.TOKEN_STATE_ACTIVE, network, tokenServiceProvider));
            return tokenId;
        }
    }

    /** Makes the token active; its issuer token id. */
    static String activate(String issuerTokenId) {
        synchronized (TOKENS) {
            for (int i = 0; i < TOKENS.size(); i++) {
                TokenInfo token = TOKENS.get(i);
                if (token.getIssuerTokenId().equals(issuerTokenId)) {
                    TOKENS.set(i, new TokenInfo(issuerTokenId, token.getFpanLastFour(),
                            TapAndPay.TOKEN_STATE_ACTIVE, token.getNetwork(), token.getTokenServiceProvider()));
                }
            }
        }
        return issuerTokenId;
    }
}
