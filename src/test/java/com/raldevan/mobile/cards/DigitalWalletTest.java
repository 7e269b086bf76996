package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a card to Google Pay, from the card's overview (Manage Card), against the bank's provisioning answer. */
@RunWith(RobolectricTestRunner.class)
public class DigitalWalletTest {

    @Test
    public void addCardToGooglePay() throws Exception {
        FirebaseRemoteConfig.SERVED.put("push_provision_config", "{\"eligibleCardTypes\":[\"visa\",\"mastercard\"]}");
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().doc("configuration").addProperty("YodleeServiceFeatureOn", false);
            reopen(app);
            app.signIn();
            // The home screen asks which cards may go to a wallet; the list is built from its answers.
            for (int i = 0; i < 20 && !app.server.log().toString().contains("is_eligible_for_wallet_provision"); i++) {
                app.settle();
            }
            app.clickText("Visa 4111111111111111");
            scrollTo(app, "Add Card to Wallet");
            app.clickText("Add Card to Wallet");
            assertTrue(app.activity() instanceof QuariVoActivity);
            app.clickText("Google Pay");
            assertTrue(app.texts().toString(), app.texts().contains("Add"));

            app.clickText("Add");
            JsonObject wallets = app.server.state().doc("wallet");
            List<String> provisioned = new ArrayList<>();
            for (String cardId : wallets.keySet()) {
                for (JsonElement entry : wallets.getAsJsonObject(cardId).getAsJsonArray("Provisioned")) {
                    assertEquals("Google_Pay", entry.getAsJsonObject().get("WalletType").getAsString());
                    provisioned.add(app.server.state().card(cardId).get("CardNumber").getAsString());
                }
            }
            assertEquals(1, provisioned.size());
            com.google.android.gms.tasks.Task<List<TokenInfo>> listed = TapAndPay.getClient(app.activity()).listTokens();
            while (!listed.isComplete()) {
                Thread.sleep(10);
            }
            List<TokenInfo> tokens = listed.getResult();
            assertTrue(tokens.stream().anyMatch(token -> provisioned.get(0).endsWith(token.getFpanLastFour())));
        }
    }

    /** Opens the app again from its launcher icon. */
    static void reopen(AppDriver app) throws Exception {
        Activity current = app.activity();
        Intent launcher = current.getPackageManager().getLaunchIntentForPackage(current.getPackageName());
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        current.startActivity(launcher);
        app.settle();
    }

    /** Scrolls the card's overview down until the text shows. */
    static void scrollTo(AppDriver app, String text) throws Exception {
        for (int i = 0; i < 30 && !app.shows(text); i++) {
            RecyclerView list = app.view(R.id.accountsRecyclerView);
            list.scrollBy(0, 400);
            app.settle();
        }
    }
}
