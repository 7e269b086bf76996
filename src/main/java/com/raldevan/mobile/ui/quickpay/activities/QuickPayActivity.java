/*
 * Screen that asks for the quick code before the pay bill flow. onCreate adds a
 * SetPasscodeFragment given the stored PASSCODE when a passcode is enabled, or an entry fragment
 * otherwise. An entered code swaps in a SetPasscodeFragment, success opens PayBillActivityNew and
 * finishes, and each failure shows an alert until the fifth, which closes the screen. A resumed
 * flag gates fragment transactions, and one dialog field holds the latest alert so onDestroy can
 * dismiss it.
 */
package com.raldevan.mobile.ui.quickpay.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.dialog2.AppAlertDialog;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

import com.adobe.mobile.Config;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew;
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.AppUtils;

import com.raldevan.mobile.phase2.base.ResponseErrorHandler;

import quickcode.QuickCodeListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import passcode.PasscodeEntryFragment;
import passcode.SetPasscodeFragment;

import retrofit2.Response;

import tracing.ClickTracer;

public class QuickPayActivity extends BaseActivity implements QuickCodeListener, ResponseErrorHandler, AccountActionListener {

    private static final String TAG = "QuickPayActivity";
    private AppAlertDialog dialog;
    /**
     * Wrong code entries in this activity instance; the fifth one shows the final dialog.
     */
    private int failedAttempts;
    /**
     * Starts true so onCreate adds its first fragment; onPause clears it so no fragment
     * transaction is committed after the state is saved, which FragmentManager rejects.
     */
    private boolean isResumed = true;

    /**
     * Toolbar titles with the newest on top; onCreate pushes the only entry, and getToolbarTitle
     * peeks at it.
     */
    private ArrayDeque<String> titleStack;

    /**
     * Weak references let attached fragments be garbage-collected after they are removed.
     */
    private List<WeakReference<Fragment>> fragments = new ArrayList<>();

    /**
     * Result of the session timeout dialog; only which 0 acts. It marks the user signed out,
     * clears cookies, zeroes LAST_API_CALLED_TIME and starts SplashScreen in a new task that
     * replaces the current one.
     */
    private void onTimeoutDialogResult(int which) {
        if (which == 0) {
            AppPreferences.putBoolean2("SIGNED_IN", false);
            AppPreferences.clearCookies();

            AppPreferences.remove2("LAST_API_CALLED_TIME");
            AppPreferences.putLong2("LAST_API_CALLED_TIME", 0L);
            // Redirect user to login flow
            Intent signIn = new Intent(QuickPayActivity.this, SplashScreen.class);
            signIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(signIn);
        }
    }

    /**
     * Any result of the max attempts dialog closes the screen.
     */
    private void onMaxAttemptsDialogResult(int which) {
        finish();
    }

    /**
     * Result of the retry dialog: toggles the soft keyboard with SHOW_FORCED so the code can be
     * typed again.
     */
    private void showKeyboard(int which) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Same as onTimeoutDialogResult except that SIGNED_IN is left unchanged; used by the error
     * dialogs.
     */
    private void redirectToSplash(int which) {
        if (which == 0) {
            AppPreferences.clearCookies();

            AppPreferences.remove2("LAST_API_CALLED_TIME");
            AppPreferences.putLong2("LAST_API_CALLED_TIME", 0L);
            // Redirect user to login flow
            Intent signIn = new Intent(QuickPayActivity.this, SplashScreen.class);
            signIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(signIn);
        }
    }

    private void setWhiteStatusBar() {
        applyStatusBarColor(R.color.white);
    }

