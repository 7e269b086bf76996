/*
 * Hosts the bank-account verification flow in fl_container. onCreate creates
 * BankAccountVerificationActivityPresenter with this activity and passes it the launch Intent.
 * Each callback method then replaces or adds one specific fragment, mostly built from the Intent
 * extras. onBackPressed picks the back behaviour by the current fragment's type or tag, and every
 * back-stack change is forwarded to presenter.scrollToPosition. Yodlee API results from
 * YodleeFlowViewModel are held until the activity is RESUMED, then shown through persistState.
 * hideProgress detaches the back-stack listener and finishes the activity.
 */
package com.raldevan.mobile.phase2.bankaccountverification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountNotAddedFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountSelectionFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFailedFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFragment2;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationStatusFragment;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationStatusFragment2;
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationActivityPresenter;
import com.raldevan.mobile.phase2.instantVerification.fragment.InstantVerificationStartFragment;
import com.raldevan.mobile.phase2.instantVerification.fragment.YodleeExitLoadingFragment;
import com.raldevan.mobile.phase2.instantVerification.fragment.YodleeWebFragment;
import com.raldevan.mobile.phase2.profile.fragments.BankAccountVerificationLockedFragment;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel;

import app.config.AppConfig;
import app.contract.FlowCallbacks;
import app.contract.NavigationCallbacks;
import app.ui.callback.AccountActionListener;
import app.ui.listeners.ScreenCallbacks;

import resource.ApiSuccess;
import resource.Resource;
import resource.ResourceError;

import tracing.ClickTracer;

import kotlin.Pair;

/**
 * Hosts BankAccountSelectionFragment, BankAccountVerificationFragment2, BankAccountVerificationFragment
 */

