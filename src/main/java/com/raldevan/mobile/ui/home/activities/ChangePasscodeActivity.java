/*
 * Runs quick-code setup and change in one activity by swapping PasscodeFragment instances in
 * fragment_container and reacting to their listener callbacks. onCreate adds a fragment built with
 * argument 0 when a passcode is already enabled, otherwise argument 1. onPasscodeEntered saves the
 * entry and shows a fragment built with argument 2, and onPasscodeConfirmed writes the code to
 * AppPreferences only when its input equals that saved entry. Wrong entries are counted, and the
 * fifth ends with a dialog that finishes the activity. The single dialog field holds the most
 * recently built dialog so onDestroy can dismiss it.
 */
package com.raldevan.mobile.ui.home.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.fragments.PasscodeFragment;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.dialog2.AppAlertDialog;
import listener.PasscodeListener;
import app.logging.AppPreferences;

public class ChangePasscodeActivity extends BaseActivity
        implements PasscodeListener, AccountActionListener {

  /**
   * Counts onPasscodeWrong calls over this activity's lifetime; it is never reset.
   */
  private int attemptCount;
  private boolean resumed = true;
  private AppAlertDialog dialog;
  /**
   * First entry, held until onPasscodeConfirmed compares against it; that method dereferences it,
   * so onPasscodeEntered must run before it.
   */
  private CharSequence firstPasscode;

  @Override
  public String getScreenName() {
    return "ChangePasscodeActivity";
  }

  @Override
  public void onPasscodeConfirmed(CharSequence passcode) {
    if (firstPasscode.equals(passcode)) {
      // The message is chosen before PASSCODE_ENABLED is written below, so it reflects the old
      // state: the changed text when a code already existed, the set text on first setup.
      final String str =
              AppPreferences.getBoolean("PASSCODE_ENABLED")
                      ? getString(R.string.you_have_changed_quick_code)
                      : getString(R.string.you_have_set_quick_code);
      AppPreferences.putBoolean("PASSCODE_ENABLED", true);
      AppPreferences.putString("PASSCODE", passcode.toString());

      dialog = new AppAlertDialog(this, this::finishAfterSetup);
      dialog.setTitle(getString(R.string.quick_code));
      dialog.setMessage(str);
      dialog.setButtonText(getString(R.string.done));
      dialog.setCancelable(false);
      dialog.bindViews();
      // The dialog is built but not shown when the activity is already finishing, so no window is
      // attached to a closing screen.
      if (!isFinishing()) {
        dialog.show();
      }
    } else {
      showErrorDialog(getString(R.string.quick_code_mismatch));
    }
  }

  /**
   * Dialog button handler after a successful setup: records the quick-code-set analytics action,
   * then closes with RESULT_CANCELED.
   */
  private void finishAfterSetup(int which) {
    AnalyticsHelper.trackAction(
            this,
            getString(R.string.sub_category_Set_Quick_Code),
            getString(R.string.sub_sub_category_quick_code_set),
            getString(R.string.empty));
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  public void onPasscodeEntered(CharSequence passcode) {
    firstPasscode = passcode;
    // While paused the transaction is dropped rather than deferred, since committing after state
    // is saved throws; the entry is still kept in firstPasscode.
    if (resumed)
      getSupportFragmentManager()
              .beginTransaction()
              .replace(
                      R.id.fragment_container,
                      PasscodeFragment.newInstance(2, false))
              .addToBackStack(getString(R.string.passcode))
              .commit();
  }

  @Override
  public void onPasscodeWrong() {
    attemptCount++;

    // Only the fifth wrong entry ends the flow. Attempts one to four show a retry dialog whose
    // button resets the fragment's input, and the fifth shows a non-cancelable dialog whose button
    // finishes the activity.
    if (attemptCount == 5) {
      dialog = new AppAlertDialog(this, this::finishAfterDialog);
      dialog.setTitle(getString(R.string.quick_code));
      dialog.setMessage(getString(R.string.max_attempts_reached_quick_code));
      dialog.setButtonText(getString(R.string.done));
      dialog.setCancelable(false);
      dialog.bindViews();

      if (!isFinishing()) {
        dialog.show();
      }
    } else {
      showErrorDialog(getString(R.string.quick_code_entered_not_correct));
    }
  }

  @Override
  public void onPasscodeReset() {
    showPasscodeFragment(false);
  }

  private void showPasscodeFragment(boolean reset) {
    if (resumed) {
      hideKeyboard();
      getSupportFragmentManager()
              .beginTransaction()
              .replace(
                      R.id.fragment_container,
                      PasscodeFragment.newInstance(1, reset))
              .addToBackStack(getString(R.string.passcode) + "1")
              .commit();
    }
  }

  /**
   * Finishes outright instead of popping the fragment back stack, so back from the confirmation
   * step also leaves the screen.
   */
  @Override
  public void onBackPressed() {
    hideKeyboard();
    finish();
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  protected AccountActionListener getPresenter() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_change_passcode);
    applyStatusBarColor(R.color.white);

    if (AppPreferences.getBoolean("PASSCODE_ENABLED")) {
      getSupportFragmentManager()
              .beginTransaction()
              .add(
                      R.id.fragment_container,
                      PasscodeFragment.newInstance(0, false))
              .commit();
    } else
      getSupportFragmentManager()
              .beginTransaction()
              .add(
                      R.id.fragment_container,
                      PasscodeFragment.newInstance(1, false))
              .commit();
  }

  private void hideKeyboard() {
    AppUtils.hideKeyboard(this);
  }

  @Override
  protected void onDestroy() {
    // Only the latest dialog is referenced; dismissing it keeps its window from outliving the
    // activity.
    if (dialog != null) dialog.dismiss();
    super.onDestroy();
  }

  private void finishAfterDialog(int i) {
    finish();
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
    trackScreenAction(R.string.ua_quick_code);
    trackEvent(
        getString(R.string.category),
        getString(R.string.sub_category_passcode_setup),
        getString(R.string.subsub_category_passcode_setup),
        getString(R.string.subsub_subcategory_passcode_setup),
        getString(R.string.pagename_passcode_setup));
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
    // The title follows whichever fragment fills the container, falling back to a preference-based
    // title when no PasscodeFragment is attached.
    Fragment fragment = FragmentHelper.findFragment(this, R.id.fragment_container);
    if (fragment instanceof PasscodeFragment) {
      return ((PasscodeFragment) fragment).getTitleText();
    } else {
      return AppPreferences.getBoolean("PASSCODE_ENABLED")
              ? getString(R.string.enter_quick_code)
              : getString(R.string.set_quick_code);
    }
  }

  private void showErrorDialog(String message) {
    dialog = new AppAlertDialog(this, this::retryFromDialog);
    dialog.setTitle(getString(
            R.string.quick_code));
    dialog.setMessage(message);
    dialog.setButtonText(getString(R.string.ok));
    dialog.setCancelable(false);
    dialog.bindViews();

    if (!isFinishing()) {
      dialog.show();
    }
  }

  /**
   * Error-dialog button handler: asks the current PasscodeFragment to reset its input for another
   * try, and does nothing if another fragment is showing.
   */
  private void retryFromDialog(int i) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment instanceof PasscodeFragment) {
      ((PasscodeFragment) fragment).resetPasscode();
    }
  }
}
