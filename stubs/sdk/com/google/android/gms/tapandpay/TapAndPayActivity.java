/*
 * Stand-in for Google Pay's own screen that Tap and Pay opens for a result (see TapAndPay in this
 * folder): adding a card pushed by its issuer, or resuming a token that waits for identity
 * verification. The customer accepts or cancels; the screen hands the result back as Play services
 * does: RESULT_OK with the token's issuer id, or RESULT_CANCELED. A card that the wallet already
 * holds is refused: no second token is made.
 */
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapAndPayActivity extends Activity {

    static final String EXTRA_LAST_DIGITS = "last_digits";
    static final String EXTRA_NETWORK = "network";
    static final String EXTRA_TOKEN_SERVICE_PROVIDER = "token_service_provider";
    static final String EXTRA_DISPLAY_NAME = "display_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String lastDigits = request.getStringExtra(EXTRA_LAST_DIGITS);
        int network = request.getIntExtra(EXTRA_NETWORK, 0);
        boolean push = TapAndPay.ACTION_PUSH_TOKENIZE.equals(request.getAction());
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setPadding(padding, padding, padding, padding);
        screen.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setTextSize(20);
        screen.addView(title);
        TextView card = new TextView(this);
        card.setText(request.getStringExtra(EXTRA_DISPLAY_NAME) + " ending in " + lastDigits);
        screen.addView(card);
        setContentView(screen);

        if (push && TapAndPayClient.tokenFor(lastDigits, network) != null) {
            title.setText("This card is already in Google Pay");
            screen.addView(button("OK", () -> answer(RESULT_CANCELED, null)));
            return;
        }
        title.setText(push ? "Add this card to Google Pay?" : "Verify this card in Google Pay?");
        screen.addView(button("Accept", () -> {
            String tokenId = push
                    ? TapAndPayClient.addToken(lastDigits, network,
                            request.getIntExtra(EXTRA_TOKEN_SERVICE_PROVIDER, 0))
                    : TapAndPayClient.activate(request.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID));
            answer(RESULT_OK, tokenId);
        }));
        screen.addView(button("Cancel", () -> answer(RESULT_CANCELED, null)));
    }

    private Button button(String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(view -> action.run());
        return button;
    }

    private void answer(int resultCode, String issuerTokenId) {
        setResult(resultCode, issuerTokenId == null ? null
                : new Intent().putExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID, issuerTokenId));
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(RESULT_CANCELED, null);
    }
}
