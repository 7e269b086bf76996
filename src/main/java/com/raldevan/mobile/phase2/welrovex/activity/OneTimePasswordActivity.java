/*
 * Hosts the one-time-password step of device authentication. onCreate creates a
 * DeviceInformationViewPresenter and passes it the launching intent, and the presenter then calls
 * back through VerificationFlow. Those calls add a DeviceAuthenticationFragment, pop the back
 * stack or finish the activity. Back, cancel, dismiss and account actions all lead to
 * onBackPressed, which leaves the choice of what to do to the presenter by passing it the current
 * back stack depth.
 */
package com.raldevan.mobile.phase2.welrovex.activity;

import android.os.Bundle;
import android.view.MenuItem;

import app.deviceauth.ui.DeviceAuthenticationFragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.welrovex.view.AccountVerificationView;
import app.welrovex.view.VerificationFlow;
import app.accountsetup.DeviceInformationViewPresenter;

/**
 * Activity that hosts the one-time password verification for device authentication
 */
public class OneTimePasswordActivity extends BaseActivity
    implements VerificationFlow, AccountActionListener {
  private AccountVerificationView presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_one_time_password);
    applyStatusBarColor(R.color.white);
    initPresenter();
  }

  private void initPresenter() {
    // The presenter must exist before launchIntent runs, and every later callback depends on this
    // field being set.
    presenter = new DeviceInformationViewPresenter(getApplication(), this);
    presenter.launchIntent(getIntent());
  }

  @Override
  protected void onDestroy() {
    presenter = null;
    super.onDestroy();
  }

  @Override
  protected ToolbarMode getAppBarLevel() {
    return ToolbarMode.L2;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The enter and exit tracing calls are paired. onClickExit runs both when the presenter
    // returns and when it throws, and the throwable is then rethrown unchanged.
    tracing.ClickTracer.onMenuItemClickEnter(item);
    try {
      boolean handled = presenter.isPermissionGranted(item.getItemId());
      tracing.ClickTracer.onClickExit();
      return handled;
    } catch (Throwable e) {
      tracing.ClickTracer.onClickExit();
      throw e;
    }
  }

  @Override
  public void submitVerification(
      GetAccountPhoneEmailResponse phoneEmailResponse,
      GetDeviceInformationResponse deviceInfoResponse,
      boolean isDeviceRemembered) {
    // The three values travel to the fragment as arguments under these keys; the fragment is
    // placed in R.id.layout_container.
    Bundle bundle = new Bundle();
    bundle.putParcelable("device_phone_email_obj", phoneEmailResponse);
    bundle.putParcelable("device_information_obj", deviceInfoResponse);
    bundle.putBoolean("is_device_remembered", isDeviceRemembered);
    FragmentHelper.addFragmentIfNotSaved(
        this,
        R.id.layout_container,
        DeviceAuthenticationFragment.newInstance(bundle));
  }

  @Override
  public void submitAccount(GetAccountPhoneEmailResponse getAccountPhoneEmailResponse, GetDeviceInformationResponse deviceInformationResponse) {
    presenter.showAccountDetails(getAccountPhoneEmailResponse, deviceInformationResponse);
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void retry() {
    // A retry is handled by logging the user out through the base class.
    logout();
  }

  @Override
  public void cancel() {
    onBackPressed();
  }

  @Override
  public void onViewStarted() {
    // Pops the fragment back stack at once rather than waiting for a later pass.
    FragmentHelper.popBackStackImmediate2(this);
  }

  @Override
  public void onViewStopped() {
    finish();
  }

  @Override
  public boolean isReady() {
    return !isFinishing();
  }

  @Override
  protected AccountActionListener getPresenter() {
    // This activity is its own AccountActionListener, so base-class account actions come back to
    // onAccountAction.
    return this;
  }

  @Override
  protected String getToolbarTitle() {
    return getString(R.string.title_device_authentication);
  }

  @Override
  protected String getSubtitle() {
    return "";
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so the presenter decides whether to pop a fragment or
    // leave, based on the back stack count; for example, a count of 0 means no fragment has been
    // pushed.
    presenter.showPermissionState(FragmentHelper.getBackStackCount(this));
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  @Override
  public String getScreenName() {
    return "OneTimePasswordActivity";
  }

  @Override
  public void showNoInternetError() {
    // Dont handle no internet error in this activity
  }
}
