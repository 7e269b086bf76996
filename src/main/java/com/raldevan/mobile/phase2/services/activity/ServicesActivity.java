/*
 * Hosts the service screens in the fl_container frame. onCreate sets the layout, makes the status
 * bar white, binds views and then passes the launching intent to a NavigationPresenter. Navigation
 * callbacks add a payment due date, enrollment status or card replacement fragment to fl_container
 * through FragmentHelper. The toolbar title and level are kept in fields, which getToolbarTitle
 * and getAppBarLevel return. Back presses, account actions and dismissals all go through
 * onBackPressed, and its result depends on which fragment fills the container.
 */
package com.raldevan.mobile.phase2.services.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.settings.contract.ActivityTitleHost;

import app.settings.presenter.NavigationPresenter;

import app.statements.ui.PaperlessNoEmailFragment;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;
import app.ui.callback.PositionListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.services.fragment.CardReplacementFragment;
import com.raldevan.mobile.phase2.services.fragments.PaymentDueDateFragment;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.CloseButtonFragment;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment;
import com.raldevan.mobile.phase3.phoneandemail.fragments.UpdateEmailFragment;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.FragmentHelper;

public class ServicesActivity extends ServicesBaseActivity implements ActivityTitleHost, AccountActionListener, PositionListener {
    private String title;
    /**
     * L2 unless setHeaderStyle changes it; getAppBarLevel returns this value.
     */
    private BaseActivity.ToolbarMode headerStyle = BaseActivity.ToolbarMode.L2;

    @Override
    public void onCardSelected(final int position) {
        if (null != getToolbar()) {
            // The int goes straight to setVisibility, so it is read as a View visibility constant
            // such as View.GONE and not as a list index.
            getToolbar().setVisibility(position);
        }
    }

    @Override
    public void onAccountAction() {
        // An account action counts as a back press, so it follows the fragment-dependent rules in
        // onBackPressed.
        onBackPressed();
    }

    @Override
    public void setToolbarTitle(String title) {
        this.title = title;
        // Saved so getToolbarTitle returns the same text later; the subtitle is left blank.
        setLevel2Titles(title, "");
    }

    /**
     * Navigate to enter payment due date screen
     */
    @Override
    public void navigateToPaymentDueDate() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, PaymentDueDateFragment.newInstance());
    }

    @Override
    public void navigateToEnrollmentStatus(Bundle bundle) {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, EnrollmentStatusFragment.newInstance(bundle));
    }

    @Override
    public void navigateToCardReplacement() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_container, CardReplacementFragment.newInstance());
    }

    public void setHeaderStyle(ToolbarMode headerStyle) {
        this.headerStyle = headerStyle;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager() != null) {
            // Runs before the navigation decision below, on every back press.
            AccessibilityUtils.setupForAccessibility(getSupportFragmentManager());
        }

        Fragment fragment = FragmentHelper.findFragmentById(this, R.id.fl_container);
        // UpdateEmailFragment pops one back-stack entry. PaperlessNoEmailFragment and
        // CloseButtonFragment absorb the press. Anything else finishes the activity, including an
        // empty container: null fails both instanceof tests.
        if (fragment != null && fragment instanceof UpdateEmailFragment) {
            FragmentHelper.popBackStackImmediateIfNotSaved(this);
        } else if ((fragment instanceof PaperlessNoEmailFragment) || (fragment instanceof CloseButtonFragment)) {
            // Do nothing
        } else {
            // super.onBackPressed is never called, so the back stack is popped only in the
            // UpdateEmailFragment case.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        applyStatusBarColor(R.color.white);
        bindViews();
        // Runs last, after the layout and views exist, so any fragment the navigation adds has
        // fl_container to go into.
        new NavigationPresenter(getApplication(), this).handleNavigationIntent(getApplication(), getIntent());
    }

    @Override
    public void onDismiss() {
        // Dismissal follows the same rules as a back press.
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        // The activity itself handles account actions.
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return headerStyle;
    }

    @Override
    protected String getSubtitle() {
        // No subtitle is shown on this screen.
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    public String getScreenName() {
        return ServicesActivity.class.getSimpleName();
    }

    public void setToolbarColor(int colorId) {
        // The status bar colour is not changed once the activity is finishing.
        if (!isFinishing()) {
            applyStatusBarColor(colorId);
        }
    }
}
