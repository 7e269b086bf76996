/*
 * Hosts the credit line increase flow. It starts with CreditLineIncreaseFragment for the card
 * bundle passed in the intent and adds CLIAgreementFragment when onAgreementReady fires. A stack
 * of toolbar titles tracks depth: each back press pops one title, shows the next, and finishes the
 * activity once the stack is empty.
 */
package com.raldevan.mobile.ui.home.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.apptimize.Apptimize;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.fragment.CLIAgreementFragment;
import com.raldevan.mobile.ui.home.fragments.CreditLineIncreaseFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import java.util.ArrayDeque;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import listener.CLIAgreementListener;

public class CreditLineIncreaseActivity extends BaseActivity
        implements CLIAgreementListener, AccountActionListener {

  private Bundle cardBundle;
  private boolean resumed = true;
  /**
   * Toolbar titles, top first; getToolbarTitle peeks it, so it yields null whenever the stack is
   * empty.
   */
  private ArrayDeque<String> titleStack;

  @Override
  public String getScreenName() {
    return "CreditLineIncreaseActivity";
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void onScreenTitleChanged(String title) {
    setLevel2Titles(title, "");
  }

  @Override
  public void onBackPressed() {
    // With one title stacked, as after onCreate, this pop empties the stack and the third check
    // finishes the activity.
    if (!titleStack.isEmpty()) titleStack.pop();
    if (!titleStack.isEmpty()) {
      showTopFragment();
    }
    if (titleStack.isEmpty()) {
      finish();
    }
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_bill);
    applyStatusBarColor(R.color.white);

    titleStack = new ArrayDeque<>();
    if (getIntent() != null) {
      // The extra may be absent, leaving cardBundle null for the fragment.
      cardBundle = getIntent().getBundleExtra("CARD_SELECTED");
    }
    checkFeatureFlag();
    setLevel2Titles(getString(R.string.credit_line_increase), "");
    showInitialFragment();
  }

  @Override
  protected AccountActionListener getPresenter() {
    return this;
  }

  private void checkFeatureFlag() {
    Apptimize.isFeatureFlagOn("cli_offer_feature_flag_variable");
  }

  /**
   * Removes the title and up arrow; there is nothing to change when the activity has no action
   * bar.
   */
  private void hideActionBar() {
    ActionBar bar = getSupportActionBar();
    if (bar == null) return;
    bar.setDisplayShowTitleEnabled(false);
    bar.setDisplayHomeAsUpEnabled(false);
  }

  private void showInitialFragment() {
    if (resumed) {
      titleStack.push(getString(R.string.credit_line_increase));
      // The container check keeps a re-created activity from adding a second copy of a fragment
      // the fragment manager already restored; the title is pushed either way.
      if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, CreditLineIncreaseFragment.newInstance(cardBundle))
                .commit();
      }
    }
  }

  private void showTopFragment() {
    if (!titleStack.isEmpty()) {
      setLevel2Titles(titleStack.peek(), "");
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void onAgreementReady(Bundle bundle) {
    hideActionBar();

    // Clearing the stack makes the next back press skip the pop and finish the activity directly
    // instead of returning to the offer screen's title.
    titleStack.clear();
    setLevel2Titles(getString(R.string.you_are_almost_done), "");
    if (isFinishing()) {
      return;
    }
    FragmentHelper.addFragmentToBackStack(
            this, R.id.fragment_container, CLIAgreementFragment.newInstance(bundle));
  }

  @Override
  public void onFlowDone() {
  }

  @Override
  protected ToolbarMode getAppBarLevel() {
    return ToolbarMode.L2;
  }

  @Override
  protected String getSubtitle() {
    return "";
  }

  @Override
  protected String getToolbarTitle() {
    return titleStack.peek();
  }
}
