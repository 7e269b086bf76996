/*
 * Hosts the additional-account offer screen. onCreate sets the layout, binds the views and adds
 * AdditionalAccountOfferFragment into layout_container, passing it the launching intent's extras.
 * The activity acts as its own AccountActionListener presenter, and both of its callbacks lead to
 * onBackPressed, which simply finishes. The toolbar is level L2 with the offer title and an empty
 * subtitle.
 */
package com.raldevan.mobile.phase2.multipleaccount.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.multipleaccount.fragment.AdditionalAccountOfferFragment;
import com.raldevan.mobile.utils.FragmentHelper;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;

public class AdditionalAccountOfferActivity extends BaseActivity implements AccountActionListener {

	@BindView(R.id.layout_container)
	FrameLayout layoutContainer;


	private void addFragment() {
		// If there is no intent, an empty Bundle is used; an intent that has no extras still
		// passes null to newInstance.
		FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, AdditionalAccountOfferFragment.newInstance(getIntent()!=null?getIntent().getExtras():new Bundle()));
	}

	@Override
	protected ToolbarMode getAppBarLevel() {
		return ToolbarMode.L2;
	}

	@Override
	protected String getToolbarTitle() {
		// Asking for the title also sets the status bar colour and the level-2 titles, so these
		// take effect whenever the base class requests the title.
		applyStatusBarColor(R.color.white);
		setLevel2Titles(getString(R.string.multiple_account_offer), "");
		return getString(R.string.multiple_account_offer);
	}

	@Override
	protected String getSubtitle() {
		return "";
	}

	@Override
	protected AccountActionListener getPresenter() {
		return this;
	}

	@Override
	public String getScreenName() {
		return AdditionalAccountOfferActivity.class.getSimpleName();
	}

	@Override
	protected void onCreate(Bundle p_savedInstanceState) {
		super.onCreate(p_savedInstanceState);
		setContentView(R.layout.activity_additional_account_offer);
		// Binding has to follow setContentView, because layout_container exists only once the
		// layout is inflated.
		bindViews();
		addFragment();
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
	public void onBackPressed() {
		// super is not called, so Back never pops a fragment back stack; it always closes the
		// screen.
		finish();
	}
}