    /**
     * Non-cancelable alert whose button result goes to redirectToSplash; it is not shown once the
     * activity is finishing, so no window is attached to a closing screen.
     */
    private void showErrorDialog(String message) {
        dialog = new AppAlertDialog(QuickPayActivity.this, this::redirectToSplash);
        dialog.setCancelable(false);
        dialog.setButtonText(getString(R.string.ok));
        dialog.setTitle(getString(R.string.credit_one));
        dialog.setMessage(message);
        dialog.bindViews();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the Message field of a JSON error body; a body without Message shows nothing, and
     * invalid JSON is only logged.
     */
    private void showServerMessage(String errorBodyString) {
        try {
            final JSONObject jsonObject = new JSONObject(errorBodyString);
            if (jsonObject.has("Message")) {
                showErrorDialog(jsonObject.get("Message").toString());
            }
        } catch (JSONException e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
    }

    @Override
    public void showSessionTimeoutDialog() {
        dialog = new AppAlertDialog(QuickPayActivity.this, this::onTimeoutDialogResult);
        dialog.setCancelable(false);
        dialog.setButtonText(getString(R.string.ok));
        dialog.setTitle(getString(R.string.credit_one));
        dialog.setMessage(getString(R.string.time_out_error_message));
        dialog.bindViews();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The entered characters are ignored; the entry fragment replaces whatever is currently shown.
     */
    @Override
    public void onQuickCodeRequested(CharSequence codeEntry) {
        showQuickCodeFragment();
    }

    /**
     * Records the flag, opens the pay bill screen with a slide animation, and finishes so back
     * does not return here.
     */
    @Override
    public void onQuickCodeVerified() {
        AppPreferences.putBoolean2("IS_FROM_QUICK_VIEW", true);
        startActivity(new Intent(QuickPayActivity.this, PayBillActivityNew.class));
        this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    public void showQuickCodeFragment() {
        if (isResumed) {
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, PasscodeEntryFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Replaces the current fragment with a SetPasscodeFragment carrying the entered code and the
     * confirm prompt; skipped while paused.
     */
    @Override
    public void onPasscodeEntered(CharSequence enteredCode) {
        if (isResumed) {
            AnalyticsTracker.trackAction(QuickPayActivity.this, getString(R.string.sub_category_Set_Quick_Code), getString(R.string.sub_sub_category_entered_code), getString(R.string.empty));
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, SetPasscodeFragment.newInstance(enteredCode.toString(), getString(R.string.confirm_quick_code)))
                    .commit();
        }
    }

    /**
     * Each wrong code increments failedAttempts. Exactly the fifth shows a non-cancelable max
     * attempts dialog that finishes the activity; attempts 1 to 4 show a retry dialog whose result
     * reopens the keyboard.
     */
    @Override
    public void onQuickCodeFailed() {
        failedAttempts++;
        if (failedAttempts == 5) {
            dialog = new AppAlertDialog(QuickPayActivity.this, this::onMaxAttemptsDialogResult);
            dialog.setTitle(getString(R.string.quick_code));
            dialog.setMessage(getString(R.string.max_attempts_reached));
            dialog.setButtonText(getString(R.string.done));
            dialog.setCancelable(false);
            dialog.bindViews();
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            dialog = new AppAlertDialog(QuickPayActivity.this, this::showKeyboard);
            dialog.setTitle(getString(R.string.quick_code));
            dialog.setMessage(getString(R.string.quick_code_entered_not_correct));
            dialog.setButtonText(getString(R.string.ok));
            dialog.setCancelable(false);
            dialog.bindViews();
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragments != null) {
            this.fragments.add(new WeakReference<>(fragment));
        }
    }

    /**
     * Every normal path ends in finish: while paused, with one back stack entry, or after popping
     * the title stack. Popping first lets setAppBarTitle show the previous title when one exists.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        if (!isResumed) {
            finish();
        } else {
            if (this.getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                try {
                    if (titleStack != null && !titleStack.isEmpty()) {
                        titleStack.pop();
                        setAppBarTitle(titleStack.peek());
                    }
                    finish();
                } catch (EmptyStackException ese) {
                    DebugLogger.logInfo(TAG, ese.getMessage());
                }
            }
        }
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        return BaseActivity.ToolbarMode.L2;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        // titleStack exists only after onCreate has run.
        return titleStack.peek();
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay);
        setWhiteStatusBar();
        titleStack = new ArrayDeque<>();
        titleStack.push(getString(R.string.quick_code));
        // isResumed still holds its initial true here, so one of the two fragments is always
        // added.
        if (isResumed) {
            if (AppPreferences.getBoolean("PASSCODE_ENABLED")) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, SetPasscodeFragment.newInstance(AppPreferences.getString("PASSCODE"), getString(R.string.enter_quick_code)))
                        .commit();
            } else {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, PasscodeEntryFragment.newInstance())
                        .commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing avoids leaking the dialog's window when the activity is destroyed while the
        // dialog is showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracer.trace(item);
        // finally makes endTrace run even if the super call throws; the home item both triggers
        // onBackPressed and still reaches the super handler.
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.endTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Adobe lifecycle collection is paused here and resumed in onResume, keeping the two
        // calls paired.
        isResumed = false;
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        Config.collectLifecycleData(QuickPayActivity.this);
    }

    /**
     * Dismissal is treated the same as back.
     */
    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    /**
     * Handles only 503. A non-empty error body goes to showServerMessage and counts as handled
     * even when it has no Message; an empty body or a read failure shows the generic unavailable
     * dialog. Any other code goes to the base class. The body is read once here, as ResponseBody
     * content can be consumed only once.
     */
    @Override
    public boolean handleResponse(Response response) {
        if (response.code() == 503) {
            try {
                if (response.errorBody() != null) {
                    String resp = response.errorBody().string();
                    if (!resp.isEmpty()) {
                        showServerMessage(resp);
                        return true;
                    }
                }
            } catch (IOException ex) {
                DebugLogger.logInfo(TAG, ex.getMessage());
            }
            showErrorDialog(getString(R.string.service_unavailable_backup_error_message));
            return true;
        }
        return super.handleResponse(response);
    }
}
