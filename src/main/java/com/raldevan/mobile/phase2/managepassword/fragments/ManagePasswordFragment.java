/*
 * Runs a password-change form with six fields: current, new and repeated password, card number,
 * expiry date and signature panel code. The fields feed a CardPasswordPresenter, which is created
 * in onCreateView. The presenter answers through the FormActionsView callbacks below; they set or
 * clear field errors, toggle the save button, limit the card fields and show dialogs. Every text
 * change reruns validateFields with all six values, and focus changes send single fields to the
 * presenter. The save button sends the same six values to showAddressSummary. Every handler
 * dereferences the presenter, so it must exist from onCreateView until onDestroy releases it.
 */
package com.raldevan.mobile.phase2.managepassword.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.NoWhitespaceInputFilter;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import app.form.entry.CardDetailsFormView;
import app.form.entry.FormActionsView;

import app.ui.base2.BaseWebFragment;

import cardprofile.CardPasswordPresenter;

public class ManagePasswordFragment extends BaseWebFragment implements FormActionsView {

    @BindView(R.id.et_current_password)
    CustomEditText etCurrentPassword;

    @BindView(R.id.et_new_password)
    CustomEditText etNewPassword;

    @BindView(R.id.et_verify_new_password)
    CustomEditText etVerifyNewPassword;

    @BindView(R.id.et_credit_card_number)
    CustomEditText etCreditCardNumber;

    @BindView(R.id.et_good_thru_date)
    CustomEditText etGoodThruDate;

