/*
 * Shows one of two information fragments in a single container, and the toolbar title follows
 * whichever RefreshListener callback ran last. The presenter created in onCreate receives the
 * launching intent. The back button, the home button, an account action and a dismiss all end in
 * finish.
 */
package com.raldevan.mobile.phase2.paybill.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.presenter.PayBillNavigationPresenter;
import com.raldevan.mobile.utils.FragmentHelper;

import account.RefreshListener;

import express.AmountOptionsFragment;
import express.PostingTimeframesFragment;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

public class PayBillInformationActivity extends BaseActivity implements RefreshListener,
        AccountActionListener {

    /**
     * Stays null until onRefreshStarted or onRefreshFinished runs, so getToolbarTitle returns null
     * before either.
     */
    private String title;

    @Override
    public void onRefreshStarted() {
        title = getString(R.string.posting_timeframes);
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container,
                PostingTimeframesFragment.newInstance());
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onRefreshFinished() {
        title = getString(R.string.amount_options);
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container,
                AmountOptionsFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // Calls finish without super.onBackPressed, so back closes the whole screen at once.
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter runs, because the refresh callbacks add
        // fragments into R.id.layout_container.
        setContentView(R.layout.activity_posting_timeframes);

        applyStatusBarColor(R.color.white);
        new PayBillNavigationPresenter(getApplication(), this).handleIntent(getIntent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Enter and exit tracing are paired through try/finally, so the exit is recorded on the
        // early return and on an exception as well.
        tracing.ClickTracer.onMenuItemClickEnter(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    @Nullable
    protected AccountActionListener getPresenter() {
        // Returns the activity itself as its AccountActionListener.
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.TWO_LINE;
    }

    @Nullable
    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    public String getScreenName() {
        return "PayBillInformationActivity";
    }
}
