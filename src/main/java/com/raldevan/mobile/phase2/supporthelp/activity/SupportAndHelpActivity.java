/*
 * Shows either the help-and-support screen or the feedback screen in one fragment container,
 * chosen from the launching intent. onCreate sets the layout, and then a SupportAndHelpPresenter
 * reads the intent. The presenter calls either clearViewCache, which adds the help fragment, or
 * showFeedback, which adds the feedback web fragment. Each of those stores the toolbar title that
 * getToolbarTitle returns. Back, the toolbar home button, dismiss and account actions all finish
 * the activity.
 */
package com.raldevan.mobile.phase2.supporthelp.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.supporthelp.presenter.SupportAndHelpPresenter;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.document.SupportAndHelpView;
import app.webview.FeedbackWebFragment;
import app.ui.fragments.SupportHelpFragment;

import tracing.ClickTracer;

public class SupportAndHelpActivity extends BaseActivity
    implements SupportAndHelpView, AccountActionListener {
  /**
   * Null until the presenter picks a screen. It stays null if the intent matches neither screen,
   * so the toolbar title is then null too.
   */
  private String title;

  @Override
  public void clearViewCache() {
    title = "Help & Support";
    setLevel2Titles("Help & Support", "");
    FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, SupportHelpFragment.newInstance(new Bundle()));
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void showFeedback() {
    title = "Feedback";
    setLevel2Titles("Feedback", "");
    Bundle bundle = new Bundle();
    bundle.putBoolean("is_from_settings", true);
    FragmentHelper.addFragmentIfNotSaved(
        this, R.id.fl_container, FeedbackWebFragment.Factory.create(bundle));
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyStatusBarColor(R.color.white);
    // The layout is set before the presenter runs, so fl_container is present when either callback
    // adds its fragment.
    setContentView(R.layout.activity_settings_support_and_help);
    SupportAndHelpPresenter supportAndHelpPresenter =
        new SupportAndHelpPresenter(this.getApplication(), this);
    supportAndHelpPresenter.handleIntent(this.getApplication(), this.getIntent());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The finally block ends the trace both on the early return and on the fall-through to super.
    ClickTracer.begin(item);
    try {
      if (item.getItemId() == android.R.id.home) {
        onBackPressed();
        return true;
      }
      return super.onOptionsItemSelected(item);
    } finally {
      ClickTracer.end();
    }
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
    return null;
  }

  @Override
  protected String getToolbarTitle() {
    return title;
  }

  @Override
  public String getScreenName() {
    return "SupportAndHelpActivity";
  }
}
