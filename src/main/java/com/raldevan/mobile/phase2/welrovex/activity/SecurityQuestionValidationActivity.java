/*
 * Hosts the security-question step of user authentication. A DeviceInfoPresenter, held through its
 * PermissionCheck type, receives the launching intent and calls back through ProgressView.
 * restoreState adds the question fragment, showLoading finishes the activity and hideLoading logs
 * the user out. Back, cancel, dismiss and account actions all go to presenter.requestPermission.
 */
package com.raldevan.mobile.phase2.welrovex.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.fragment.SecurityQuestionAuthenticationFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.accountsetup.DeviceInfoPresenter;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.welrovex.view.PermissionCheck;
import app.welrovex.view.ProgressView;

/**
 * Activity that hosts the security question validation for user authentication
 */
public class SecurityQuestionValidationActivity extends BaseActivity implements ProgressView, AccountActionListener {

    private PermissionCheck presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question_validation);
        applyStatusBarColor(R.color.white);
        presenter = new DeviceInfoPresenter(getApplication(), this);
        // The presenter must be assigned before launchIntent, because launchIntent can call
        // straight back into restoreState or the other view methods.
        presenter.launchIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onClickExit is called on both the normal path and the exception path, so the trace
        // always closes before control leaves this method.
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
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L2;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity itself; the presenter chooses the outcome.
        presenter.requestPermission();
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public void showLoading() {
        // Despite the name, this closes the screen.
        finish();
    }

    @Override
    public void hideLoading() {
        // Despite the name, this ends the session through the base-class logout.
        logout();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // The bundle passed in by the presenter becomes the fragment's arguments, and the fragment
        // goes into R.id.layout_container.
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container,
                SecurityQuestionAuthenticationFragment.newInstance(bundle));
    }

    @Override
    public void cancel() {
        onBackPressed();
    }

    @Override
    protected String getToolbarTitle() {
        String title = getString(R.string.user_authentication);
        // Apart from returning the title, this also sets the level-2 toolbar titles, with an empty
        // subtitle, each time the base class asks for it.
        setLevel2Titles(title, "");
        return title;
    }

    @Override
    public String getScreenName() {
        return "SecurityQuestionValidationActivity";
    }

    @Override
    protected String getSubtitle() {
        return "";
    }
}