    @BindView(R.id.et_signature_panel_code)
    CustomEditText etSignaturePanelCode;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.fl_progress_layout)
    FrameLayout progressBarLayout;

    @BindView(R.id.textInputLayout_current_password)
    CustomTextInputLayout txtLayoutCurrentPassword;

    @BindView(R.id.textInputLayout_new_password)
    CustomTextInputLayout txtLayoutNewPassword;

    @BindView(R.id.textInputLayout_verify_password)
    CustomTextInputLayout txtLayoutVerifyPassword;

    @BindView(R.id.textInputLayout_card_number)
    CustomTextInputLayout txtLayoutCardNumber;

    @BindView(R.id.textInputLayout_good_thru_date)
    CustomTextInputLayout txtLayoutGoodThruDate;

    @BindView(R.id.textInputLayout_signature_panel_code)
    CustomTextInputLayout txtLayoutSignaturePanelCode;

    /**
     * Assigned in onCreateView and set to null in onDestroy. Each field handler below dereferences
     * it, so the handlers rely on it being non-null while they run.
     */
    private CardDetailsFormView presenter;

    /**
     * Only afterTextChanged does work here: it hands the card number's live Editable to the
     * presenter's setNameField after every edit.
     */
    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            presenter.setNameField(s);
        }
    };

    /**
     * Hands the expiry field's live Editable to AppUtils.formatExpiryDate after every edit, so any
     * formatting happens on the field's own text.
     */
    private TextWatcher goodThruDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            AppUtils.formatExpiryDate(s);
        }
    };

    /**
     * Routes each CustomEditText text listener to its handler. Every handler reruns
     * validateFields, and the new-password handler also forwards both new-password values.
     */
    private void bindFieldValidators() {
        etCreditCardNumber.setTextListener((s) -> onCardNumberChanged(s));
        etCurrentPassword.setTextListener((s) -> onCurrentPasswordChanged(s));
        etNewPassword.setTextListener((s) -> onNewPasswordChanged(s));
        etVerifyNewPassword.setTextListener((s) -> onVerifyPasswordChanged(s));
        etGoodThruDate.setTextListener((s) -> onGoodThruDateChanged(s));
        etSignaturePanelCode.setTextListener((s) -> onSignaturePanelChanged(s));
    }

    /**
     * These are standard TextWatchers, separate from the custom text listeners. Card number and
     * expiry edits therefore reach both the watcher here and the custom listener.
     */
    private void addTextWatchers() {
        etCreditCardNumber.addTextChangedListener(cardNumberWatcher);
        etGoodThruDate.addTextChangedListener(goodThruDateWatcher);
    }

    /**
     * Only turns off copy and cut on all six fields; their text is left unchanged.
     */
    private void resetFields() {
        etCurrentPassword.disableCopyAndCut();
        etNewPassword.disableCopyAndCut();
        etVerifyNewPassword.disableCopyAndCut();
        etCreditCardNumber.disableCopyAndCut();
        etGoodThruDate.disableCopyAndCut();
        etSignaturePanelCode.disableCopyAndCut();
    }

    /**
     * Clears the message and then turns error display off; the clearing callbacks below reuse this
     * pair.
     */
    private void clearLayoutError(CustomTextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    private void onCardNumberChanged(Editable editable) {
        validateFields();
    }

    private void onCurrentPasswordChanged(Editable editable) {
        validateFields();
    }

    private void onNewPasswordChanged(Editable editable) {
        validateFields();
        // Runs after validation and passes the presenter the current text of both the new and the
        // repeated password.
        presenter.setFieldValues(etNewPassword.getText(), etVerifyNewPassword.getText());
    }

    private void onVerifyPasswordChanged(Editable editable) {
        validateFields();
    }

    private void onGoodThruDateChanged(Editable editable) {
        validateFields();
    }

    private void onSignaturePanelChanged(Editable editable) {
        validateFields();
    }

    public static ManagePasswordFragment newInstance() {
        return new ManagePasswordFragment();
    }

    /**
     * Passes five strings to the base class's showAlertDialog: three fixed resource strings, then
     * the given sub-sub-category and the page name.
     */
    private void trackPage(String subSubCategory, String pageName) {
        showAlertDialog(getApp().getString(R.string.category),
                getApp().getString(R.string.sub_category_settings),
                getApp().getString(R.string.sub_subcategory_manage_password),
                subSubCategory,
                pageName);
    }

    /**
     * Sends all six fields as strings on every edit. Nothing is returned here, so any result
     * reaches the screen only through the callbacks below.
     */
    private void validateFields() {
        presenter.showContactSummary(
                etCurrentPassword.getText().toString(),
                etNewPassword.getText().toString(),
                etVerifyNewPassword.getText().toString(),
                etCreditCardNumber.getText().toString(),
                etGoodThruDate.getText().toString(),
                etSignaturePanelCode.getText().toString());
    }

    @Override
    public void onSubmit() {
        // Clears the expiry-date error.
        clearLayoutError(txtLayoutGoodThruDate);
    }

    @Override
    public void onReset() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHelp() {
        // Sets the expiry-date error text and then turns error display off.
        txtLayoutGoodThruDate.setError(getString(R.string.not_valid_expire_date));
        txtLayoutGoodThruDate.setErrorEnabled(false);
    }

    @Override
    public void hideKeyboard() {
        // Sets the new-password error text without changing whether error display is enabled.
        txtLayoutNewPassword.setError(getString(R.string.new_password_error));
    }

    @Override
    public void showConfirmDialog() {
        clearLayoutError(txtLayoutNewPassword);
    }

    @Override
    public void showInvalidNewPassword() {
        txtLayoutNewPassword.setError(getString(R.string.not_valid_password));
        txtLayoutNewPassword.setErrorEnabled(false);
    }

    @Override
    public void showTitle() {
        txtLayoutCardNumber.setError(getString(R.string.error_card_number));
        txtLayoutCardNumber.setErrorEnabled(false);
    }

    @Override
    public void onNext() {
        txtLayoutSignaturePanelCode.setError(getString(R.string.validation_error_cvv));
        txtLayoutSignaturePanelCode.setErrorEnabled(false);
    }

    @Override
    public void showMessage(String mandatoryMsg) {
        txtLayoutCardNumber.setError(mandatoryMsg);
        txtLayoutCardNumber.setErrorEnabled(false);
    }

    /**
     * getActivity is null once the fragment is detached, so back navigation is skipped then.
     */
    @Override
    public void onPrevious() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Closes the settings screen that hosts this fragment once the password change is confirmed.
     */
    private void finishScreen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showWarning() {
        // Records the confirmation step and page. It then shows a one-button prompt whose confirm
        // action finishes the host activity.
        showStep(R.string.ua_settings_manage_password_confirmation);
        trackPage(getString(R.string.sub_sub_subcategory_confirmation), getString(R.string.page_name_manage_password_confirmation));
        DialogUtil.INSTANCE.showPromptDialog(
                getHostActivity(),
                getString(R.string.confirmation_password_changed),
                getString(R.string.password_change_success),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        ManagePasswordFragment.this.finishScreen();
                    }

                    @Override
                    public void onCancel() {
                        // Not Needed
                    }
                }
        );
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        // Sets enabled, activated and clickable together so that state-list styling and touch
        // handling agree. The button starts disabled in onViewCreated.
        btnSave.setEnabled(isEnabled);
        btnSave.setActivated(isEnabled);
        btnSave.setClickable(isEnabled);
    }

    @Override
    public void clearForm() {
        clearLayoutError(txtLayoutSignaturePanelCode);
    }

    @Override
    public void onEdit() {
        showNoInternetError();
        // INVISIBLE still keeps the progress overlay's layout space, whereas onReset uses GONE.
        progressBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSuccess() {
        txtLayoutVerifyPassword.setError(getString(R.string.password_does_not_match));
    }

    @Override
    public void setTitleRes(int drawableRes) {
        // Puts the drawable at the end (right) of the card field. The zeros remove any drawable on
        // the other three sides.
        etCreditCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    @Override
    public void setMessageRes(int maxLength) {
        // Replaces every filter on the card field with a single length cap; for example, 16 stops
        // input after 16 characters.
        etCreditCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setMessage(String maxLength) {
        // Locks the signature code field and fills it with the given text; setErrorRes unlocks it
        // again.
        etSignaturePanelCode.setEnabled(false);
        etSignaturePanelCode.setText(maxLength);
    }

    /**
     * Bound to the same view as the next handler. The binding calls both handlers on each focus
     * change, so setFieldValid receives every change twice.
     */
    @OnFocusChange(R.id.et_credit_card_number)
    void onCardNumberFocusChange(boolean hasFocus) {
        presenter.setFieldValid(hasFocus, etCreditCardNumber.getText());
    }

    @OnFocusChange(R.id.et_credit_card_number)
    void onCardNumberFocusChanged(boolean hasFocus) {
        presenter.setFieldValid(hasFocus, etCreditCardNumber.getText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_manage_password, container, false);
        // Binding happens before the presenter exists. The presenter then receives the
        // application, not the activity, plus this fragment as its view.
        bindViews(view);
        presenter = new CardPasswordPresenter(getActivity().getApplication(), this);
        return view;
    }

    @OnClick(R.id.iv_cvv_question)
    void onCvvQuestionMarkClick() {
        showSignatureCodeDialog();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter run onRefresh2 before the reference is dropped; a second onDestroy
        // call then skips the block.
        if (presenter != null) {
            presenter.onRefresh2();
            presenter = null;
        }
        super.onDestroy();
    }

    @OnFocusChange(R.id.et_good_thru_date)
    void onGoodThruDateFocusChanged(boolean hasFocus) {
        presenter.setNumberValid(hasFocus, etGoodThruDate.getText());
    }

    @OnFocusChange(R.id.et_new_password)
    void onNewPasswordFocusChanged(boolean hasFocus) {
        presenter.showCrossFieldErrors(hasFocus, etNewPassword.getText(), etCurrentPassword.getText());
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        // The keyboard is hidden first, then all six values are submitted, including any that
        // failed live validation.
        AppUtils.hideKeyboard(getActivity());
        presenter.showAddressSummary(
                etCurrentPassword.getText().toString(),
                etNewPassword.getText().toString(),
                etVerifyNewPassword.getText().toString(),
                etCreditCardNumber.getText().toString(),
                etGoodThruDate.getText().toString(),
                etSignaturePanelCode.getText().toString());

    }

    @OnFocusChange(R.id.et_signature_panel_code)
    void onSignaturePanelFocusChanged(boolean hasFocus) {
        presenter.setDateValid(hasFocus, etSignaturePanelCode.getText());
    }

    // Lets the field handle the touch, then keeps the cursor at the end of its text.
    @OnTouch({R.id.et_credit_card_number, R.id.et_good_thru_date})
    boolean onTouch(View view, MotionEvent motionEvent) {
        // Both cases return true, which consumes the event, so the field's own onTouchEvent is
        // called by hand. For example, a tap in the middle of the card number still leaves the
        // cursor after its last character. Any other view returns false and keeps its default
        // handling.
        switch (view.getId()) {
            case R.id.et_credit_card_number:
                etCreditCardNumber.onTouchEvent(motionEvent);
                etCreditCardNumber.setSelection(etCreditCardNumber.getText().length());
                return true;
            case R.id.et_good_thru_date:
                etGoodThruDate.onTouchEvent(motionEvent);
                etGoodThruDate.setSelection(etGoodThruDate.getText().length());
                return true;
        }
        return false;
    }

    @OnFocusChange(R.id.et_verify_new_password)
    void onVerifyPasswordFocusChanged(boolean hasFocus) {
        // Passes the repeated password together with the new password so the presenter can check
        // both.
        presenter.showFieldErrors(hasFocus, etVerifyNewPassword.getText(), etNewPassword.getText());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showStep(R.string.ua_settings_manage_password);
        trackPage(getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_manage_password));
        // setFilters replaces any existing filters, so a length limit set in the layout on these
        // three password fields no longer applies.
        etNewPassword.setFilters(new InputFilter[]{new NoWhitespaceInputFilter()});
        etCurrentPassword.setFilters(new InputFilter[]{new NoWhitespaceInputFilter()});
        etVerifyNewPassword.setFilters(new InputFilter[]{new NoWhitespaceInputFilter()});
        // Order: copy and cut are disabled, then watchers and listeners are attached, and the save
        // button stays off until the presenter enables it.
        resetFields();
        addTextWatchers();
        bindFieldValidators();
        setButtonEnabled(false);
    }

    @Override
    public void showLoader() {
        clearLayoutError(txtLayoutVerifyPassword);
    }

    @Override
    public void onRetry() {
        // Shows a one-button prompt; confirming navigates back if the fragment is still attached.
        DialogUtil.INSTANCE.showPromptDialog(
                getActivity(),
                getString(R.string.manage_password),
                getString(R.string.card_not_received_message),
                getString(R.string.ok),
                null,
                new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // not needed
                    }
                }
        );

    }

    @Override
    public void onBack() {
        txtLayoutVerifyPassword.setError(getString(R.string.not_valid_password));
        txtLayoutVerifyPassword.setErrorEnabled(false);
    }

    @Override
    public void scrollToError() {
        clearLayoutError(txtLayoutCardNumber);
    }

    @Override
    public void setErrorRes(int error) {
        // Re-enables the signature code field and replaces its filters with a single length cap of
        // the given size.
        etSignaturePanelCode.setEnabled(true);
        etSignaturePanelCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(error)});
    }
}
