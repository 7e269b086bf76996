/*
 * Hosts the device list screen. onCreate inflates the layout, builds a DeviceManagementCallback
 * around this activity, hands it the launch intent and sets a white status bar. The
 * LifecycleListener methods each act on the screen: onSaveState puts a DeviceListFragment into the
 * container, onShown pops the back stack and onHidden closes the activity. Account actions and
 * dismissals both go through onBackPressed, which passes the current back-stack count to the
 * callback.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.activity;

import android.os.Bundle;

import app.accountsetup.DeviceManagementCallback;
import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.fragment.DeviceListFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import ui.view.ActivityResultListener;
import ui.view.LifecycleListener;

public class DeviceManagementActivity extends BaseActivity
    implements LifecycleListener, AccountActionListener {
  private ActivityResultListener presenter;

  private void applyWhiteColor() {
    applyStatusBarColor(R.color.white);
  }

  @Override
  public void onShown() {
    FragmentHelper.popBackStackIfNotSaved(this);
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void onHidden() {
    finish();
  }

  @Override
  public void onSaveState(Bundle savedInstanceState) {
    FragmentHelper.addFragmentIfNotSaved(
      this, R.id.fl_container, DeviceListFragment.newInstance(savedInstanceState));
  }

  @Override
  public void onBackPressed() {
    // The default Activity back handling is not called, so popping or finishing depends entirely
    // on what the presenter does with this count.
    presenter.onResultCode(FragmentHelper.getBackStackCount(this));
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_management);
    // presenter must be assigned before anything calls onBackPressed, which dereferences it.
    presenter = new DeviceManagementCallback(this);
    presenter.onIntentResult(getIntent());
    applyWhiteColor();
  }

  @Override
  protected String getSubtitle() {
    return null;
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.device_management);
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
  public String getScreenName() {
    return "DeviceManagementActivity";
  }
}
