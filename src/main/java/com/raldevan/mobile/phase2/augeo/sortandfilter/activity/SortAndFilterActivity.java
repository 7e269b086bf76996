/*
 * Hosts the sort-and-filter screen. onCreate binds views, creates a FilterSortResultPresenter with
 * the application and this view, and passes it the launching intent. showBundle adds the
 * sort-and-filter fragment to the container, and showMessage writes text into the toolbar title.
 * Back presses hand the fragment back-stack count to the presenter instead of finishing directly,
 * and hideLoader finishes the activity.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.sortandfilter.fragment.SortAndFilterFragment;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.offers.contract.FilterSortResultContract;
import app.offers.contract.TextBundleView;
import app.sortfilter.FilterSortResultPresenter;

public class SortAndFilterActivity extends BaseActivity implements TextBundleView {

  @BindView(R.id.default_title)
  OpenSansTextView tvToolbarTitle;

  private FilterSortResultContract presenter;

  @Override
  protected BaseActivity.ToolbarMode getAppBarLevel() {
    return BaseActivity.ToolbarMode.DEFAULT;
  }

  @Override
  protected AccountActionListener getPresenter() {
    return null;
  }

  @Override
  protected String getSubtitle() {
    return null;
  }

  @Override
  protected String getToolbarTitle() {
    // Returns whatever showMessage last put into the title view.
    return tvToolbarTitle.getText().toString();
  }

  @Override
  public String getScreenName() {
    return "SortAndFilterActivity";
  }

  @Override
  public void showBundle(Bundle bundle) {
    FragmentHelper.addFragmentIfNotSaved(
        this, R.id.fl_container, SortAndFilterFragment.newInstance(bundle));
  }

  @Override
  public void showMessage(String message) {
    tvToolbarTitle.setText(message);
  }

  @Override
  public void hideLoader() {
    finish();
  }

  @Override
  public void onBackPressed() {
    // The default back handling is not called. Only the back-stack count is passed on, and leaving
    // the screen is left to the presenter.
    presenter.handleResultCode(FragmentHelper.getBackStackCount(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sortand_filter);
    bindViews();
    presenter = new FilterSortResultPresenter(getApplication(), this);
    presenter.handleIntent(getIntent());
  }
}
