/*
 * Hosts a chain of settings screens as fragments in R.id.layout_container, with a
 * SettingsNavigationPresenter deciding navigation from the launch intent. Callbacks from several
 * listener interfaces each place one specific fragment in the container, and onBackPressed chooses
 * its action by the fragment currently shown. The title and subtitle fields feed the toolbar
 * through getToolbarTitle and getSubtitle. onFlagChanged stores an isFromSettings flag that is
 * later copied into bundles for the card request and authorised user screens. Generic errors
 * finish this activity and open ErrorScreenActivity.
 */
package com.raldevan.mobile.phase2.features.activity;

import app.statements.ui.PaperlessNoEmailFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity;
import com.raldevan.mobile.phase2.error.model.ErrorModel;
import com.raldevan.mobile.phase2.features.fragments.AddAuthorisedUserFragment;
import com.raldevan.mobile.phase2.features.fragments.AuthorizedUserDetailFragment;
import com.raldevan.mobile.phase2.features.fragments.PremiumCardDesignFragment;
import com.raldevan.mobile.phase2.features.fragments.PremiumCardRequestFragment;
import com.raldevan.mobile.phase2.services.fragment.CardReplacementFragment;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.CloseButtonFragment;
import com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment;
import com.raldevan.mobile.phase3.features.fragments.ConfirmationSuccessFragment;
import com.raldevan.mobile.phase3.features.fragments.CreditProtectionFragment;
import com.raldevan.mobile.phase3.features.fragments.CreditProtectionFragment2;
import com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragment;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.FragmentHelper;

import callbacks.BundleReceiver;
import callbacks.SimpleCallback;
import callbacks.StateListener;

import app.feature.offers.NavigationCallbacks;
import app.ui.base2.BaseActivity.ToolbarMode;
import app.ui.callback.AccountActionListener;
import authoriseduser.ui.SettingsNavigationPresenter;

/**
 * Hosts the settings feature screens.
 */
