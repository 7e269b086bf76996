/*
 * Shows a credit score fragment for the TinyCard passed in the intent and sets the toolbar title.
 * onRestore adds a CreditScoreFragmentV2 built from a given bundle. Back, dismiss and account
 * actions all finish the activity.
 */
package com.raldevan.mobile.ui.home.activities;

import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.model.TinyCard;
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.callback.AccountActionListener;
import creditscore.CreditScoreFragmentFactory;
import app.ui.base3.BundleRestorable;

public class CreditScoreActivity extends CreditScoreHiltActivity
        implements BundleRestorable, AccountActionListener {

  private String title;

  @Override
  public void onRestore(Bundle bundle) {
    // Uses the state-loss-tolerant commit, so this call does not throw if the activity state has
    // already been saved.
    FragmentHelper.addFragmentToBackStackAllowingStateLoss(
        this,
        R.id.layout_container,
        CreditScoreFragmentV2.newInstance(bundle));
  }

  @Override
  public String getScreenName() {
    return "CreditScoreActivity";
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Finishes without popping the back stack, so fragments added by onRestore close along with
    // the screen.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_credit_score);
    applyStatusBarColor(R.color.white);
    showCreditScoreFragment();
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  @Override
  protected AccountActionListener getPresenter() {
    return this;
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
    // Null until showCreditScoreFragment finds a card in the intent.
    return title;
  }

  private void showCreditScoreFragment() {
    Bundle bundle = new Bundle();
    // Without a "tiny card" extra no fragment is added and the title stays null, leaving the
    // container empty.
    if (getIntent() != null && getIntent().getParcelableExtra("tiny card") != null) {
      TinyCard tinyCard = (TinyCard) getIntent().getParcelableExtra("tiny card");
      bundle.putParcelable("tiny card", tinyCard);
      title = getString(R.string.credit_score);
      // The factory receives the card both directly and inside the bundle built above.
      FragmentHelper.addFragmentIfNotSaved(
              this,
              R.id.layout_container,
              CreditScoreFragmentFactory.createFragment(
                      tinyCard,
                      bundle));
      setLevel2Titles(title, "");
    }
  }
}
