/*
 * Lets the user enter a financial institution, a routing number, an account number typed twice and
 * a checking or savings type, then submit them and see the outcome. Each text edit or account-type
 * change sends the four field values to a BankAccountUpdatePresenter, which calls back into the
 * YodleeBankView methods here to enable the submit button, set errors, show dialogs or navigate.
 * Network work goes through four view models. Their LiveData results go to handlers that do
 * nothing when isResumed reports false; otherwise they hide the progress bar and pass the result
 * to the presenter. The presenter is created in onCreateView, used by onViewCreated and the
 * handlers, and released in onDestroyView.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import app.ui.base2.BaseActivity;
import app.bank.ui.SaveBankView;
import app.bank.ui.YodleeBankView;
import app.bank.presenter.BankAccountUpdatePresenter;

import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest;
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse;
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.utils.AccessibilityUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;
import com.raldevan.module.yodlee.ui.bankAccountDetails.BankAccountViewModel;
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel;
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel;
import com.raldevan.module.yodlee.ui.yodleeSaveBank.SaveCustomerBankRequest;
import com.raldevan.module.yodlee.ui.yodleeSaveBank.YodleeSaveBankViewModel;

import resource.ApiSuccess;
import resource.Resource;
import resource.Resource2;
import resource.ResourceError;

public class SaveAndUpdateBankAccountInformationFragment
    extends BaseSaveAndUpdateBankAccountInformationFragment
    implements YodleeBankView {

  @BindView(R.id.et_account_number)
  CustomEditText etAccountNumber;
  @BindView(R.id.et_re_enter_account_number)
  CustomEditText etReEnterAccountNumber;
  @BindView(R.id.et_financial_institution)
  CustomEditText etFinancialInstitution;
  @BindView(R.id.et_routing_number)
  CustomEditText etRoutingNumber;
  @BindView(R.id.rgAccountType)
  RadioGroup rgAccountType;
  @BindView(R.id.radioCheckingAccount)
  RadioButton radioCheckingAccount;
  @BindView(R.id.radioSavingsAccount)
  RadioButton radioSavingsAccount;
  @BindView(R.id.btnSubmit)
  Button btnSubmit;
  @BindView(R.id.flProgressBar_layout)
  FrameLayout flProgressBar;
  @BindView(R.id.tv_routing_number_hint)
  OpenSansTextView tvRoutingNumberHint;
  @BindView(R.id.tv_account_number_hint)
  OpenSansTextView tvAccountNumberHint;
  @BindView(R.id.textInputLayout_routing_number)
  CustomTextInputLayout tilRoutingNumber;

  /**
   * The view models are obtained in onViewCreated, so they are null before that; requestSaveBank
   * and requestCardsForBank check for this.
   */
  private YodleeSaveBankViewModel yodleeSaveBankViewModel;
  /**
   * Created in onCreateView and set to null in onDestroyView; every handler that calls it runs
   * while a view exists.
   */
  private SaveBankView presenter;
  private CustomerBankViewModel customerBankViewModel;
  private BankAccountViewModel bankAccountViewModel;
  private AllCardsViewModel allCardsViewModel;

  /**
   * The bundle becomes the arguments that restoreSaveState reads once the view exists.
   */
  public static SaveAndUpdateBankAccountInformationFragment newInstance(Bundle bundle) {
    SaveAndUpdateBankAccountInformationFragment fragment =
        new SaveAndUpdateBankAccountInformationFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setupAccountTypeListener() {
    // Any account-type change reruns the same validation as a text edit, so the presenter is
    // consulted after both kinds of change.
    rgAccountType.setOnCheckedChangeListener((group, checkedId) ->
        onAccountTypeChanged(group, checkedId)
    );
  }

  private void hideRightText() {
    // This expects the host activity's layout to contain a right_text view; it is hidden each time
    // this fragment's view is created.
    final OpenSansTextView rightText = getActivity().findViewById(R.id.right_text);
    rightText.setVisibility(View.GONE);
  }

  private void onAccountTypeChanged(RadioGroup group, int checkedId) {
    validateInputs();
  }

  private void handleSaveBankResponse(Resource res) {
    // Results delivered while the view is not started are ignored
    if (!UiExtensionsKt.isResumed(getViewLifecycleOwner())) {
      return;
    }
    // The progress bar is hidden only for results that arrive while the view is started.
    hideProgressBar();
    // An error whose getError() is null, and any Resource that is neither success nor error, only
    // hides the progress bar.
    if (res instanceof ApiSuccess) {
      // getData is cast to SaveCustomerBankResponse, so this LiveData has to carry that type on
      // success.
      SaveCustomerBankResponse response = (SaveCustomerBankResponse) ((ApiSuccess) res).getData();
      presenter.showSavedBank(response);
    } else if (res instanceof ResourceError && ((ResourceError) res).getError() != null) {
      presenter.showSaveResult((ResourceError) res);
    }
  }

  private void handleCustomerBankList(Resource res) {
    if (!UiExtensionsKt.isResumed(getViewLifecycleOwner())) {
      return;
    }
    hideProgressBar();
    // On success the save screen is closed and the payload is not read; failures only hide the
    // progress bar.
    if (res instanceof ApiSuccess && res != null) {
      presenter.closeSaveScreen();
    }
  }

  private void handlePendingPayment(Resource res) {
    if (!UiExtensionsKt.isResumed(getViewLifecycleOwner())) {
      return;
    }
    hideProgressBar();
    if (res instanceof ApiSuccess) {
      PendingPaymentResponse pendingPaymentResponse = (PendingPaymentResponse) ((ApiSuccess) res)
          .getData();
      presenter.showPendingPayment(pendingPaymentResponse);
    } else if (res instanceof ResourceError) {
      presenter.showSaveError(((ResourceError) res).getError());
    }
  }

  private void handleAllCards(Resource res) {
    if (!UiExtensionsKt.isResumed(getViewLifecycleOwner())) {
      return;
    }
    hideProgressBar();
    // The result is forwarded in every state; the cast requires it to be a Resource2 and throws
    // otherwise.
    presenter.showSavedCards((Resource2) res);
  }

  private void trackClick(String subSubCategory) {
    // Every click is logged under the add-bank-account sub category; the argument names the
    // control and the last level is the empty string.
    AnalyticsHelper.trackAction(getActivity(),
        getString(R.string.sub_category_Add_Bank_Account_Info),
        subSubCategory,
        getString(R.string.empty));
  }

  /**
   * Observers are tied to the view lifecycle, so they are dropped in onDestroyView and added again
   * for the next view. Values arriving while the view is at least started are handled, and
   * LiveData does not resend a value to the same observer.
   */
  private void observeViewModels() {
    // A new observer on the same LiveData is sent its latest value once it becomes active, so a
    // recreated view can receive the last result again.
    yodleeSaveBankViewModel.getSaveCustomerBankResponse()
        .observe(getViewLifecycleOwner(), res -> handleSaveBankResponse(res));

    customerBankViewModel.getCustomerBankList().observe(getViewLifecycleOwner(),
        this::handleCustomerBankList);

    bankAccountViewModel.getPendingPayments().observe(getViewLifecycleOwner(),
        this::handlePendingPayment);

    allCardsViewModel.getYodleeAllCards()
        .observe(getViewLifecycleOwner(), this::handleAllCards);
  }

  private void validateInputs() {
    // The same four strings go to the presenter on every call; the account type is not among them
    // and only reaches the presenter through onSubmitBtnClick.
    presenter.submitAccountDetails(etFinancialInstitution.getText().toString(),
        etRoutingNumber.getText().toString(),
        etAccountNumber.getText().toString(),
        etReEnterAccountNumber.getText().toString());
  }

  @Override
  public void requestSaveBank(SaveCustomerBankRequest request) {
    // Does nothing while the view model is still null, as happens when the presenter calls during
    // restoreSaveState, which runs before the view models are obtained.
    if (yodleeSaveBankViewModel != null) {
      yodleeSaveBankViewModel.saveCustomerBankAccount(request);
    }
  }

  @Override
  public void showBankNameError(String fiName) {
    // Setting the text fires onFinancialInstitutionTextChanged, so the form is validated again.
    etFinancialInstitution.setText(fiName);
  }

  @Override
  public void showBankForm() {
    // Only runs while attached; the cast requires the host activity to extend BaseActivity.
    if (getActivity() != null) {
      ((BaseActivity) getActivity()).showSessionTimeoutDialog();
    }
  }

  @Override
  public void showBankSaved() {
    showAlertDialog(getString(R.string.category),
        getString(R.string.sub_category_update_bank_account),
        getString(R.string.sub_subcategory_confirmation),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_update_account_confirmation));
  }

  @Override
  public void showBankMessage(String desc) {
    DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.update_bank_account),
        desc,
        getString(R.string.yes_update),
        getString(R.string.dont_update), new DialogUtil.OnDialogActionListener() {
          @Override
          public void onConfirm() {
            // Only confirming continues to the save; cancelling leaves the form unchanged.
            presenter.showSaveLoading();
          }

          @Override
          public void onCancel() {
          }
        });
  }

  @Override
  public void showBankEmpty() {
    radioSavingsAccount.setChecked(false);
    // The helper is called after the change, so it sees the unchecked state.
    AccessibilityUtils.setCheckedStateAccessibility(radioSavingsAccount);
  }

  @Override
  public void showBankHelp() {
    showStep(R.string.ua_add_bank_account_confirmation);
    showAlertDialog(getString(R.string.category), getString(R.string.sub_category_add_bank_account),
        getString(R.string.sub_subcategory_confirmation),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_add_bank_account_confirmation));
  }

  @Override
  public void showBankProgress() {
    tvAccountNumberHint.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideBankProgress() {
    // The bank list result arrives in handleCustomerBankList, which closes the screen on success.
    customerBankViewModel.callGetCustomerBankAccount();
  }

  @Override
  public void showBankRetry() {
    tvRoutingNumberHint.setVisibility(View.GONE);
  }

  @Override
  public void restoreBankState(String message, Bundle args) {
    if (getHostActivity() != null) {
      // The message is written into the caller's bundle, which becomes the confirmation fragment's
      // arguments; allowing state loss lets the transaction commit even after the activity's state
      // has been saved.
      args.putString("statusMsg", message);
      FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(getHostActivity(),
          R.id.layout_container,
          BankAccountAddedFragment.newInstance(args),
          "Confirmation");
    }
  }

  @Override
  public void showBankTitle(String accountNumber) {
    // Setting the text fires onAccountNumberTextChanged, so validation and the hint update as
    // well.
    etAccountNumber.setText(accountNumber);
    if (etAccountNumber.getText() != null) {
      AccessibilityUtils.setEditTextDescription(etAccountNumber);
    }
  }

  @Override
  public void showBankDone() {
    // getCheckedRadioButtonId returns -1 when neither type is chosen; in that case submit is
    // disabled even when this is called after the text passed validation.
    if (rgAccountType.getCheckedRadioButtonId() == -1) {
      showBankConfirm();
    } else {
      // Enabled and activated are always set together, so the button's touch state and its
      // activated styling match.
      btnSubmit.setEnabled(true);
      btnSubmit.setActivated(true);
    }
  }

  @Override
  public void hideBankForm() {
    showAlertDialog(getString(R.string.category),
        getString(R.string.sub_category_update_bank_account),
        getString(R.string.sub_subcategory_start),
        getString(R.string.sub_sub_subcategory_empty),
        getString(R.string.page_name_update_bank_account_start));
  }

  @Override
  public void showBankConfirm() {
    btnSubmit.setEnabled(false);
    btnSubmit.setActivated(false);
  }

  @OnClick(R.id.radioCheckingAccount)
  public void checkingButtonclicked() {
    trackClick(getString(R.string.sub_sub_category_clicked_checking_account));
  }

  @Override
  public void handleBankIntent(Intent intent) {
    if (getActivity() != null) {
      // The intent is returned with RESULT_OK to whichever activity started the host, and the host
      // then closes.
      getActivity().setResult(Activity.RESULT_OK, intent);
      getActivity().finish();
    }
  }

  @Override
  public void showBankError() {
    tilRoutingNumber.setErrorEnabled(true);
    tilRoutingNumber.setError(getString(R.string.routing_number_error_text));
  }

  @Override
  public void requestBankAccountId(BankAccountIdRequest request) {
    // The answer arrives in handlePendingPayment.
    bankAccountViewModel.hasPendingPayments(request);
  }

  @Override
  public void requestCardsForBank(AllCardsRequestBody body) {
    if (allCardsViewModel != null) {
      // The card list arrives in handleAllCards.
      allCardsViewModel.fetchAllCards(body);
    }
  }

  @Override
  public void clearBankForm() {
    tvAccountNumberHint.setVisibility(View.GONE);
  }

  @Override
  public void showBankWarning() {
    // Undoes showBankError: the routing error is cleared and the hint is shown again.
    tilRoutingNumber.setErrorEnabled(false);
    tilRoutingNumber.setError(null);
    tvRoutingNumberHint.setVisibility(View.VISIBLE);
  }

  @Override
  public void showBankStatus(String routingNumber) {
    etRoutingNumber.setText(routingNumber);
    if (etRoutingNumber.getText() != null) {
      AccessibilityUtils.setEditTextDescription(etRoutingNumber);
    }
  }

  @Override
  public void showBankNext() {
    radioCheckingAccount.setChecked(false);
    AccessibilityUtils.setCheckedStateAccessibility(radioCheckingAccount);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results of activities started through startBankIntent come back here and go to the presenter
    // with their request code.
    presenter.handleSaveActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater
        .inflate(R.layout.fragment_save_and_update_bank_account_information, container, false);
    // The presenter is built here because onViewCreated calls restoreSaveState on it right away.
    bindViews(view);
    presenter = new BankAccountUpdatePresenter(getActivity().getApplication(), this);
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter gets its release call before the reference is dropped; any handler that ran
    // after this point would find presenter null.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @OnFocusChange(R.id.et_account_number)
  void onAccountNumberFocusChange(boolean hasFocus) {
    if (hasFocus) {
      trackClick(getString(R.string.sub_sub_category_clicked_account_number));
    }
    // Focus is passed on both gain and loss; only gaining focus is logged.
    presenter.setSaveEnabled(hasFocus);
  }

  @OnTextChanged(value = R.id.et_account_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onAccountNumberTextChanged() {
    validateInputs();
    if (etAccountNumber.getText() != null) {
      AccessibilityUtils.setEditTextDescription(etAccountNumber);
    }
    // The hint shows only while the field is empty: with "" it is visible, and after typing "1" it
    // is gone.
    tvAccountNumberHint.setVisibility(
        etAccountNumber.getText() != null && etAccountNumber.getText().length() > 0 ? View.GONE
            : View.VISIBLE);
  }

  /**
   * This overload runs before the edit is applied: typing a fifth digit after "1234" passes 4, the
   * length before the change.
   */
  @OnTextChanged(value = R.id.et_account_number,
      callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
  public void onAccountNumberTextChanged(CharSequence text) {
    presenter.setSaveStep(text.toString().length());
  }

  @OnFocusChange(R.id.et_re_enter_account_number)
  public void onReEnterAccountNumFocusChange(boolean hasFocus) {
    if (hasFocus) {
      trackClick(getString(R.string.sub_sub_category_clicked_reenter_account_number));
    }
  }

  @OnTextChanged(value = R.id.et_re_enter_account_number,
      callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onReEnterAccountNumberTextChanged() {
    validateInputs();
    if (etReEnterAccountNumber.getText() != null) {
      AccessibilityUtils.setEditTextDescription(etReEnterAccountNumber);
    }
  }

  @OnFocusChange(R.id.et_routing_number)
  public void onRoutingNumberFocusChange(boolean hasFocus) {
    if (hasFocus) {
      trackClick(getString(R.string.sub_sub_category_clicked_bank_routing_number));
    }
  }

  @OnTextChanged(value = R.id.et_routing_number, callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onRoutingNumberTextChanged(Editable text) {
    validateInputs();
    if (etRoutingNumber.getText() != null) {
      AccessibilityUtils.setEditTextDescription(etRoutingNumber);
    }
    // The presenter receives the live Editable, not a String copy.
    presenter.setRoutingNumber(text);
    tvRoutingNumberHint.setVisibility(
        etRoutingNumber.getText() != null && etRoutingNumber.getText().length() > 0 ? View.GONE
            : View.VISIBLE);
  }

  @OnTextChanged(value = R.id.et_routing_number,
      callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
  public void onRoutingNumberTextChanged(CharSequence text) {
    // The length is taken before the change: deleting one character from "12345" passes 5.
    presenter.setSaveError(text.toString().length());
  }

  @OnTextChanged(value = R.id.et_financial_institution,
      callback = OnTextChanged.Callback.TEXT_CHANGED)
  public void onFinancialInstitutionTextChanged() {
    validateInputs();
  }

  @OnClick(R.id.btnSubmit)
  public void onSubmitBtnClick() {
    trackClick(getString(R.string.sub_sub_category_clicked_save_update));
    // This is -1 when no type is chosen; the savings button's id is sent along so the presenter
    // can compare the two ids to tell savings from checking.
    int selectedId = rgAccountType.getCheckedRadioButtonId();
    presenter.submitBankForm(selectedId, radioSavingsAccount.getId(),
        etFinancialInstitution.getText().toString(), etRoutingNumber.getText().toString(),
        etAccountNumber.getText().toString(), etReEnterAccountNumber.getText().toString());
  }


  @OnClick(R.id.radioSavingsAccount)
  public void savingsButtonclicked() {
    trackClick(getString(R.string.sub_sub_category_clicked_savings_account));
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The arguments from newInstance are read before the view models exist, so requests made
    // during the restore find them null.
    presenter.restoreSaveState(getArguments());
    if (getActivity() != null) {
      SettingsProfileActivity settingsProfileActivity = (SettingsProfileActivity) getActivity();
      // ViewModelProvider(this) scopes them to the fragment, so they and their last LiveData
      // values survive a view recreation while the fragment stays.
      yodleeSaveBankViewModel = new ViewModelProvider(this).get(YodleeSaveBankViewModel.class);
      customerBankViewModel = new ViewModelProvider(this).get(CustomerBankViewModel.class);
      bankAccountViewModel = new ViewModelProvider(this).get(BankAccountViewModel.class);
      allCardsViewModel = new ViewModelProvider(this).get(AllCardsViewModel.class);
      observeViewModels();
      AnalyticsHelper.trackStateWithSubCategories(getActivity(), getString(R.string.category),
          getString(R.string.sub_category_add_bank_account),
          getString(R.string.sub_subcategory_empty),
          getString(R.string.sub_sub_subcategory_empty),
          getString(R.string.page_name_add_bank_account));
    }
    // These two run even when getActivity() returned null above.
    hideRightText();
    setupAccountTypeListener();
  }

  @Override
  public void showBankBack() {
    AppUtils.hideKeyboard(getActivity());
  }

  @Override
  public void startBankIntent(Intent i, int requestCode) {
    // Started from the fragment, so the result is delivered to this fragment's onActivityResult.
    startActivityForResult(i, requestCode);
  }

  @Override
  public void showBankSuccess() {
    hideProgressBar();
    // The progress bar is hidden before the snack bar with the account-number mismatch text
    // appears.
    displaySnackBar(getString(R.string.dialog_desc_account_number_mismatch));
  }

  @Override
  public void showBankFailure() {
    // Pops every back stack entry of the host activity, not only this fragment.
    FragmentHelper.popAllBackStack(getHostActivity());
  }
}
