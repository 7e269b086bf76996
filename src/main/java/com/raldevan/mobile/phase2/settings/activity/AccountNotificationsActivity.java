/*
 * Hosts one account-notification screen in fl_container, chosen from the NotificationOption passed
 * as the SCREEN_TYPE extra. It shows the notification settings fragment for NOTIFICATION_ON and
 * for any unmatched value, a cease-and-desist fragment for ATTORNEY_OFF, and a
 * resume-notifications fragment for USER_NOTIFICATION_OFF. Injection happens through the
 * HiltInjectableActivity superclass. Back presses and toolbar item selections go to
 * AccountNotificationFragment's onDismiss when that fragment is found by tag; otherwise back
 * presses finish the activity. The activity is its own AccountActionListener, and its
 * onAccountAction and onDismiss both go through that overridden back handling.
 */
package com.raldevan.mobile.phase2.settings.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.settings.fragments.AccountNotificationFragment;
import com.raldevan.mobile.phase3.ceaseAndDesist.fragments.ResumeNotificationsFragment;
import com.raldevan.mobile.phase3.ceaseAndDesist.fragments.CeaseAndDesistAccountFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.notifications.NotificationOption;

import app.ui.callback.AccountActionListener;

import tracing.ClickTracer;

/**
 * This activity for binding account notifications fragments
 */

public class AccountNotificationsActivity extends HiltInjectableActivity implements AccountActionListener {

    /**
     * initialize the screen for account notifications
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_notifications);
        applyStatusBarColor(R.color.white);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.drawable.bg_electric_blue_rectangle_border);
        }
        // Without extras or a SCREEN_TYPE entry, no fragment is added and the container stays
        // empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().get("SCREEN_TYPE") != null) {
                showInitialScreen();
            }
        }
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.account_notification);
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
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    /**
     * launch the new screen based on the type i.e attorney off, user notification off, user notification on
     */
    private void showInitialScreen() {
        // The extra must be a NotificationOption, or this cast throws ClassCastException.
        NotificationOption screenType = (NotificationOption) getIntent().getExtras().get("SCREEN_TYPE");
        if (screenType == NotificationOption.NOTIFICATION_ON) {
            FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, AccountNotificationFragment.newInstance());
        } else if (screenType == NotificationOption.ATTORNEY_OFF) {
            showAttorneyOffScreen();
        } else if (screenType == NotificationOption.USER_NOTIFICATION_OFF) {
            showUserNotificationOffScreen();
        } else {
            // Unmatched options fall back to the same notification settings fragment as
            // NOTIFICATION_ON.
            FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, AccountNotificationFragment.newInstance());
        }
    }

    /**
     * to get the current fragment that is currently on the screen
     *
     * @return the matched fragment which implements {@link AccountActionListener} or {@code null} otherwise.
     */
    private AccountActionListener getCurrentNotificationFragment() {
        // The lookup uses the simple class name as the tag, so only AccountNotificationFragment
        // can be returned. When either of the other two fragments is shown, back presses finish
        // the activity.
        Fragment fragment = FragmentHelper.findFragmentByTag2(this, AccountNotificationFragment.class.getSimpleName());
        if (fragment instanceof AccountActionListener) {
            return (AccountActionListener) fragment;
        }
        return null;
    }

    /**
     * display screen for attorney off i.e notifications are turned off
     */
    private void showAttorneyOffScreen() {
        // Starts with an empty bundle, so this fragment receives no card id, unlike the user-off
        // screen.
        CeaseAndDesistAccountFragment fragment = CeaseAndDesistAccountFragment.create(new Bundle());
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, fragment);
    }

    /**
     * display screen for user notification off i.e notifications are turned off
     */
    private void showUserNotificationOffScreen() {
        Bundle bundle = new Bundle();
        // The card id is copied into the fragment arguments only when the intent carries one.
        if (getIntent().getStringExtra("CARD_ID") != null) {
            bundle.putString("CARD_ID", getIntent().getStringExtra("CARD_ID"));
        }
        ResumeNotificationsFragment fragment = ResumeNotificationsFragment.newInstance(bundle);
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, fragment);
    }

    @Override
    public void onBackPressed() {
        AccountActionListener fragment = getCurrentNotificationFragment();
        if (fragment != null) {
            // The fragment's onDismiss runs instead of finish, so what happens next is decided by
            // that fragment.
            fragment.onDismiss();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // enter and exit are paired through finally, so exit runs on every return path and on
        // exceptions.
        ClickTracer.enter(item);
        try {
            AccountActionListener fragment = getCurrentNotificationFragment();
            if (fragment != null) {
                fragment.onDismiss();
                // Returns false once the fragment has been told to dismiss, and the default menu
                // handling is skipped.
                return false;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            ClickTracer.exit();
        }
    }

    @Override
    public String getScreenName() {
        return "AccountNotificationsActivity";
    }
}
