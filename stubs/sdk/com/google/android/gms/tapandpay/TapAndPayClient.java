/*
 * Stand-in for the Tap and Pay client (see TapAndPay in this folder). The wallet's tokens are
 * kept in memory for the process; the wallet id and the hardware id are fixed for this device.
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
     * Adds the card that the request describes to the wallet, then opens the wallet's add-card
     * screen for a result.
     */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        String tokenId;
        synchronized (TOKENS) {
            tokenId = "gpay-" + (TOKENS.size() + 1);
            TOKENS.add(new TokenInfo(tokenId, request.getLastDigits(), TapAndPay.TOKEN_STATE_ACTIVE,
                    request.getNetwork(), request.getTokenServiceProvider()));
        }
        activity.startActivityForResult(new Intent(TapAndPay.ACTION_PUSH_TOKENIZE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, tokenId), requestCode);
    }

    /**
     * Resumes adding a token that waits for identity verification: it becomes active.
     */
    public void tokenize(Activity activity, String issuerTokenId, int network, String displayName,
            int tokenServiceProvider, int requestCode) {
        synchronized (TOKENS) {
            for (int i = 0; i < TOKENS.size(); i++) {
                TokenInfo token = TOKENS.get(i);
                if (token.getIssuerTokenId().equals(issuerTokenId)) {
                    TOKENS.set(i, new TokenInfo(issuerTokenId, token.getFpanLastFour(),
                            TapAndPay.TOKEN_STATE_ACTIVE, network, tokenServiceProvider));
                }
            }
        }
        activity.startActivityForResult(new Intent(TapAndPay.ACTION_TOKENIZE)
                .putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId), requestCode);
    }
}
