/*
 * Drives the screen where a user types two micro-deposit amounts to verify a bank account.
 * onCreateView creates an AccountVerificationPresenter from the app, this fragment and the
 * arguments. Input events and submits go to that presenter, which calls back through the
 * YodleeLinkPresenter methods here to show field errors, toggle the submit button, start view
 * model requests or add the next fragment. The two view models are created in onViewCreated and
 * observed with the view's lifecycle owner, and their results go back to the presenter. Request
 * callbacks that arrive before onViewCreated has set a view model do nothing because of the null
 * checks.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest;
import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.bankaccountverification.activity.AboutBankAccountVerificationActivity;
import com.raldevan.mobile.phase2.bankaccountverification.activity.BankAccountVerificationTutorialActivity;
import com.raldevan.mobile.phase2.bankaccountverification.presenter.AccountVerificationPresenter;
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CurrencyTextWatcher;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel;

import app.contract.YodleeLinkPresenter;
import app.contract.YodleeLinkView;

import resource.ApiSuccess;
import resource.Resource;
import resource.Resource2;
import resource.ResourceError;

public class BankAccountVerificationFragment extends HiltBankAccountVerificationFragmentBase implements YodleeLinkPresenter {
  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;
  @BindView(R.id.btn_submit)
  Button btnSubmit;
  @BindView(R.id.et_deposit_amt_one)
  CustomEditText etAmountOne;
  @BindView(R.id.et_deposit_amt_two)
  CustomEditText etAmountTwo;
  @BindView(R.id.til_deposit_one)
  CustomTextInputLayout tilDepositOne;
  @BindView(R.id.til_deposit_two)
  CustomTextInputLayout tilDepositTwo;
  @BindView(R.id.tv_message)
  OpenSansTextView tvMessage;
  @BindView(R.id.tvBankNameAndAccountNo)
  OpenSansTextView tvBankNameAndAccountNo;
  @BindView(R.id.tvHowToVerifyBankAccount)
  OpenSansTextView tvTutorialLink;

  /**
   * Holds the AccountVerificationPresenter built in onCreateView; it is null before that call and
   * after onDestroyView.
   */
  private YodleeLinkView presenter;
  /**
   * Both view models stay null until onViewCreated runs with an attached activity; they come from
   * a provider scoped to this fragment, not to the host activity.
   */
  private CustomerBankViewModel customerBankViewModel;
  private AllCardsViewModel allCardsViewModel;

  /**
   * Shared by the submit button and onSubmitButtonClick: logs the click, then hands the raw text
   * of both amount fields to presenter.showDialog.
   */
  private void submitAmounts() {
    trackClick(getString(R.string.sub_sub_category_clicked_submit));
    presenter.showDialog(etAmountOne.getText().toString(), etAmountTwo.getText().toString());
  }

  // Results are only handled while the view is resumed.
  private void handleMicroDepositResult(Resource valueResource) {
    if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      // A success passes the response data to the presenter; an error is shown only when it
      // carries a non-null error, and any other resource type is ignored.
      if (valueResource instanceof ApiSuccess) {
        presenter.onMicroDepositValidated((ValidateMicroDepositResponse) ((ApiSuccess) valueResource).getData());
      } else if (valueResource instanceof ResourceError) {
        ResourceError resourceErrorLoading = (ResourceError) valueResource;
        if (resourceErrorLoading.getError() != null)
          presenter.showFailure(resourceErrorLoading.getError());
      }
    }
  }

  private void handleAllCardsResult(Resource valueResource) {
    if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      // The value is passed on to the presenter as a Resource2.
      presenter.onCardsLoaded((Resource2) valueResource);
    }
  }

  private void handleCustomerBankResult(Resource valueResource) {
    if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
      presenter.onBanksLoaded((Resource2) valueResource);
    }
  }

  /**
   * Every analytics event on this screen is filed under the bank-account-verification
   * sub-category, with the label taken from the R.string.empty resource.
   */
  private void trackClick(String event) {
    AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_Bank_Account_Verification),
            event, getString(R.string.empty));
  }

  /**
   * The bundle becomes the fragment's arguments, which onCreateView later passes to the presenter.
   */
  public static BankAccountVerificationFragment newInstance(Bundle arguments) {
    BankAccountVerificationFragment bankAccountVerificationFragment = new BankAccountVerificationFragment();
    bankAccountVerificationFragment.setArguments(arguments);
    return bankAccountVerificationFragment;
  }

  /**
   * Observers are registered against the view lifecycle owner rather than the fragment, so they
   * follow the lifetime of the view.
   */
  private void observeViewModels() {
    customerBankViewModel.getValidateMicroDepositResponse().observe(getViewLifecycleOwner(), valueResource -> handleMicroDepositResult(valueResource));
    allCardsViewModel.getYodleeAllCards().observe(getViewLifecycleOwner(), valueResource -> handleAllCardsResult(valueResource));
    customerBankViewModel.getCustomerBankList().observe(getViewLifecycleOwner(), valueResource -> handleCustomerBankResult(valueResource));
  }

  /**
   * Sets activated, enabled and clickable together so the button's activated styling and its touch
   * handling stay in step.
   */
  private void setButtonEnabled(Button button, boolean enabled) {
    button.setActivated(enabled);
    button.setEnabled(enabled);
    button.setClickable(enabled);
  }

  @Override
  public void loadBankAccount(String bankNameText) {
    tvBankNameAndAccountNo.setText(bankNameText);
    AccessibilityUtils.updateContentDescription(tvBankNameAndAccountNo);
  }

  @Override
  public void retryValidation() {
    // Shows the invalid-deposit message under the second amount field; onDepositTwoTouch clears it
    // when that field is touched.
    tilDepositTwo.setError(getString(R.string.enter_a_valid_deposit));
  }

  @Override
  public void validateMicroDeposit(ValidateMicroDepositRequest body) {
    // Skipped while the view model is still null, so a call before onViewCreated is dropped;
    // fetchCards and cancelLinking guard their view models the same way.
    if (customerBankViewModel != null)
      customerBankViewModel.callValidateMicroDeposit(body);
  }

  @Override
  public void setLoading(boolean active) {
    // The flag goes straight through: true enables the submit button and false disables it.
    setButtonEnabled(btnSubmit, active);
  }

  @Override
  public void startLinking() {
    // Shows the invalid-deposit message under the first amount field; onDepositOneTouch clears it.
    tilDepositOne.setError(getString(R.string.enter_a_valid_deposit));
  }

  @Override
  public void restoreInstanceState(Bundle arguments) {
    // Hides the current view from accessibility first, then adds a status fragment built from the
    // same arguments into fl_container, keyed by the status fragment's own tag.
    if (getView() != null) {
      AccessibilityUtils.hideFromAccessibility(getView());
    }
    FragmentHelper.addFragmentWithTagIfNotSaved(getHostActivity(), R.id.fl_container, BankAccountVerificationStatusFragment.newInstance(arguments), BankAccountVerificationStatusFragment.getFragmentTag());
  }

  @Override
  public void fetchCards(AllCardsRequestBody requestBody) {
    if (allCardsViewModel != null)
      allCardsViewModel.fetchAllCards(requestBody);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View rootView = inflater.inflate(R.layout.bank_verification_amount_validation, container, false);
    bindViews(rootView);
    if (getChildFragmentManager() != null) {
      AccessibilityUtils.setupForAccessibility(getChildFragmentManager());
    }
    // Created after binding; the arguments given to newInstance reach the presenter here.
    presenter = new AccountVerificationPresenter(getApp(), this,
            getArguments());
    return rootView;
  }

  @OnEditorAction(R.id.et_deposit_amt_two)
  boolean onCvvEditorAction(int action) {
    // The editor action id from the second amount field goes to presenter.setAttemptsLeft;
    // returning false leaves the action unconsumed so the default handling still runs.
    presenter.setAttemptsLeft(action);
    return false;
  }

  @OnTextChanged(value = {R.id.et_deposit_amt_one, R.id.et_deposit_amt_two}, callback = OnTextChanged.Callback.TEXT_CHANGED)
  void onDepositAmountChanged() {
    // Runs on every text change in either amount field and passes both current values, so the
    // presenter always sees the pair together.
    presenter.showAccountMessage(etAmountOne.getText().toString(), etAmountTwo.getText().toString());
  }

  @OnFocusChange(R.id.et_deposit_amt_one)
  void onDepositAmtOneFocusChange(boolean hasFocus) {
    if (hasFocus) {
      trackClick(getString(R.string.sub_subcategory_enter_deposit1_amount));
    }
  }

  @OnFocusChange(R.id.et_deposit_amt_two)
  void onDepositAmtTwoFocusChange(boolean hasFocus) {
    if (hasFocus) {
      trackClick(getString(R.string.sub_subcategory_enter_deposit2_amount));
    }
  }

  @OnTouch(R.id.et_deposit_amt_one)
  boolean onDepositOneTouch() {
    // Clears this field's error when it is touched; returning false lets the touch go on to the
    // field so focus and cursor placement still work.
    tilDepositOne.setError(null);
    return false;
  }

  @OnTouch(R.id.et_deposit_amt_two)
  boolean onDepositTwoTouch() {
    tilDepositTwo.setError(null);
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onDestroyView() {
    // Touch listeners are removed, then the presenter gets its onRefresh2 call before the
    // reference is dropped; a later onCreateView builds a new presenter.
    etAmountOne.setOnTouchListener(null);
    etAmountTwo.setOnTouchListener(null);
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @OnClick(R.id.tvHowToVerifyBankAccount)
  void onHowToVerifyBankAccountClick() {
    // Starts the tutorial only while attached to an activity.
    if (getActivity() != null) {
      Intent intent = new Intent(getActivity(), BankAccountVerificationTutorialActivity.class);
      startActivity(intent);
    }
  }

  @OnClick(R.id.btn_submit)
  void onSubmit() {
    // The button path hides the keyboard first; onSubmitButtonClick submits without doing so.
    AppUtils.hideKeyboard(getActivity());
    submitAmounts();
  }

  @Override
  public void onSubmitButtonClick() {
    submitAmounts();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each amount field gets its own CurrencyTextWatcher bound to that field.
    etAmountOne.addTextChangedListener(new CurrencyTextWatcher(etAmountOne));
    etAmountTwo.addTextChangedListener(new CurrencyTextWatcher(etAmountTwo));
    // The tutorial link is made visible only when this feature flag is on; otherwise it keeps the
    // visibility set in the layout.
    if (ApptimizeFlags.isFeatureFlagOn("bank_account_verification_tutorial_flag")) {
      tvTutorialLink.setVisibility(View.VISIBLE);
    }
    // View models are created and observed only when an activity is attached; otherwise they stay
    // null and the presenter callbacks that use them do nothing.
    if (getActivity() != null) {
      customerBankViewModel = new ViewModelProvider(this).get(CustomerBankViewModel.class);
      allCardsViewModel = new ViewModelProvider(this).get(AllCardsViewModel.class);
      observeViewModels();
    }
  }

  @OnClick(R.id.tvWhyVerifyBankAccount)
  void onWhyVerifyBankAccountClick() {
    if (getActivity() != null) {
      Intent intent = new Intent(getActivity(), AboutBankAccountVerificationActivity.class);
      startActivity(intent);
    }
  }

  @Override
  public void cancelLinking() {
    if (customerBankViewModel != null)
      customerBankViewModel.callGetCustomerBankAccount();
  }

  @Override
  public void resendMicroDeposit() {
    // Closes the host only when it is a BankAccountVerificationActivityNew; under any other host
    // the call has no effect.
    if (getActivity() instanceof BankAccountVerificationActivityNew)
      ((BankAccountVerificationActivityNew) getActivity()).closeActivity();
  }

  @Override
  public void saveInstanceState(Bundle arguments) {
    if (getView() != null) {
      AccessibilityUtils.hideFromAccessibility(getView());
    }
    // Works like restoreInstanceState, but adds a BankAccountAddedFragment under the literal tag
    // "Confirmation".
    FragmentHelper.addFragmentWithTagIfNotSaved(getHostActivity(), R.id.fl_container, BankAccountAddedFragment.newInstance(arguments), "Confirmation");
  }
}