public class SettingsFeaturesActivity extends FeaturesBaseActivity implements
        NavigationCallbacks, BundleReceiver, StateListener, SimpleCallback, AccountActionListener {

  /**
   * Created in onCreate; onFlagChanged dereferences it, so that callback arriving before onCreate
   * would throw a NullPointerException.
   */
  private SettingsNavigationPresenter mPresenter;
  /**
   * Read by getAppBarLevel; stays two-line unless setScreenType changes it.
   */
  private ToolbarMode screenType = ToolbarMode.TWO_LINE;
  private String title;
  private String subtitle;
  /**
   * Built only in onFlagChanged; onDone passes it to AddAuthorisedUserFragment, so onDone before
   * any onFlagChanged passes null.
   */
  private Bundle settingsBundle;
  /**
   * Cached design fragment: onStateSaved and onStateCleared overwrite it with the current one, and
   * onBackPressed reuses it when set, otherwise taking the fragment on screen.
   */
  private PremiumCardDesignFragment designFragment;
  private boolean isFromSettings;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings_features);
    applyStatusBarColor(R.color.white);
    AccessibilityUtils.setupForAccessibility(getSupportFragmentManager());

    mPresenter = new SettingsNavigationPresenter(getApplication(), this);
    // The same launch intent is handed again to handleNavigation in onFlagChanged.
    mPresenter.handleIntent(getIntent());
  }

  /**
   * Empty body, so a no-internet report causes no visible change on this screen.
   */
  @Override
  public void showNoInternetError() {

  }

  @Override
  public void onArguments(Bundle args) {
    FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, AuthorizedUserDetailFragment.newInstance(args));
  }

  @Override
  public void onStateSaved(Bundle states) {
    Fragment currentFragment =
            FragmentHelper.findFragmentById2(this, R.id.layout_container);
    // Acts only when the design fragment is on top; otherwise the states bundle is dropped.
    if (currentFragment instanceof PremiumCardDesignFragment) {
      designFragment = (PremiumCardDesignFragment) FragmentHelper.findFragmentById2(this, R.id.layout_container);

      if (designFragment != null) {
        designFragment.setCardDetailsBundle(states);
      }
    }
  }

  @Override
  public void onStateCleared() {
    Fragment currentFragment =
            FragmentHelper.findFragmentById2(this, R.id.layout_container);
    // Same lookup as onStateSaved; here clearing the state disables the design screen's continue
    // action.
    if (currentFragment instanceof PremiumCardDesignFragment) {
      designFragment = (PremiumCardDesignFragment) FragmentHelper.findFragmentById2(this, R.id.layout_container);
      if (designFragment != null) {
        designFragment.setContinueEnabled(false);
      }
    }
  }

  @Override
  public void onExtras(Bundle args) {
    FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, PremiumCardDesignFragment.newInstance(args));
  }

  @Override
  public void onSaveBundle(Bundle result) {
    FragmentHelper.addFragmentToBackStack(this, R.id.layout_container, CreditProtectionFragment2.newInstance(result));
  }

  @Override
  public void onAccountAction() {
    onBackPressed();
  }

  @Override
  public void onResultBundle(Bundle result) {
    FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, EnrollmentStatusFragment.newInstance(result));
  }

  @Override
  public void onRestoreBundle(Bundle result) {
    FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, AddAuthorisedUserFragment.newInstance(result));
  }

  @Override
  public void onFinish() {
    FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, CardReplacementFragment.newInstance());
  }

  @Override
  public void onBundleReceived(Bundle bundle) {
    // Adds the stored flag to the caller's bundle itself, false if onFlagChanged never ran, before
    // the request fragment is built from it.
    bundle.putBoolean("is_from_settings", isFromSettings);
    FragmentHelper.addFragmentToBackStack(this, R.id.layout_container, PremiumCardRequestFragment.newInstance(bundle));
  }

  @Override
  public void onMessage(String message) {
    title = message;
    // Clears the toolbar subtitle but keeps the subtitle field, which getSubtitle still
    // returns.
    setLevel2Titles(message, "");
  }

  @Override
  public void onBackPressed() {
    Fragment currentFragment =
            FragmentHelper.findFragmentById2(this, R.id.layout_container);
    // Back handling by fragment on screen: design submits its selection instead of leaving;
    // request pops; add user, phone and email and credit protection pop only with a non-empty back
    // stack; paperless, close button and confirmation screens ignore back; anything else finishes.
    // For example, CreditProtectionFragment with a back stack count of 0 falls through to
    // finish().
    if (currentFragment instanceof PremiumCardDesignFragment) {
      if (designFragment == null) {
        designFragment = (PremiumCardDesignFragment) currentFragment;
      }
      designFragment.submitSelection();
    } else if (currentFragment instanceof PremiumCardRequestFragment) {
      FragmentHelper.popBackStackImmediate2(this);
    } else if (FragmentHelper.getBackStackCount(this) != 0
            && currentFragment instanceof AddAuthorisedUserFragment) {

      FragmentHelper.popBackStackImmediate2(this);

    } else if ((currentFragment instanceof PaperlessNoEmailFragment || (currentFragment instanceof CloseButtonFragment) || (currentFragment instanceof ConfirmationSuccessFragment))) {
      //no-op
    } else if (FragmentHelper.getBackStackCount(this) != 0
            && currentFragment instanceof PhoneAndEmailFragment) {
      FragmentHelper.popBackStackImmediate2(this);
    } else if (FragmentHelper.getBackStackCount(this) != 0
            && currentFragment instanceof CreditProtectionFragment) {
      FragmentHelper.popBackStackImmediate2(this);
    } else {
      finish();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // enter and exit hooks wrap the menu handling
    tracing.ClickTracer.onMenuItemClickEnter(item);
    // onClickExit is called on both the normal and the throwing path so every enter call is
    // paired; the throwable is rethrown unchanged.
    try {
      switch (item.getItemId()) {
        case android.R.id.home:
          onBackPressed();
          break;
      }
      tracing.ClickTracer.onClickExit();
      // Returns false for every item, including the handled home item.
      return false;
    } catch (Throwable th) {
      tracing.ClickTracer.onClickExit();
      throw th;
    }
  }

  @Override
  public void onDismiss() {
    onBackPressed();
  }

  private void showErrorScreen(ErrorModel errorModel) {
    Intent intent = new Intent(this, ErrorScreenActivity.class);
    intent.putExtra("error_navigation_to", 0);
    // The ErrorModel travels as a Parcelable extra alongside the navigation value and the
    // hide-toolbar flag.
    intent.putExtra("KEY_ERROR_OBJECT", errorModel);
    intent.putExtra("SHOULD_HIDE_TOOLBAR", true);
    startActivity(intent);
    // Finishing right after starting the error screen removes this activity from the task, so back
    // from the error screen does not return here.
    SettingsFeaturesActivity.this.finish();
  }

  public void showSecondaryFeatureFragment(Bundle bundle) {
    FragmentHelper.addFragmentToBackStack(
            this,
            R.id.layout_container,
            ConfirmationSuccessFragment.newInstance(bundle));
  }

  @Override
  public void onDone() {
    FragmentHelper.addFragmentToBackStack(this, R.id.layout_container, AddAuthorisedUserFragment.newInstance(settingsBundle));
  }

  public void showFeatureFragment(Bundle bundle) {
    FragmentHelper.addFragmentToBackStack(
            this,
            R.id.layout_container,
            CreditProtectionFragment.newInstance(bundle));
  }

  public void showGenericError() {
    // No secondary message is set, so it stays null in the model.
    ErrorModel errorModel = new ErrorModel.Builder()
            .setTitle(getString(R.string.sorry_something_went_wrong))
            .setMessage(getString(R.string.we_are_fixing_this_issue))
            .setButtonText(getString(R.string.ok))
            .build();
    showErrorScreen(errorModel);
  }

  @Override
  protected ToolbarMode getAppBarLevel() {
    return screenType;
  }

  @Override
  public void onNavigate(String content) {
    subtitle = content;
    // Mirror of onMessage: clears the toolbar title shown but keeps the title field that
    // getToolbarTitle returns.
    setLevel2Titles("", content);
  }

  public void setToolbarVisible(boolean visible) {
    View toolbar = findViewById(R.id.default_toolbar);
    if (visible) {
      toolbar.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the hidden toolbar takes no layout space.
      toolbar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onFlagChanged(String title, boolean isFromSettings) {
    // A fresh bundle on each call replaces any earlier one, so onDone always sees the latest flag.
    settingsBundle = new Bundle();
    settingsBundle.putBoolean("is_from_settings", isFromSettings);

    this.title = title;
    this.isFromSettings = isFromSettings;
    // Fields are assigned before this call, so any callback that follows, such as
    // onBundleReceived, reads the new title and flag.
    mPresenter.handleNavigation(getIntent(), this.title, isFromSettings);
  }

  @Override
  protected AccountActionListener getPresenter() {
    // The activity acts as its own account-action presenter; onAccountAction just goes back.
    return this;
  }

  @Override
  public String getScreenName() {
    return "SettingsFeaturesActivity";
  }

  @Override
  protected String getSubtitle() {
    return subtitle;
  }

  @Override
  protected String getToolbarTitle() {
    return title;
  }

  public void setStatusBarColor(int color) {
    // Skips the change once the activity is finishing.
    if (!isFinishing()) {
      applyStatusBarColor(color);
    }
  }

  public void setScreenType(ToolbarMode screenType) {
    this.screenType = screenType;
  }
}
