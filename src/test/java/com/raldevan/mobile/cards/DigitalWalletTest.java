package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Adding a card to Google Pay, from the card's overview (Manage Card), against the bank's provisioning answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DigitalWalletTest {

    @Test
    public void addCardToGooglePay() throws Exception {
        FirebaseRemoteConfig.SERVED.put("push_provision_config", "{\"eligibleCardTypes\":[\"visa\",\"mastercard\"]}");
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().doc("configuration").addProperty("YodleeServiceFeatureOn", false);
            app.reopen();
            app.signIn();
            // The home screen asks which cards may go to a wallet; the list is built from its answers.
            for (int i = 0; i < 20 && !app.server.log().toString().contains("is_eligible_for_wallet_provision"); i++) {
                app.settle();
            }
            app.clickText("Visa 1111");
            app.clickInList("Add Card to Wallet");
            assertTrue(app.activity() instanceof QuariVoActivity);
            app.clickText("Google Pay");
            assertTrue(app.texts().toString(), app.texts().contains("Add"));

            app.clickText("Add");
            // Google Pay's own screen: the customer accepts, and the result comes back to the app.
            app.clickText("Accept");
            assertTrue(app.activity() instanceof QuariVoActivity);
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

            // Back from Google Pay, the list shows the card as in the wallet, with nothing to add for it.
            assertTrue(app.texts().toString(), app.shows("Card already added") && app.shows("Added"));
        }
    }
}
