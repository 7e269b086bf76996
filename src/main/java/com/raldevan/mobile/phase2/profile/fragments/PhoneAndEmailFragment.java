/*
 * Runs the phone-number and email screen for the selected card. It shows saved contact data, sends
 * every field edit and focus change to a presenter, and applies the presenter's callbacks as field
 * errors, icons, length limits, save-button state, dialogs and back navigation. onCreateView binds
 * the views, builds the presenter from the application and this view, gives it the card from
 * CardUtils, and only then attaches the text listeners, so their handlers find a presenter. Each
 * edit runs notifyInputChanged and then validateInputs, both reading every field afresh; saving
 * reads them once more. onDestroyView detaches most listeners, calls onRefresh2 and then drops the
 * presenter.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.profile.response.PhoneEmailResponse;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.base2.BaseWebFragment;
import app.bank.ui.CardDetailsView2;
import app.bank.ui.PhoneEmailView;
import app.logging.DebugLogger;
import app.model.CardDetails;
import app.bank.presenter.PhoneEmailPresenter2;

public class PhoneAndEmailFragment extends BaseWebFragment implements PhoneEmailView {

  /**
   * Typed as CardDetailsView2 and assigned a PhoneEmailPresenter2 in onCreateView. It is null
   * before that and after onDestroyView.
   */
  CardDetailsView2 presenter = null;
  @BindView(R.id.et_primary_number) CustomEditText etMobilePhoneNumber;
  @BindView(R.id.et_credit_card_number) CustomEditText etCreditCardNumber;
  @BindView(R.id.et_secondary_number) CustomEditText etSecondaryPhoneNumber;
  @BindView(R.id.et_email_address) CustomEditText etEmailAddress;
  @BindView(R.id.et_re_enter_email_address) CustomEditText etReEnterEmailAddress;
  @BindView(R.id.et_good_thru_date) CustomEditText etGoodThruDate;
  @BindView(R.id.et_signature_panel_code) CustomEditText etSignaturePanelCode;
  /**
   * The selected card, captured in onCreateView. Its id is what onSaveClick submits.
   */
  private Card card = null;
  @BindView(R.id.til_primary_number)
  TextInputLayout tilPrimaryNumber;
  @BindView(R.id.til_secondary_number)
  TextInputLayout tilSecondaryNumber;
  @BindView(R.id.til_email_address)
  TextInputLayout tilEmailAddress;
  @BindView(R.id.til_re_enter_email_address)
  TextInputLayout tilReEnterEmailAddress;
  @BindView(R.id.textInputLayout_card_number)
  CustomTextInputLayout tilCardNumber;
  @BindView(R.id.textInputLayout_good_thru_date)
  CustomTextInputLayout tilGoodThruDate;
  @BindView(R.id.textInputLayout_signature_panel_code)
  CustomTextInputLayout tilSignaturePanelCode;
  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;
  @BindView(R.id.tv_primary_number_info)
  OpenSansTextView tvPrimaryNumberInfo;
  @BindView(R.id.tv_save)
  OpenSansTextView tvSave;
  @BindView(R.id.tv_secondary_number_info)
  OpenSansTextView tvSecondaryNumberInfo;

  @Override
  public void showSaveDone() {
    tilCardNumber.setErrorEnabled(false);
    tilCardNumber.setError(getString(R.string.error_card_number));
  }

  /**
   * Each CustomEditText listener is a lambda that forwards to one private handler below. That
   * handler holds the field's formatting, tracking and presenter calls.
   */
  private CustomEditText.TextChangeListener mobileListener =
          editable -> {

            onMobileNumberChanged(editable);
          };

  private CustomEditText.TextChangeListener secondaryListener =
          editable -> {

            onSecondaryNumberChanged(editable);
          };

  private CustomEditText.TextChangeListener emailListener =
          editable -> {

            onEmailChanged(editable);

          };
  private CustomEditText.TextChangeListener confirmEmailListener =
          editable -> {

            onConfirmEmailChanged(editable);
          };

  /**
   * The card number uses a plain TextWatcher added with addTextChangedListener instead of
   * setTextListener, so onDestroyView must remove this same instance.
   */
  private TextWatcher cardNumberWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // validate the inputs on every text change.
      validateInputs();
    }

    @Override
    public void afterTextChanged(Editable s) {
      // showNameField gets the new card text before the full-form notification and the second
      // validation of this edit.
      presenter.showNameField(s);
      notifyInputChanged(s);
      validateInputs();
    }
  };

  private CustomEditText.TextChangeListener goodThruListener =
          editable -> {
            onGoodThruChanged(editable);
          };

  private CustomEditText.TextChangeListener signatureListener =
          editable -> {
            onSignatureChanged(editable);
          };

  /**
   * Arguments go in this order: the changed text, the primary number, email, confirm email, card
   * number, good-thru date and signature code. The secondary number is not sent. When s is one of
   * the listed fields, that text appears twice.
   */
  private void notifyInputChanged(Editable s) {
    // pass the changed text together with the current field values to the presenter.
    presenter.submitNewCard(String.valueOf(s), etMobilePhoneNumber.getText().toString(),
            etEmailAddress.getText().toString(), etReEnterEmailAddress.getText().toString(),
            etCreditCardNumber.getText().toString(), etGoodThruDate.getText().toString(),
            etSignaturePanelCode.getText().toString());
  }


  /**
   * Sends the four contact fields, then a CardDetails of card number, date and code, then the date
   * and code again on their own. It runs after every edit, so the presenter re-judges the whole
   * form each time. For example, one keystroke in the card-number field calls this twice, once
   * from onTextChanged and once from afterTextChanged.
   */
  private void validateInputs() {
    presenter.submitCardUpdate(etMobilePhoneNumber.getText().toString(),
        etSecondaryPhoneNumber.getText().toString(), etEmailAddress.getText().toString(),
        etReEnterEmailAddress.getText().toString(), new CardDetails(
            etCreditCardNumber.getText().toString(), etGoodThruDate.getText()
            .toString(), etSignaturePanelCode.getText().toString()),
        etGoodThruDate.getText().toString(), etSignaturePanelCode.getText().toString());
  }


  @Override
  public void setPhoneError(int visible) {
    tvSecondaryNumberInfo.setVisibility(visible);
  }

  @Override public void showContactError() {
    clearLayoutError(tilPrimaryNumber);
  }

  @Override
  public void showCodeSent() {
    tilPrimaryNumber.setErrorEnabled(false);
    tilPrimaryNumber.setError(getString(R.string.primary_phone_number_not_valid));

  }


  @Override
  public void setVerifyStep(int visible) {
    tvPrimaryNumberInfo.setVisibility(visible);
  }

  @Override
  public void showResendCode() {
    tilSecondaryNumber.setErrorEnabled(false);
    tilSecondaryNumber.setError(getString(R.string.secondary_phone_number_not_valid));

  }

  /**
   * Replaces every input filter on the card-number field with a single length cap. For example, 16
   * makes the field refuse a 17th character. Filters set earlier on the field are dropped.
   */
  @Override
  public void setCodeError(int length) {
    etCreditCardNumber.setFilters(
        new InputFilter[] { new InputFilter.LengthFilter(length)});
  }

  @Override
  public void hideEditor() {
    // One-button prompt. Confirming leaves the screen through the activity's back handling, and
    // the null check covers a fragment that is no longer attached.
    DialogUtil.INSTANCE.showPromptDialog(
            getActivity(), getString(R.string.phone_numbers_and_email_address),
            getString(R.string.card_not_received_message), getString(R.string.ok), null,
            new DialogUtil.OnDialogActionListener() {
              @Override
              public void onConfirm() {
                if (getActivity() != null) {
                  getActivity().onBackPressed();
                }
              }

              @Override
              public void onCancel() {
              }
            });
  }


  @Override
  public void setEditorMode(int length) {
    // Re-enables the field that setEmailAddress disables, then caps its length the same way
    // setCodeError does for the card number.
    etSignaturePanelCode.setEnabled(true);
    etSignaturePanelCode.setFilters(
        new InputFilter[] { new InputFilter.LengthFilter(length)});
  }

  @Override
  public void showEditor() {
    clearLayoutError(tilEmailAddress);
  }

  @Override
  public void showRetry() {
    // Goes through the same path as tapping save, including its analytics event.
    onSaveClick();
  }


  @Override
  public void setEmailAddress(String email) {

    // The given string goes into the signature-panel code field, which is disabled so it cannot be
    // edited until setEditorMode runs.
    etSignaturePanelCode.setEnabled(false);
    etSignaturePanelCode.setText(email);
  }


  @Override
  public void setPhoneNumber(String phoneNumber) {
    tilReEnterEmailAddress.setErrorEnabled(false);
    tilReEnterEmailAddress.setError(phoneNumber);
  }

  @Override
  public void setEmailError(int iconId) {
    // iconId is a drawable resource shown at the end of the card-number field. 0 in any position
    // means no drawable there, so 0 removes it.
    etCreditCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment machinery adds the returned view to container
    // itself.
    View v = inflater.inflate(R.layout.layout_phone_and_email, container, false);
    // Views must be bound before the presenter or the listeners touch them.
    this.bindViews(v);
    presenter = new PhoneEmailPresenter2(getActivity().getApplication(), this);
    card = CardUtils.getSelectedCard();
    presenter.showCard(card);
    // Listeners are attached last, after the presenter exists and has the card, because every text
    // handler calls into the presenter.
    attachListeners();
    return v;
  }

  @Override
  public void showEmailSaved() {
    clearCustomLayoutError(tilCardNumber);
  }

  /**
   * Six fields use CustomEditText.setTextListener. Only the card number gets a standard
   * TextWatcher.
   */
  private void attachListeners() {
    etMobilePhoneNumber.setTextListener(mobileListener);
    etSecondaryPhoneNumber.setTextListener(secondaryListener);
    etEmailAddress.setTextListener(emailListener);
    etReEnterEmailAddress.setTextListener(confirmEmailListener);
    etCreditCardNumber.addTextChangedListener(cardNumberWatcher);
    etGoodThruDate.setTextListener(goodThruListener);
    etSignaturePanelCode.setTextListener(signatureListener);
  }

  @OnFocusChange
  public void onPrimaryNoFocusChange(boolean hasFocus) {
    // Each focus handler passes the focus flag and its own field's live Editable to one presenter
    // method. Read the argument to see which field a call concerns.
    presenter.setCardNumberValid(hasFocus, etMobilePhoneNumber.getEditableText());
  }
  @OnTouch
  boolean onPrimaryNumberTouch() {
    // The primary number's error is cleared as soon as the field is touched.
    tilPrimaryNumber.setError(null);
    tilPrimaryNumber.setErrorEnabled(false);
    // Returning false leaves the touch unconsumed, so the field still takes focus and places the
    // cursor.
    return false;
  }

  @OnFocusChange
  public void onSecondaryNoFocusChange(boolean hasFocus) {
    presenter.setAddressValid(hasFocus, etSecondaryPhoneNumber.getEditableText());
  }

  @OnFocusChange
  public void onCreditFocusChanged(boolean hasFocus) {
    presenter.setCvvValid(hasFocus, etCreditCardNumber.getEditableText());
  }

  @OnEditorAction
  boolean onCvvEditorAction(int actionId) {
    presenter.showCardError(actionId);
    // The IME action id is passed on. Returning false lets the default editor-action handling run.
    return false;
  }

  @OnFocusChange
  public void onGoodThruFocusChanged(boolean hasFocus) {
    presenter.setNameValid(hasFocus, etGoodThruDate.getEditableText());
  }

  @OnFocusChange
  public void onSignatureFocusChanged(boolean hasFocus) {
    presenter.setExpiryValid(hasFocus, etSignaturePanelCode.getEditableText());
  }

  @OnFocusChange
  public void onEmailFocusChange(boolean hasFocus) {
    presenter.setZipValid(hasFocus, etEmailAddress.getEditableText());
  }

  @OnFocusChange
  public void onReEnterFocusChange(boolean hasFocus) {
    // The confirm Editable is passed first and the original email Editable second.
    presenter.setDateValid(hasFocus, etReEnterEmailAddress.getEditableText(),
        etEmailAddress.getEditableText());
  }

  @OnClick(R.id.tv_save)
  void onSaveClick() {
    // Logs the save event first. It then submits the card id, the four contact fields and a
    // CardDetails of card number, date and code. showRetry reaches this method as well.
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_phone_and_email),
            getString(R.string.sub_subcategory_phone_and_email_clicked_save), getString(R.string.empty));
    presenter.submitCardDetails(card.getCardId(), etMobilePhoneNumber.getText().toString(),
        etSecondaryPhoneNumber.getText().toString(), etEmailAddress.getText().toString(),
        etReEnterEmailAddress.getText().toString(), new CardDetails(
            etCreditCardNumber.getText().toString(), etGoodThruDate.getText().toString(),
            etSignaturePanelCode.getText().toString()));
  }

  @Override
  public void showPhoneEdit() {
    clearCustomLayoutError(tilGoodThruDate);
  }

  @Override
  public void showEmailEdit() {
    clearLayoutError(tilSecondaryNumber);
  }

  @Override
  public void showVerifyPrompt() {
    clearLayoutError(tilReEnterEmailAddress);
  }

  @Override
  public void showPhoneSaved() {
    tilEmailAddress.setErrorEnabled(false);
    tilEmailAddress.setError(getString(R.string.email_address_not_valid));
  }


  @Override
  public void showPhoneEmpty() {
    // The step label and page tracking switch to the confirmation strings before the
    // updated-contact prompt appears. Pressing OK goes back.
    showStep(R.string.ua_settings_phone_email_confirmation);
    trackPageView(getString(R.string.sub_sub_subcategory_confirmation),
            getString(R.string.page_name_phone_email_confirmation));
    DialogUtil.INSTANCE.showPromptDialog(getActivity(),
            getString(R.string.confirmation_phone_email),
            getString(R.string.your_contact_information_has_been_updated),
            getString(R.string.ok), null,
            new DialogUtil.OnDialogActionListener() {
              @Override
              public void onConfirm() {
                if (getActivity() != null) {
                  getActivity().onBackPressed();
                }
              }

              @Override
              public void onCancel() {

              }
            });
  }

  @Override
  public void showEmailEmpty() {
    tilSignaturePanelCode.setErrorEnabled(false);
    tilSignaturePanelCode.setError(getString(R.string.validation_error_cvv));
  }



  @Override
  public void showPhoneLoading() {
    tilGoodThruDate.setErrorEnabled(false);
    tilGoodThruDate.setError(getString(R.string.not_valid_expire_date));
  }

  @Override
  public void showEmailLoading() {
    // Leaves the screen directly, without a dialog, if the fragment is still attached.
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  @Override
  public void showMessage(String message) {
    // Turns error display on before setting the text, and shows the presenter's own message on the
    // card-number layout.
    tilCardNumber.setErrorEnabled(true);
    tilCardNumber.setError(message);
  }

  @Override
  public void showPhoneEmail(PhoneEmailResponse phoneEmail) {
    DebugLogger.logDebug("PhoneAndEmailFragment", "Phone email "+ phoneEmail);

    // Only the primary, secondary and email fields are filled from the response. The confirm-email
    // field keeps whatever it held.
    etMobilePhoneNumber.setText(phoneEmail.getMainPhoneNumber());

    etSecondaryPhoneNumber.setText(phoneEmail.getSecondPhoneNumber());
    etEmailAddress.setText(phoneEmail.getEmailAddress());
  }


  @Override
  public void setSubmitEnabled(boolean value) {
    // Clickable, activated and enabled are set together, so with false the save text ignores taps
    // and its state-based look changes too.
    tvSave.setClickable(value);
    tvSave.setActivated(value);
    tvSave.setEnabled(value);
  }

  @OnClick(R.id.iv_cvv_question)
  void onCvvQuestionMarkClick() {
    showSignatureCodeDialog();
  }

  @Override
  public void onDestroyView() {
    // Focus callbacks on every field, and text callbacks on every field but the two phone
    // numbers, are detached before the presenter is nulled, so those changes during teardown do
    // not reach it.
    etMobilePhoneNumber.setOnFocusChangeListener(null);
    etSecondaryPhoneNumber.setOnFocusChangeListener(null);
    etEmailAddress.setOnFocusChangeListener(null);
    etReEnterEmailAddress.setOnFocusChangeListener(null);
    etCreditCardNumber.setOnFocusChangeListener(null);
    etGoodThruDate.setOnFocusChangeListener(null);
    etSignaturePanelCode.setOnFocusChangeListener(null);
    etEmailAddress.setTextListener(null);
    etReEnterEmailAddress.setTextListener(null);
    etCreditCardNumber.removeTextChangedListener(cardNumberWatcher);
    etGoodThruDate.setTextListener(null);
    etSignaturePanelCode.setTextListener(null);
    // Called while the presenter is still set. Nulling it afterwards drops the fragment's
    // reference to it.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  private void onMobileNumberChanged(Editable s) {
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_phone_and_email),
            getString(R.string.sub_subcategory_phone_and_email_main_number), getString(R.string.empty));
    // The number is reformatted in place before notifying and validating, so the presenter
    // receives the formatted text.
    AppUtils.formatSsn(s);
    notifyInputChanged(s);
    validateInputs();
  }

  private void onSecondaryNumberChanged(Editable s) {
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_phone_and_email),
            getString(R.string.sub_subcategory_phone_and_email_secondary_number), getString(R.string.empty));
    // Same order as the primary number: analytics, in-place formatting, then notify and validate.
    AppUtils.formatSsn(s);
    notifyInputChanged(s);
    validateInputs();
  }

  private void onEmailChanged(Editable s) {
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_phone_and_email),
            getString(R.string.sub_subcategory_phone_and_email_edit_email), getString(R.string.empty));
    notifyInputChanged(s);
    validateInputs();
  }

  private void onConfirmEmailChanged(Editable s) {
    AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_phone_and_email),
            getString(R.string.sub_subcategory_phone_and_email_edit_confirm_email), getString(R.string.empty));
    notifyInputChanged(s);
    validateInputs();
  }

  private void onGoodThruChanged(Editable s) {
    // The date is formatted in place before notify and validate. No analytics event is sent here
    // or for the signature code.
    AppUtils.formatExpiryDate(s);
    notifyInputChanged(s);
    validateInputs();
  }

  private void onSignatureChanged(Editable s) {
    notifyInputChanged(s);
    validateInputs();
  }

  private void clearLayoutError(TextInputLayout tilLayout) {
    // Error text is removed first, then error display is turned off. Several view callbacks use
    // this to reset one layout.
    tilLayout.setError(null);
    tilLayout.setErrorEnabled(false);
  }

  private void clearCustomLayoutError(CustomTextInputLayout tilLayout) {
    // Same steps as clearLayoutError, taking the CustomTextInputLayout type used by the card, date
    // and code layouts.
    tilLayout.setError(null);
    tilLayout.setErrorEnabled(false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Sets the step label and records the page view once the view exists. The confirmation state
    // later repeats both with its own strings.
    showStep(R.string.ua_settings_phone_email);
    trackPageView(getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_phone_email));
  }

  private void trackPageView(String subSubCategory, String pageName) {
    // Page tracking goes through the base class's showAlertDialog. It passes the category, the
    // settings sub-category and the phone/email sub-subcategory, followed by the given
    // sub-subcategory and page name.
    showAlertDialog(getApp().getString(R.string.category),
            getApp().getString(R.string.sub_category_settings),
            getApp().getString(R.string.sub_subcategory_phone_email), subSubCategory, pageName);
  }

  @Override
  public void navigateBack() {
    clearCustomLayoutError(tilSignaturePanelCode);
  }

}
