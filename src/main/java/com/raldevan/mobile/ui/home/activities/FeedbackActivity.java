/*
 * Opens a feedback web page in a layout container, passing is_from_settings as false. The screen
 * uses the L1 toolbar titled with the feedback string and an empty subtitle, and back simply
 * finishes the activity.
 */
package com.raldevan.mobile.ui.home.activities;

import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

import app.webview.FeedbackWebFragment;

public class FeedbackActivity extends BaseActivity {

    private void addFeedbackFragment() {
        Bundle args = new Bundle();
        args.putBoolean("is_from_settings", false);
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, FeedbackWebFragment.Factory.create(args));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        addFeedbackFragment();
    }

    @Override
    protected AccountActionListener getPresenter() {
        // No account-action listener is supplied for this screen.
        return null;
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        return BaseActivity.ToolbarMode.L1;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    public String getScreenName() {
        return "FeedbackActivity";
    }
}