public class BankAccountVerificationActivity extends HiltBaseActivity implements FlowCallbacks,
        FragmentManager.OnBackStackChangedListener, ScreenCallbacks, AccountActionListener {

    /**
     * Set only by showMessage and returned by getToolbarTitle; it is null until showMessage runs.
     */
    private String title;
    private NavigationCallbacks presenter;
    /**
     * Starts in L2 mode. The shown code never changes it, so getAppBarLevel() always returns L2.
     */
    private ToolbarMode screenType = ToolbarMode.L2;
    /**
     * Created in onCreate before observeYodleeResponse subscribes to it.
     */
    private YodleeFlowViewModel yodleeFlowViewModel;
    /**
     * When true, onHide passes IS_YODLEE_VERIFICATION_FAILED to the manual screen. Back in card
     * flow then resumes that screen's presenter, or finishes the activity from the failed screen,
     * instead of stepping back.
     */
    private boolean yodleeVerificationFailed;
    /**
     * Holds a response that arrived while not RESUMED. A newer arrival overwrites it, so only the
     * last one is replayed on resume.
     */
    private Resource pendingYodleeResponse;


    @Override
    public void onBackStackChanged() {
        // The entry count is passed as the position; for example, two entries on the stack give
        // scrollToPosition(2).
        final int index = getSupportFragmentManager().getBackStackEntryCount();
        presenter.scrollToPosition(index);
    }

    @Override
    public void clearInputs() {
        // Hides the cancel text that goBack makes visible.
        findViewById(R.id.right_text).setVisibility(View.GONE);
    }

    @Override
    public void setStep(int step) {
        // step goes straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE or
        // GONE.
        findViewById(R.id.default_toolbar).setVisibility(step);
    }

    @Override
    public void showMessage(String message) {
        // Stored so getToolbarTitle returns it later, and shown now as the level-2 title with an
        // empty subtitle.
        title = message;
        setLevel2Titles(message, "");
    }

    @Override
    public void handleArguments(Bundle bundle) {
        final Intent intent = getIntent();
        // Without launch extras no initial fragment is placed.
        if(intent == null || intent.getExtras() == null){
            return;
        }

        FragmentHelper.setInitialFragment(this, R.id.fl_container,
                BankAccountNotAddedFragment.newInstance(intent.getExtras()));

    }

    @Override
    public void applyDefaults(Bundle bundle) {
        FragmentHelper.replaceFragmentWithTag(this, R.id.fl_container,
                BankAccountSelectionFragment.newInstance(bundle), getString(R.string.select_amount_to_verify));
    }

    @Override
    public void populateFields(Bundle bundle) {
        // onBackPressed looks up this bank_account_verification_title tag with findBackStackEntry
        // to pop back here, so the tag string ties the two together.
        FragmentHelper.replaceFragmentWithTag(this, R.id.fl_container,
                BankAccountVerificationFragment.newInstance(bundle), getString(R.string.bank_account_verification_title));
    }

    @Override
    public void hideProgress() {
        // The listener is removed before finish, so back-stack changes during teardown no longer
        // reach the presenter.
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        finish();
    }

    @Override
    public void showProgress() {
        FragmentHelper.showProgress(this);
    }

    private void showConfirmationScreen() {
    }

    @Override
    public void onShow() {
        Intent intent = getIntent();
        if(intent == null || intent.getExtras() == null){
            return;
        }
        restoreState(intent.getExtras());
    }

    @Override
    public void onHide() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // Both branches use the launch extras, and the failed branch also writes
        // IS_YODLEE_VERIFICATION_FAILED into that Bundle. Without extras an empty Bundle is passed
        // on.
        if (intent != null && intent.getExtras() != null) {
            if (yodleeVerificationFailed) {
                bundle = intent.getExtras();
                bundle.putBoolean("IS_YODLEE_VERIFICATION_FAILED", yodleeVerificationFailed);
            } else {
                bundle = intent.getExtras();
            }
        }
        // Opens the manual verification screen under the manual_verification tag, which
        // onBackPressed matches by tag.
        onBundleError(bundle);
    }

    @Override
    public void restoreState(Bundle bundle) {
        FragmentHelper.replaceFragmentWithTag(this, R.id.fl_container,
                BankAccountVerificationStatusFragment2.newInstance(bundle), getString(R.string.bank_account_verification_title));
    }

    @Override
    public void persistState(Bundle bundle, boolean clearIntent) {
        // With clearIntent false, the launch extras replace the given bundle when present. With
        // true, the given bundle is used as is, as onRestoreState does.
        if (!clearIntent) {
            Intent intent = getIntent();
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
            }
        }
        // The failed screen is added on top rather than replacing, so back from it can pop to the
        // bank_account_verification_title entry.
        FragmentHelper.addFragment(this, R.id.fl_container,
                BankAccountVerificationFailedFragment.newInstance(bundle), BankAccountVerificationFailedFragment.Companion.getFragmentTag());
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        persistState(bundle, true);
    }

    public void showInstantVerification(Bundle bundle) {
        FragmentHelper.addFragment(this, R.id.fl_container,
                InstantVerificationStartFragment.newInstance(bundle), getString(R.string.instant_verification));
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        FragmentHelper.addFragment(this, R.id.fl_container,
                BankAccountVerificationLockedFragment.newInstance(bundle), "Bank Account Verification");
    }

    @Override
    public void writeToBundle(Bundle bundle) {
        // writeToBundle, restoreState and onShow all lead to
        // BankAccountVerificationStatusFragment2.
        restoreState(bundle);
    }

    @Override
    public void onBundleReady(Bundle bundle) {
        FragmentHelper.replaceFragmentWithTag(this, R.id.fl_container,
                BankAccountVerificationStatusFragment.newInstance(bundle), getString(R.string.bank_account_verification_title));
    }

    @Override
    public void onBundleError(Bundle bundle) {
        FragmentHelper.addFragment(this, R.id.fl_container,
                BankAccountVerificationFragment2.newInstance(bundle), getString(R.string.manual_verification));
    }


    @Override
    public void onBackPressed() {
        // Branches are tested in order, so a fragment matching an earlier one never reaches a
        // later one. For example, a failed fragment that also implemented AccountActionListener
        // would get onDismiss.
        Fragment fragment = FragmentHelper.getCurrentFragment(this, R.id.fl_container);
        if (fragment instanceof YodleeWebFragment) {
            // Leaves the Yodlee web screen by popping back to the bank_account_verification_title
            // entry.
            FragmentHelper.popBackStackTo(this, FragmentHelper.findBackStackEntry(this,
                    getString(R.string.bank_account_verification_title)));
        } else if (TextUtils.equals(fragment.getTag(), getString(R.string.manual_verification))) {
            // Only card flow with a recorded Yodlee failure resumes the manual screen's presenter;
            // every other case steps back through presenter.selectPosition with the last
            // back-stack index.
            if (AppConfig.Companion.getInstance() != null
                    && AppConfig.Companion.getInstance().isCardFlow()) {
                if (yodleeVerificationFailed) {
                    ((BankAccountVerificationFragment2)fragment).resumePresenter();
                } else {
                    presenter.selectPosition(FragmentHelper.getLastBackStackIndex(this));
                }
            } else {
                presenter.selectPosition(FragmentHelper.getLastBackStackIndex(this));
            }
        }  else if(fragment instanceof AccountActionListener) {
                ((AccountActionListener)fragment).onDismiss();
        } else if(TextUtils.equals(fragment.getTag(), "Confirmation")) {
                showConfirmationScreen();
        } else if (fragment instanceof BankAccountVerificationFailedFragment) {
            // On the failed screen, card flow without a Yodlee failure pops back to the
            // verification entry; all other cases finish the activity through hideProgress.
            if (AppConfig.Companion.getInstance() != null
                    && AppConfig.Companion.getInstance().isCardFlow()) {
                if (yodleeVerificationFailed) {
                    hideProgress();
                } else {
                    FragmentHelper.popBackStackTo(this, FragmentHelper.findBackStackEntry(this,
                            getString(R.string.bank_account_verification_title)));
                }
            } else {
                hideProgress();
            }
        } else if (!(fragment instanceof BankAccountVerificationLockedFragment)
                && !(fragment instanceof YodleeExitLoadingFragment)) {
            presenter.selectPosition(FragmentHelper.getLastBackStackIndex(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before the back-stack listener is added, because
        // onBackStackChanged calls it, and the view model exists before observeYodleeResponse
        // reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_verification);
        applyStatusBarColor(R.color.white);
        ButterKnife.bind(this);
        if (getSupportFragmentManager() != null) {
            AccessibilityUtils.setupForAccessibility(getSupportFragmentManager());
        }
        presenter = new BankAccountVerificationActivityPresenter(getApplication(), this);
        presenter.launchIntent(getIntent());
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        yodleeFlowViewModel = new ViewModelProvider(this).get(YodleeFlowViewModel.class);
        observeYodleeResponse();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The tracer end call runs in finally even if the presenter throws; the returned flag
        // comes from presenter.isItemVisible for the item id.
        ClickTracer.onMenuItemStart(menuItem);try {
            return presenter.isItemVisible(menuItem.getItemId());
        } finally {ClickTracer.onMenuItemEnd();}
    }

    @Override
    public void dismissDialog() {
        // dismissDialog, onDismiss and onAccountAction all route to onBackPressed, so they follow
        // the same per-fragment rules.
        onBackPressed();
    }


    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        // The activity serves as its own AccountActionListener.
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return screenType;
    }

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
        return "BankAccountVerificationActivity";
    }

    private void observeYodleeResponse() {
        // The LiveData observer is tied to this lifecycle, and every delivered value goes through
        // handleYodleeResponse.
        yodleeFlowViewModel.getYodleeFeatureApiResponse().observe(this,
                resource -> handleYodleeResponse(resource));
        // Replays the held response on ON_RESUME. The field is cleared before handling, so a
        // response deferred again is stored anew rather than lost.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME && pendingYodleeResponse != null) {
                Resource resource = pendingYodleeResponse;
                pendingYodleeResponse = null;
                handleYodleeResponse(resource);
            }
        });
    }

    private void handleYodleeResponse(Resource resource) {
        // Responses arriving while the activity is not RESUMED are held until it resumes, so no
        // fragment transaction starts in that state.
        if (!getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
            pendingYodleeResponse = resource;
            return;
        }

        if (resource instanceof ApiSuccess) {
            ApiSuccess success = (ApiSuccess) resource;
            if (success.getData() != null) {
                // Success data is expected to be a Pair whose second element is a Bundle. Other
                // types throw ClassCastException, and null data does nothing.
                persistState((Bundle) ((Pair) success.getData()).getSecond(), false);
            }
        } else if (resource instanceof ResourceError) {
            // On error the failed screen is shown with the launch extras, which persistState with
            // false also prefers.
            persistState(getIntent().getExtras(), false);
        }
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public void onRetry() {
        // Retry adds the instant verification start screen again with the launch extras; without
        // extras nothing happens.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            showInstantVerification(intent.getExtras());
        }
    }

    @Override
    public void showErrorCode(int errorStatus) {
        if (getSupportFragmentManager() != null) {
            AccessibilityUtils.setupForAccessibility(getSupportFragmentManager());
        }
        // errorStatus is used as a back-stack index, so 0 is the bottom entry; values outside 0 to
        // count-1 make getBackStackEntryAt throw.
        FragmentManager.BackStackEntry stackEntry = getSupportFragmentManager().getBackStackEntryAt
                (errorStatus);
        presenter.handleBackStackEntry(stackEntry);
    }

    @Override
    public void goBack() {
        final OpenSansTextView cancelText = findViewById(R.id.right_text);
        cancelText.setVisibility(View.VISIBLE);
        cancelText.setText(getString(R.string.cancel));
        // The cancel text then finishes the activity through dispatchCancelClick, onCancelClicked
        // and hideProgress.
        cancelText.setOnClickListener(view -> dispatchCancelClick(this, view));
    }

    // Wraps the cancel click between the tracer's start and end calls.
    private static void dispatchCancelClick(BankAccountVerificationActivity activity, View view) {
        // onClickEnd runs on a normal return and again before any exception is rethrown, so start
        // and end calls stay paired.
        ClickTracer.onClickStart(view);
        try {
            activity.onCancelClicked(view);
            ClickTracer.onClickEnd();
        } catch (Throwable e) {
            ClickTracer.onClickEnd();
            throw e;
        }
    }

    private void onCancelClicked(View view) {
        hideProgress();
    }

}
