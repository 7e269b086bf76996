/*
 * Settings screen whose content is decided by a NotificationPresenter that reads the launch
 * intent. Through ErrorCallbacks, the presenter sets the toolbar title with onErrorMessage, and
 * onErrorDismissed adds RealTimeNotificationFragment to fl_container. Back presses, onDismiss and
 * onAccountAction all end in finish.
 */
package com.raldevan.mobile.phase2.settings.activity;

import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.settings.fragments.RealTimeNotificationFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.account.dashboard.ErrorCallbacks;

import app.ui.callback.AccountActionListener;

import notifications2.NotificationPresenter;

import app.ui.base2.BaseActivity;

public class SettingsMainActivity extends BaseActivity implements ErrorCallbacks, AccountActionListener {

    /**
     * Null until onErrorMessage runs, and getToolbarTitle returns it as it is.
     */
    private String title;

    /**
     * initialize the screen for settings
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_main);
        applyStatusBarColor(R.color.white);
        bindViews();
        initSettingsPresenter();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.TWO_LINE;
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    private void initSettingsPresenter() {
        // The presenter is held only in a local variable, so this activity keeps no reference to
        // it after handleIntent returns.
        NotificationPresenter settingsPresenter = new NotificationPresenter(getApplication(), this);
        settingsPresenter.handleIntent(getIntent());
    }

    @Override
    public void onErrorDismissed() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, RealTimeNotificationFragment.newInstance());
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onErrorMessage(String title) {
        this.title = title;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without popping any fragment back stack first.
        finish();
    }

    @Override
    public String getScreenName() {
        return "SettingsMainActivity";
    }
}
