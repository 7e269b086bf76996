/*
 * Drives card activation from the home screen's card rows to the security code form. The server's
 * card documents are edited to mark cards inactive, and its cardActivation document supplies each
 * card's expected code and its FailedAttempts and Locked state. The first test fails once,
 * succeeds, then activates a second card from home; the second sends a too-short code and three
 * wrong ones, which lock. unlock finds a card row through the recursive row and holds search,
 * enterCode types one digit per PIN box, and wrong derives a code that differs from the expected
 * one.
 */
package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity;
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationErrorFragment;
import com.raldevan.mobile.phase3.cardactivation.fragments.CardActivationSuccessFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Activating a card the customer received: from the home screen's card row to the security code
 * form, against the bank's activation answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActivationTest {

    /**
     * The card whose row reads Visa 1111 in these tests; the second card uses id 1002.
     */
    private static final String CARD_ID = "1001";

    @Test
    public void activateCardWithItsSecurityCodeAfterAWrongOneIsRefused() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().card(CARD_ID).addProperty("IsCardActivated", false);
            // The other card, inactive too, with no reinstatement offer to take the unlock's place.
            app.server.state().card("1002").addProperty("IsCardActivated", false);
            // An empty offers array for card 1002 leaves Unlock Card as that row's action.
            app.server.state().doc("offers").add("1002", new JsonArray());
            openActivation(app);
            assertTrue(app.texts().toString(), app.shows("Enter your card's 3-digit security code"));

            // wrong always returns a code different from the server's, so this attempt is refused.
            enterCode(app, wrong(code(app)));
            assertTrue(app.texts().toString(), app.shows("Incorrect code. Please try again."));
            // The server counts the failure; after the success below the count is back to 0.
            assertEquals(1, activation(app).get("FailedAttempts").getAsInt());
            assertFalse(app.server.state().card(CARD_ID).get("IsCardActivated").getAsBoolean());

            enterCode(app, code(app));
            assertTrue(app.fragments().toString(),
                    app.fragments().stream().anyMatch(f -> f instanceof CardActivationSuccessFragment));
            List<String> texts = app.texts();
            // The title, then its message; the close icon shows its placeholder.
            assertTrue(texts.toString(), texts.get(texts.indexOf("Your card ending in 1111 is ready to use.") - 1)
                    .startsWith("Your card is activated"));
            ImageView close = app.view(R.id.ivAppbarClose);
            assertTrue(close.isShown() && close.getDrawable() != null);
            assertTrue(app.server.state().card(CARD_ID).get("IsCardActivated").getAsBoolean());
            assertEquals(0, activation(app).get("FailedAttempts").getAsInt());

            // Back home, the other card, still inactive at the bank, still offers Unlock Card and
            // activates with its own code, without signing out.
            app.click(R.id.btnReturn);
            unlock(app, "Mastercard 5454");
            // Card 1002 is checked against its own code from its activation entry, not card
            // 1001's.
            enterCode(app, activation(app, "1002").get("SecurityCode").getAsString());
            assertTrue(app.texts().toString(), app.shows("Your card ending in 5454 is ready to use."));
            assertTrue(app.server.state().card("1002").get("IsCardActivated").getAsBoolean());

            // Explore Offers opens home on its Offers tab.
            app.click(R.id.btnExploreOffers);
            // Home must open with the Offers item selected in the bottom navigation.
            assertEquals(R.id.navigation_offer, ((BottomNavigationView) app.view(R.id.navView)).getSelectedItemId());
        }
    }

    @Test
    public void shortCodeIsNotSentAndThreeWrongCodesLockActivation() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().card(CARD_ID).addProperty("IsCardActivated", false);
            openActivation(app);

            // With only the first two digits entered, the form asks for the code and nothing is
            // sent: the server log holds no activation request.
            enterCode(app, code(app).substring(0, 2));
            assertTrue(app.texts().toString(), app.shows("Enter your card's security code"));
            assertFalse(app.server.log().toString(), app.server.log().toString().contains("request_auth_card_activation"));

            // Three refused codes in a row lock the card's activation on the server.
            for (int i = 0; i < 3; i++) {
                enterCode(app, wrong(code(app)));
            }
            assertTrue(app.fragments().toString(),
                    app.fragments().stream().anyMatch(f -> f instanceof CardActivationErrorFragment));
            assertTrue(app.texts().toString(), app.shows("maximum number of attempts. Please call us at 8005550114"));
            assertTrue(activation(app).get("Locked").getAsBoolean());
            assertFalse(app.server.state().card(CARD_ID).get("IsCardActivated").getAsBoolean());

            // Its close icon leaves the locked activation.
            app.click(R.id.ivAppbarClose);
            // After close, the current activity is no longer the activation screen.
            assertFalse(app.texts().toString(), app.activity() instanceof CardActivationActivity);
        }
    }

    private static void openActivation(AppDriver app) throws Exception {
        app.signIn();
        unlock(app, "Visa 1111");
    }

    private static void unlock(AppDriver app, String card) throws Exception {
        // The search starts at the current activity's decor view, so it covers the whole window.
        View row = row(app.activity().getWindow().getDecorView(), card);
        assertTrue(app.activity() + " " + app.texts(), row != null);
        // The tap goes to the unlock control inside the matched row, not to the row itself.
        app.tap(row.findViewById(R.id.viewUnlockCard));
        assertTrue(app.activity() instanceof CardActivationActivity);
    }

    private static void enterCode(AppDriver app, String code) throws Exception {
        ViewGroup pins = app.view(R.id.enterPinView);
        for (int i = 0; i < code.length(); i++) {
            // Digit i goes into the PIN box at child index i, so the code must not be longer than
            // the number of boxes.
            app.type(pins.getChildAt(i), code.substring(i, i + 1));
        }
        app.click(R.id.btnActivateCard);
    }

    private static JsonObject activation(AppDriver app) {
        return activation(app, CARD_ID);
    }

    private static JsonObject activation(AppDriver app, String cardId) {
        return app.server.state().doc("cardActivation").getAsJsonObject(cardId);
    }

    private static String code(AppDriver app) {
        return activation(app).get("SecurityCode").getAsString();
    }

    private static String wrong(String code) {
        // "000" maps to "111" and every other code to "000", so the result always differs from its
        // input.
        return code.equals("000") ? "111" : "000";
    }

    /** The row of the home screen's card list that shows the given text. */
    private static View row(View view, String text) {
        // A row is a direct child of a RecyclerView with the text somewhere inside it. The search
        // is depth-first in child order, so the first such row found is returned.
        if (view.getParent() instanceof RecyclerView && holds(view, text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // contentEquals needs the whole text to match, so a TextView with more words around the
        // text does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
