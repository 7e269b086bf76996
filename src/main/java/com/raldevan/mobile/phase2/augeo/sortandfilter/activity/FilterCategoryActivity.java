/*
 * Hosts the offer category filter screen in a toolbar activity. onCreate sets the layout, binds
 * views, labels the toolbar and shows a right-hand reset action, then hands the launching intent
 * to a FilterCategoryNavigator. showBundle, reached through the BundleView interface, adds a
 * FilterCategoryFragment built from the bundle into the fl_container view. A back press and
 * hideLoader both go to whatever fragment sits in that container if it implements DismissListener,
 * and the action-right click goes to it if it implements RefreshListener. Menu selections are
 * passed to the navigator by item id before the default handling runs.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.sortandfilter.fragment.FilterCategoryFragment;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.ui.callback.DismissListener;
import app.ui.callback.RefreshListener;
import app.offers.contract.BundleView;
import app.offers.contract.IntentResultView;
import app.sortfilter.FilterCategoryNavigator;
import tracing.ClickTracer;

public class FilterCategoryActivity extends BaseActivity
    implements BundleView {

  private IntentResultView presenter;

  @BindView(R.id.default_title)
  OpenSansTextView tvToolbarTitle;

  @BindView(R.id.tv_action_right)
  OpenSansTextView tvActionRight;

  /**
   * A fragment that implements DismissListener handles the dismissal itself. Any other fragment,
   * or an empty container where instanceof is false for null, makes the activity finish.
   */
  private void handleBackPress() {
    final Fragment fragment = FragmentHelper.findFragmentById2(this, R.id.fl_container);
    if (fragment instanceof DismissListener) {
      ((DismissListener) fragment).onDismiss();
    } else {
      finish();
    }
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, FilterCategoryActivity.class);
  }

  @Override
  public String getScreenName() {
    return "FilterCategoryActivity";
  }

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
    // Reads the title back from the toolbar view, so it returns the category title only after
    // onCreate has bound the views and set the text.
    return tvToolbarTitle.getText().toString();
  }

  @OnClick
  void onActionRightClick() {
    final Fragment fragment = FragmentHelper.findFragmentById2(this, R.id.fl_container);
    // A fragment without RefreshListener, or no fragment at all, makes the click do nothing.
    if (fragment instanceof RefreshListener) {
      ((RefreshListener) fragment).onRefresh3();
    }
  }

  @Override
  public void showBundle(Bundle bundle) {
    FragmentHelper.addFragmentIfNotSaved(
        this, R.id.fl_container, FilterCategoryFragment.newInstance(bundle));
  }

  @Override
  public void onBackPressed() {
    handleBackPress();
  }

  /**
   * The second ClickTracer call runs on both the normal and the throwing path. The throwable is rethrown
   * unchanged after it.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    ClickTracer.onMenuItemClickEnter(item);
    try {
      // The navigator sees the item id before super handles it; a null presenter here would throw,
      // and the tracer exit call would still run.
      presenter.handleResultCode(item.getItemId());
      boolean result = super.onOptionsItemSelected(item);
      ClickTracer.onClickExit();
      return result;
    } catch (Throwable throwable) {
      ClickTracer.onClickExit();
      throw throwable;
    }
  }

  @Override
  public void hideLoader() {
    // Closing the loader takes the same path as a back press, so the fragment decides first.
    handleBackPress();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_offers_filter_categories);
    bindViews();
    tvToolbarTitle.setText(R.string.title_offers_category);
    tvActionRight.setVisibility(View.VISIBLE);
    tvActionRight.setText(R.string.reset);
    // onOptionsItemSelected dereferences presenter, so it must be assigned here before any menu
    // item can be chosen.
    presenter = new FilterCategoryNavigator(this);
    presenter.handleIntent(getIntent());
  }
}
