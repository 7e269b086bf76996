/*
 * Hosts the offers filter screen: onCreate inflates the layout, binds views, makes the bound
 * toolbar the support action bar with an up arrow and no built-in title, then adds a
 * FilterFragment made from the intent's "cardBundle" extra to the fragment container. The fragment
 * does the filtering and sets any result. The activity only supplies toolbar mode, title and
 * screen name to its base class.
 */
package com.raldevan.mobile.phase2.offers.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.fragment.FilterFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

public class FilterActivity extends BaseActivity {

    @BindView(R.id.default_toolbar)
    Toolbar toolBar;

    @Override
    protected AccountActionListener getPresenter() {
        return null;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.DEFAULT;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.offers_filter);
    }

    @Override
    public String getScreenName() {
        return FilterActivity.class.getSimpleName();
    }

    /**
     * Does nothing when no toolbar was bound, and the action bar is read only after
     * setSupportActionBar has installed it.
     */
    private void setupToolbar() {
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result itself, so the caller gets whatever the fragment set
        // or the default cancelled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity);
        // Must run before setupToolbar, which reads the toolBar field filled in here.
        bindViews();
        setupToolbar();
        // getBundleExtra returns null when the extra is absent, and that null becomes the
        // fragment's arguments.
        FragmentHelper.addFragmentIfNotSaved(this, R.id.fl_fragment_container,
                FilterFragment.newInstance(getIntent().getBundleExtra("cardBundle")));
    }
}
