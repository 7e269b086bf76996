package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Express payment from a bank account: posted the same day, with the express fee. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ExpressPaymentTest {

    @Test
    public void expressPaymentFromBankAccount() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            app.click(R.id.rlCardDetails);
            PayBillTest.tap(app, R.id.rlExpressPayment);
            app.click(R.id.btnMakePayment);
            // The "pay with" sheet shows one Cancel, which closes it.
            assertEquals(app.texts().toString(), 1, Collections.frequency(app.texts(), "Cancel"));
            app.clickText("Cancel");
            assertFalse(app.texts().toString(), app.shows("Debit/ATM Card"));
            app.click(R.id.btnMakePayment);
            // By debit card, with none on file: the details screen offers to add one.
            app.click(R.id.rlPayDebitAtm);
            app.click(R.id.btnMakePayment);
            assertTrue(app.texts().toString(), app.shows("Pay From:") && app.shows("Add Debit/ATM Card"));
            app.back();
            app.clickText("Yes, Cancel");
            PayBillTest.tap(app, R.id.rlExpressPayment);
            app.click(R.id.btnMakePayment);
            assertFalse(app.view(R.id.btnMakePayment).isEnabled());
            app.click(R.id.rlPayBankAccount);
            // Once a way to pay is picked, Continue shows and can be tapped, its words readable on what it draws.
            TextView go = app.view(R.id.btnMakePayment);
            Bitmap drawn = ((BitmapDrawable) go.getBackground().getCurrent()).getBitmap();
            assertTrue(go.isShown() && go.isEnabled());
            assertNotEquals(go.getCurrentTextColor(), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
            app.tap(go);
            app.click(R.id.btnContinue);
            assertTrue(app.texts().toString(), app.shows("$34.95"));
            app.click(R.id.continueBtnLayout);

            // The minimum due plus the $9.95 express fee.
            assertTrue(app.texts().toString(), app.shows("Express Payment Submitted"));
            assertTrue(app.texts().toString(), app.shows("$34.95"));
            JsonObject card = app.server.state().card("1002");
            assertEquals(285.75, card.get("Balance").getAsDouble(), 0.001);
            assertEquals("Express payment - thank you", app.server.state().doc("payments").getAsJsonArray("1002")
                    .get(0).getAsJsonObject().get("Description").getAsString());
        }
    }
}
