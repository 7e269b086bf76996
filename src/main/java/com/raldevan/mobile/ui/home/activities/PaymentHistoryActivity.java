/*
 * Hosts PaymentHistoryFragment for one card and shows a two-line toolbar whose title and subtitle
 * are computed once in `onCreate`. The order in `onCreate` matters. The card id must be read
 * before `loadSubtitle` and `createFragmentArgs` use it, and the subtitle must exist before
 * `setupToolbar` passes both titles to `setLevel2Titles`.
 */
package com.raldevan.mobile.ui.home.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.fragments.PaymentHistoryFragment;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

public class PaymentHistoryActivity extends BaseActivity implements AccountActionListener {

    /**
     * Null if the intent lacks `SELECTED_CARD_ID`. It is still looked up in `CardCache` and passed
     * to the fragment.
     */
    private String cardId;
    private String subtitle = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        readCardIdFromIntent();
        loadSubtitle();
        setupToolbar();
        showPaymentHistoryFragment();
    }

    private void readCardIdFromIntent() {
        if (getIntent() != null) {
            cardId = getIntent().getStringExtra("SELECTED_CARD_ID");
        }
    }

    private void showPaymentHistoryFragment() {
        // The fragment gets the card id under the same `SELECTED_CARD_ID` key this activity read
        // it from.
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, PaymentHistoryFragment.newInstance(createFragmentArgs()));
    }

    private void loadSubtitle() {
        subtitle = AmountFormatter.formatCardLabel(CardCache.getCardById(cardId));
    }

    private void setupToolbar() {
        // Stored in `title` so `getToolbarTitle` returns the same text later.
        title = getString(R.string.payment_history);
        applyStatusBarColor(R.color.white);
        setLevel2Titles(title, subtitle);
    }


    @NonNull
    private Bundle createFragmentArgs() {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("SELECTED_CARD_ID", cardId);
        return fragmentArgs;
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back, dismissal and the account action all finish without setting a result.
        finish();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.TWO_LINE;
    }

    @Override
    protected String getSubtitle() {
        // Returns the empty initial value until `loadSubtitle` has run in `onCreate`.
        return subtitle;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public String getScreenName() {
        return PaymentHistoryActivity.class.getSimpleName();
    }
}
