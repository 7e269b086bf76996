/*
 * Shows a read-only snapshot of the card returned by CardUtils.getSelectedCard, filling labelled
 * text views with formatted balances, limits, payment details and a rewards total, and offers a
 * pay-bill button. bindSnapshotViews runs once from onCreate after the layout is set. onResume
 * reapplies transparent toolbar and status bar colors each time the screen returns. When this
 * activity is the task root, back press opens the home navigation screen before finishing.
 */
package com.raldevan.mobile.ui.home.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.base.models.responses.Reward;
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.List;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import tracing.ClickTracer;

public class CurrentSnapshotActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public String getScreenName() {
    return "CurrentSnapshotActivity";
  }

  @Override
  public void onBackPressed() {
    // When the snapshot is the first activity in its task, finishing alone would leave nothing
    // behind it, so the home navigation screen is started first.
    if (isTaskRoot()) {
      final Intent intent = new Intent(this, BaseHomeNavigationScreen.class);
      startActivity(intent);
    }
    finish();
  }

  @Override
  protected AccountActionListener getPresenter() {
    // Returns no presenter; this class does not implement AccountActionListener.
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Sets the window background before the layout is inflated; the transparent toolbar and status
    // bar applied in onResume let it show through.
    if (getWindow() != null)
      getWindow().setBackgroundDrawableResource(R.drawable.bg_sign_in);

    setContentView(R.layout.activity_current_snapshot);

    bindSnapshotViews();
  }

  /**
   * Bind views for snapshot screen
   */
  private void bindSnapshotViews() {
    // Each view is cast to OpenSansTextView, so the layout must use that type for every one of
    // these ids or the cast throws ClassCastException.
    final OpenSansTextView cardLabelTextView =
        (OpenSansTextView) findViewById(R.id.default_sub_title);
    final TextView balanceNumberView = (OpenSansTextView) findViewById(R.id.balance_in_number);
    final TextView paymentDueDateNumberView =
        (OpenSansTextView) findViewById(R.id.payment_due_date_in_number);
    final TextView minimumPaymentNumberView =
        (OpenSansTextView) findViewById(R.id.minimum_payment_in_number);
    final TextView totalCreditLimitNumberView =
        (OpenSansTextView) findViewById(R.id.total_credit_limit_in_numbers);
    final TextView totalAvailableNumberView =
        (OpenSansTextView) findViewById(R.id.total_available_credit_in_numbers);
    final TextView creditLimitCashNumberView =
        (OpenSansTextView) findViewById(R.id.credit_limit_for_cash_in_numbers);
    final TextView availableCreditCashNumberView =
        (OpenSansTextView) findViewById(R.id.available_credit_for_cash_in_numbers);
    final TextView lastBalanceNumberView =
        (OpenSansTextView) findViewById(R.id.last_statement_balance_available_in_numbers);
    final TextView totalTransactionNumberView =
        (OpenSansTextView) findViewById(R.id.total_transaction_in_numbers);
    final TextView totalPaymentsCreditNumberView =
        (OpenSansTextView) findViewById(R.id.total_payments_credits_in_numbers);
    final TextView totalRewardsEarnedNumberView =
        (OpenSansTextView) findViewById(R.id.rewards_earned_in_numbers);
    final TextView balanceTextView = (OpenSansTextView) findViewById(R.id.balance_tv);
    final Button paybillButton = (Button) findViewById(R.id.btn_paybill);

    final FontManager fontManager = FontManager.getInstance();
    // The button may be absent from the layout; then no click listener or font is set.
    if (paybillButton != null) {
      paybillButton.setOnClickListener(this);
      if (fontManager != null)
        fontManager.setButtonTypeface(paybillButton, "fonts/OpenSans-Regular.ttf");
    }

    Card card = CardUtils.getSelectedCard();
    // With no selected card the method stops here, after the button is wired but before any text
    // is filled, so the fields keep their layout text.
    if (card == null) return;
    cardLabelTextView.setText(
            String.format(
            "%s - %s", card.getCardType(), card.getCardNumber()));

    cardLabelTextView.setVisibility(View.VISIBLE);
    balanceNumberView.setText(AppUtils.formatCurrencyDouble(card.getBalance()));
    // Due date and minimum payment are both left unfilled when the card has no payment object.
    if (card.getPayment() != null) {
      // A due date of zero or less shows the pending string instead of a formatted date.
      if (card.getPayment().getDueDate() > 0)
        paymentDueDateNumberView.setText(DateUtil.formatDateByStyle(
                card.getPayment().getDueDate(), 2));
      else
        paymentDueDateNumberView.setText(getString(R.string.pending));

      minimumPaymentNumberView.setText(
              AppUtils.formatCurrencyDouble(card.getPayment().getMinimumAmount()));
    }
    totalCreditLimitNumberView.setText(AppUtils.formatCurrencyDouble(card.getCreditLimit()));
    totalAvailableNumberView.setText(AppUtils.formatCurrencyDouble(card.getAvailableCredit()));
    creditLimitCashNumberView.setText(AppUtils.formatCurrencyDouble(card.getCashLimit()));
    availableCreditCashNumberView.setText(AppUtils.formatCurrencyDouble(card.getAvailableCash()));
    // Formatting with "%s" passes the currency string through unchanged.
    lastBalanceNumberView.setText(
            String.format("%s", AppUtils.formatCurrencyDouble(card.getLastStatementBalance())));
    totalTransactionNumberView.setText(
            AppUtils.formatCurrencyDouble(card.getTotalTransaction()));
    totalPaymentsCreditNumberView.setText(
            String.format("%s", AppUtils.formatCurrencyDouble(card.getTotalPaymentCredit())));
    // Only a balance strictly above the limit switches the label. Equal amounts, for example
    // 500.00 against a 500.00 limit, still show the plain balance label.
    if (card.getBalance() > card.getCreditLimit()) {
      balanceTextView.setText(R.string.balance_is_over_your_credit_limit);
    } else
      balanceTextView.setText(R.string.balance);
    // Rewards are summed across all entries, e.g. amounts 12.50 and 7.25 give 19.75 before
    // currency formatting; a null or empty list shows zero.
    if (card.getRewards() != null && !card.getRewards().isEmpty()) {
      double rewardsEarned = 0;
      final List<Reward> rewardArrayList = card.getRewards();
      for (int i = 0; i < rewardArrayList.size(); i++) {
        rewardsEarned = rewardsEarned + rewardArrayList.get(i).getAmount();
      }
      totalRewardsEarnedNumberView.setText(
              String.format("%s", AppUtils.formatCurrencyDouble(Double.valueOf(rewardsEarned))));
    } else {
      totalRewardsEarnedNumberView.setText(AppUtils.formatCurrencyDouble(Double.valueOf(0.0)));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reapplied on every resume, after the base class's onResume has run.
    applyTransparentBars();
  }

  /**
   * Apply transparent colors for status bar and the toolbar
   */
  private void applyTransparentBars() {
    // getToolbar is not null-checked here, unlike the window below, so the base activity must have
    // a toolbar by the time of resume.
    getToolbar().setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

    if (getWindow() != null)
      getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
  }

  @Override
  public void onClick(View view) {
    // ClickTracer.end runs in finally, so every begin is matched even when tracking or starting
    // the activity throws.
    ClickTracer.begin(view);
    try {
      if (view.getId() == R.id.btn_paybill) {
        /* Pay bill tracking */
        trackEvent(
            getString(R.string.category),
            getString(R.string.pagename_account_snapshot_via_category),
            getString(R.string.page_name_pay_bill),
            getString(R.string.subsub_subcategory_standard_payment_confirmation),
            getString(R.string.pagename_pay_bill_account_snapshot));

        // Opens the pay bill screen with no extras and a slide transition; this activity stays on
        // the stack beneath it.
        final Intent paybillIntent = new Intent(this, PayBillActivityNew.class);
        startActivity(paybillIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
      }
    } finally {
      ClickTracer.end();
    }
  }

  @Override
  protected ToolbarMode getAppBarLevel() {
    return ToolbarMode.L1;
  }

  @Override
  protected String getSubtitle() {
    return "";
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.account_snapshot);
  }
}
