/*
 * Edits the email and mobile contact of the selected card and sends them to the card service.
 * onCreate reads the current values from intent extras, binds the views, fills the fields, then
 * attaches touch, focus and text listeners. The preference USE_MOBILE_NUMBER_VALIDATION decides
 * throughout whether the mobile value is a ten-digit phone number or a digits@domain address, and
 * which field and layout are shown. Every edit re-runs isFormValid to enable Save, and leaving a
 * field shows its error. Save copies the fields into email and mobileAddress before
 * submitContactInfo sends them.
 */
package com.raldevan.mobile.ui.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.dialog2.AppAlertDialog;
import app.dialog2.EmailValidationInfoDialog;
import app.dialog2.LinkDialog;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.PhoneNumberFormatter;
import com.raldevan.mobile.utils.UiExtensionsKt;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import tracing.ClickTracer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PasteListener for the phone number field, which is the only field registered for
 * paste callbacks.
 */
public class AccountEditActivity extends BaseActivity implements View.OnClickListener, CustomEditText.PasteListener, AccountActionListener {

    private static final String LOG_TAG = "AccountEditActivity";

    private FrameLayout progressLayout;

    private CustomEditText emailField;

    private CustomEditText confirmEmailField;

    private CustomEditText mobileAddressField;

    private CustomEditText mobileNumberField;

    private CustomTextInputLayout confirmEmailLayout;

    private CustomTextInputLayout emailLayout;

    private CustomTextInputLayout mobileAddressLayout;

    private CustomTextInputLayout mobileNumberLayout;

    private Button saveButton;

    private OpenSansTextView mobileAddressInfoLabel, mobileAddressLabel, emailLabel;

    /**
     * Starts as the intent extra and is overwritten on Save from whichever mobile field is
     * visible; an empty field leaves the earlier value in place. In phone mode it is stored
     * without hyphens.
     */
    private String mobileAddress;

    private String email;

    private AppAlertDialog notificationDialog;

    private EmailValidationInfoDialog progressDialog;

    private EmailValidationInfoDialog blockingProgressDialog;

    private LinkDialog pendingDialog;

    /**
     * Holds the link URL last tapped in the no-internet dialog before it is passed to callNumber.
     */
    private String resultMessage;

    /**
     * Set to true as soon as a submission is sent, whatever its outcome, and returned to the
     * caller as the "updated" extra on every exit path.
     */
    private boolean updated;

    private void onConfirmEmailTextChanged(Editable text) {
        refreshSaveState();
    }

    private void onMobileAddressTextChanged(Editable text) {
        refreshSaveState();
    }

    private void onMobileNumberTextChanged(Editable text) {
        refreshSaveState();
    }

    /**
     * Returns false so the EditText still handles the touch itself (focus, cursor). performClick
     * keeps click accessibility events flowing for the touch.
     */
    private boolean onMobileAddressTouch(View v, MotionEvent event) {
        mobileAddressInfoLabel.setVisibility(View.VISIBLE);
        mobileAddressField.performClick();
        return false;
    }

    private boolean onMobileNumberTouch(View v, MotionEvent event) {
        mobileAddressInfoLabel.setVisibility(View.VISIBLE);
        try {
            // Places the cursor at the end of the text, so a tap inside a formatted number such as
            // "555-123-4567" still leaves the cursor after the last digit.
            setCursorDelayed(mobileNumberField, mobileNumberField.getText().length());
        } catch (Exception exception) {
            DebugLogger.logInfo(LOG_TAG, exception.getMessage());
        }
        mobileNumberField.performClick();
        return false;
    }

    /**
     * The button index is ignored, so the result matches onBackPressed: RESULT_OK plus the
     * "updated" flag.
     */
    private void finishWithResult(int which) {
        Intent intent = new Intent();
        intent.putExtra("updated", updated);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    private void onEmailFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearLayoutError(emailLayout);
        } else if (!TextUtils.isEmpty(emailField.getText()) && !emailField.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            showLayoutError(emailLayout, getString(R.string.reenter_email_address_error));
        }
    }

    private void onConfirmEmailFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearLayoutError(confirmEmailLayout);
        } else {
            validateConfirmEmail();
        }
    }

    private void onMobileNumberFocusChanged(View v, boolean hasFocus) {
        mobileAddressInfoLabel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (hasFocus) {
            clearLayoutError(mobileNumberLayout);
        } else if (!TextUtils.isEmpty(mobileNumberField.getText())) {
            // Hyphens are stripped first, so "555-123-4567" becomes "5551234567" and is checked as
            // ten digits.
            String phoneNumber = mobileNumberField.getText().toString().trim().replace("-", "");
            validateMobile(phoneNumber);
        }
    }

    private void onMobileAddressFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            clearLayoutError(mobileAddressLayout);
        } else if (!TextUtils.isEmpty(mobileAddressField.getText())) {
            validateMobile(mobileAddressField.getText().toString().trim());
        }
    }

    private static void setCursorPosition(EditText editText, int position) {
        editText.setSelection(position);
    }

    private void onSaveClicked() {
        if (!TextUtils.isEmpty(emailField.getText())) {
            email = emailField.getText().toString().trim();
        }

        // Reads only the field that bindViews2 made visible for the current mode.
        if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
            if (!TextUtils.isEmpty(mobileNumberField.getText())) {
                mobileAddress = mobileNumberField.getText().toString().trim().replace("-", "");
            }
        } else {
            if (!TextUtils.isEmpty(mobileAddressField.getText())) {
                mobileAddress = mobileAddressField.getText().toString().trim();
            }
        }

        // Sends whatever email and mobileAddress now hold. The Save button is enabled only while
        // isFormValid passes, which is what keeps these values in shape.
        submitContactInfo();
    }

    private void showEmailVerification() {
        // This dialog cannot be cancelled by the user, unlike the one built in
        // showMobileVerification.
        progressDialog = new EmailValidationInfoDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setupViews();
        // The isFinishing check keeps a dialog from being shown for an activity that is already
        // closing.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    private void showMobileVerification() {
        blockingProgressDialog = new EmailValidationInfoDialog(this);
        blockingProgressDialog.setCancelable(true);
        blockingProgressDialog.setupViews();
        if (!isFinishing()) {
            blockingProgressDialog.show();
        }
    }

    private void showSuccessDialog() {
        // Tapping OK closes the screen through finishWithResult, which carries the "updated" flag
        // back.
        notificationDialog = new AppAlertDialog(this, which -> finishWithResult(which));
        notificationDialog.setTitle(getString(R.string.account_notification));
        notificationDialog.setMessageText(getString(R.string.notification_update_confirm_message));
        notificationDialog.setCancelable(false);
        notificationDialog.setButtonText(getString(R.string.ok));
        notificationDialog.bindViews();
        if (!isFinishing()) {
            notificationDialog.show();
        }
    }

    /**
     * Runs after bindViews2, so the PhoneNumberFormatter is already attached when
     * mobileNumberField is set. Text listeners are not yet attached, so these setText calls do not
     * refresh the Save state.
     */
    private void populateFields() {
        if (email != null) {
            emailLabel.setText(UiExtensionsKt.formatEmailLabel(email));
            emailField.setText(email);
        }

        if (mobileAddress != null) {
            mobileAddressLabel.setText(UiExtensionsKt.formatMobileAddressLabel(mobileAddress));
            if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
                // Hyphens are removed before formatting, so the stored mobileAddress is also
                // hyphen-free from here on.
                mobileAddress = mobileAddress.replace("-", "");
                mobileNumberField.setText(AppUtils.formatPhoneNumber(mobileAddress));
            } else {
                mobileAddressField.setText(mobileAddress);
            }
        }
    }

    private void showLayoutError(CustomTextInputLayout layout, String message) {
        layout.setError(message);
        layout.setErrorEnabled(false);
    }

    /**
     * Sends the message to whichever mobile layout is visible in the current mode.
     */
    private void showMobileError(String message) {
        if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
            showLayoutError(mobileNumberLayout, message);
        } else {
            showLayoutError(mobileAddressLayout, message);
        }
    }

    private void setFocusListeners() {
        EditText.OnFocusChangeListener emailFocusChangeListener = (v, hasFocus) -> onEmailFocusChanged(v, hasFocus);
        EditText.OnFocusChangeListener confirmEmailFocusChangeListener = (v, hasFocus) -> onConfirmEmailFocusChanged(v, hasFocus);
        EditText.OnFocusChangeListener mobileNumberFocusChangeListener = (v, hasFocus) -> onMobileNumberFocusChanged(v, hasFocus);
        EditText.OnFocusChangeListener mobileAddressFocusChangeListener = (v, hasFocus) -> onMobileAddressFocusChanged(v, hasFocus);
        emailField.setOnFocusChangeListener(emailFocusChangeListener);
        confirmEmailField.setOnFocusChangeListener(confirmEmailFocusChangeListener);
        mobileNumberField.setOnFocusChangeListener(mobileNumberFocusChangeListener);
        mobileAddressField.setOnFocusChangeListener(mobileAddressFocusChangeListener);
    }

    /**
     * Must run before populateFields and the listener setup, since those dereference the fields
     * assigned here.
     */
    private void bindViews2() {
        progressLayout = findViewById(R.id.fl_progress_layout);
        emailField = findViewById(R.id.et_email_address);
        confirmEmailField = findViewById(R.id.et_confirm_email_address);
        mobileAddressField = findViewById(R.id.et_mobile_address);
        mobileNumberField = findViewById(R.id.et_mobile_number);
        mobileAddressLabel = findViewById(R.id.text_mobile_address);
        emailLabel = findViewById(R.id.text_email_address);
        ImageView editEmail = findViewById(R.id.iv_email_address);
        ImageView editMobile = findViewById(R.id.iv_mobile_address);
        confirmEmailLayout = findViewById(R.id.tl_confirm_email_address);
        emailLayout = findViewById(R.id.tl_email_address);
        mobileAddressLayout = findViewById(R.id.tl_mobile_address);
        mobileNumberLayout = findViewById(R.id.tl_mobile_number);
        saveButton = findViewById(R.id.btn_save);
        mobileAddressInfoLabel = findViewById(R.id.tv_mobile_address_info_label);

        AppUtils.applyInputFilters(emailField);
        AppUtils.applyInputFilters(confirmEmailField);
        AppUtils.applyInputFilters(mobileAddressField);
        AppUtils.applyInputFilters(mobileNumberField);

        // In phone mode only the number field is shown. It gets paste handling and live hyphen
        // formatting, and the edit-mobile icon is hidden. Address mode shows the plain address
        // field and keeps the icon.
        if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
            mobileNumberField.setVisibility(View.VISIBLE);
            mobileNumberLayout.setVisibility(View.VISIBLE);
            mobileAddressField.setVisibility(View.GONE);
            mobileAddressLayout.setVisibility(View.GONE);
            mobileNumberField.setPasteListener(this, 0);
            mobileNumberField.addTextChangedListener(new PhoneNumberFormatter(mobileNumberField, false));
            editMobile.setVisibility(View.GONE);
        } else {
            mobileNumberField.setVisibility(View.GONE);
            mobileNumberLayout.setVisibility(View.GONE);
            mobileAddressField.setVisibility(View.VISIBLE);
            mobileAddressLayout.setVisibility(View.VISIBLE);
            editMobile.setVisibility(View.VISIBLE);
        }

        AppUtils.applyEmailInputFilter(emailField);
        AppUtils.applyEmailInputFilter(confirmEmailField);

        editEmail.setOnClickListener(this);
        editMobile.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Copy and cut are turned off on all four fields.
        emailField.disableCopyAndCut();
        confirmEmailField.disableCopyAndCut();
        mobileAddressField.disableCopyAndCut();
        mobileNumberField.disableCopyAndCut();
    }

    // Moves the cursor once the touch event has been handled.
    private void setCursorDelayed(EditText editText, int position) {
        try {
            editText.postDelayed(() -> setCursorPosition(editText, position), 100);
        } catch (Exception exception) {
            DebugLogger.logInfo(LOG_TAG, exception.getMessage());
        }
    }

    private void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        // Enabled, activated and clickable are set together, so the look and the click handling of
        // Save stay in step.
        saveButton.setActivated(enabled);
        saveButton.setClickable(enabled);
    }

    private void refreshSaveState() {
        setSaveEnabled(isFormValid());
    }

    private boolean isFormValid() {
        boolean emailValid = TextUtils.isEmpty(emailField.getText())
                || (emailField.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")
                && !TextUtils.isEmpty(confirmEmailField.getText())
                && emailField.getText().toString().trim().equals(confirmEmailField.getText().toString().trim()));

        boolean mobileValid = true;
        if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
            if (!TextUtils.isEmpty(mobileNumberField.getText())) {
                mobileValid = mobileNumberField.getText().toString().trim().replace("-", "").matches("[0-9]{3}[0-9]{3}[0-9]{4}");
            }
        } else if (!TextUtils.isEmpty(mobileAddressField.getText())) {
            mobileValid = mobileAddressField.getText().toString().trim().matches("[0-9]+@[a-z]+\\.*[a-z0-9]*\\.[a-z]+");
        }

        return emailValid && mobileValid;
    }

    private void setTextWatchers() {
        // Every edit re-evaluates the Save button. Email edits also re-check the confirm field so
        // a mismatch error updates live.
        emailField.setTextListener(text -> onEmailTextChanged(text));
        confirmEmailField.setTextListener(text -> onConfirmEmailTextChanged(text));
        mobileAddressField.setTextListener(text -> onMobileAddressTextChanged(text));
        mobileNumberField.setTextListener(text -> onMobileNumberTextChanged(text));
    }

    private void setTouchListeners() {
        mobileAddressField.setOnTouchListener((v, event) -> onMobileAddressTouch(v, event));
        mobileNumberField.setOnTouchListener((v, event) -> onMobileNumberTouch(v, event));
    }

    /**
     * With no network, only the no-internet dialog is shown and updated stays unchanged. Otherwise
     * updated becomes true before the call, so even a failed request is reported as updated.
     */
    private void submitContactInfo() {
        if (!AppUtils.hasNetwork(this)) {
            showNoInternetError();
        } else {
            updated = true;
            AppUtils.showProgress(progressLayout, saveButton);

            Card selectedCard = CardUtils.getSelectedCard();
            // The request is a fresh Card carrying only the card id, mobile address and email.
            Card contactInfoRequest = new Card();
            CardServices cardServices = getCardServices();

            if (selectedCard != null && cardServices != null) {
                contactInfoRequest.setCardId(selectedCard.getCardId());
                contactInfoRequest.setMobileAddress(mobileAddress);
                contactInfoRequest.setEmail(email);

                // Called just before the request is queued.
                scheduleSessionRefresh();

                cardServices.updateContactInfo(contactInfoRequest).enqueue(new Callback<Void>() {

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        AppUtils.hideProgress(progressLayout, saveButton);
                        showError(t);
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        AppUtils.hideProgress(progressLayout, saveButton);
                        // When handleResponse returns true, nothing more is done here.
                        if (handleResponse(response)) {
                            return;
                        }
                        // Only code 200 counts as success. Any other code shows the message
                        // ApiErrorUtils maps for it.
                        if (response.code() == 200) {
                            showSuccessDialog();
                        } else {
                            showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
                        }
                    }
                });
            } else {
                // With no selected card or no service, progress is hidden and the message for code
                // 0 is shown.
                AppUtils.hideProgress(progressLayout, saveButton);
                showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        }
    }

    private void validateConfirmEmail() {
        if (!TextUtils.isEmpty(emailField.getText()) && !TextUtils.isEmpty(confirmEmailField.getText()) && !emailField.getText().toString().trim().equals(confirmEmailField.getText().toString().trim())) {
            showLayoutError(confirmEmailLayout, getString(R.string.email_address_donot_match_error));
        } else {
            clearLayoutError(confirmEmailLayout);
        }
    }

    /**
     * Callers pass the value already trimmed and, in phone mode, hyphen-free. This method only
     * sets an error and never clears one; clearing happens when the field regains focus.
     */
    private void validateMobile(String value) {
        String regex;
        String errorMessage;
        if (AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION")) {
            regex = "[0-9]{3}[0-9]{3}[0-9]{4}";
            errorMessage = getString(R.string.account_notification_edit_phone_number_error_message);
        } else {
            regex = "[0-9]+@[a-z]+\\.*[a-z0-9]*\\.[a-z]+";
            errorMessage = getString(R.string.account_notification_edit_mobile_address_error_message);
        }
        if (!value.matches(regex)) {
            showMobileError(errorMessage);
        }
    }

    private void clearLayoutError(CustomTextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    private void onEmailTextChanged(Editable text) {
        validateConfirmEmail();
        refreshSaveState();
    }

    @Override
    protected void showNoInternetError() {
        // Confirm closes the screen with the same result as back. A tapped link is handed to
        // callNumber, and cancel does nothing.
        pendingDialog = DialogUtil.showNoInternetDialog(this, new DialogUtil.OnLinkListener() {
            @Override
            public void onConfirm() {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("updated", updated);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
            }

            @Override
            public void onLinkClicked(String url) {
                resultMessage = url;
                callNumber(resultMessage);
            }

            @Override
            public void onCancel() {
            }
        });
        if (!isFinishing()) {
            // The dialog is shown only when one was returned and the activity is not finishing.
            if (pendingDialog != null) {
                pendingDialog.show();
            }
        }
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    /**
     * Re-formats the whole pasted content: hyphens are removed, then the text is formatted as a
     * phone number. It is replaced only when formatting returns a non-empty string.
     */
    @Override
    public void onPaste(CustomEditText editText, int left) {
        if (!TextUtils.isEmpty(editText.getText()) && editText.length() > 0) {
            String input = editText.getText().toString();
            String inputWithoutHyphen = AppUtils.removeHyphens(input, editText.getText().length());
            input = AppUtils.formatPhoneNumber(inputWithoutHyphen);
            if (!TextUtils.isEmpty(input)) {
                editText.setText(input.trim());
            }
        }
    }

    /**
     * Does not call super. It sets RESULT_OK with the "updated" flag itself and finishes with the
     * back slide animation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("updated", updated);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    @Override
    public void onClick(View v) {
        // Exit is called in finally, so it is paired with enter even if a handler throws.
        ClickTracer.onClickEnter(v);
        try {
            int id = v.getId();
            if (id == R.id.iv_email_address) {
                showEmailVerification();
            } else if (id == R.id.iv_mobile_address) {
                showMobileVerification();
            } else if (id == R.id.btn_save) {
                onSaveClicked();
            } else {
                DebugLogger.logDebug(LOG_TAG, getString(R.string.invalid_view));
            }
        } finally {
            ClickTracer.onClickExit();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);
        applyStatusBarColor(R.color.white);
        // Both extras may be absent. The fields then stay null and populateFields leaves the
        // inputs empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            email = getIntent().getExtras().getString("ACCOUNT_EMAIL_ID");
            mobileAddress = getIntent().getExtras().getString("ACCOUNT_MOBIL_ADDRESS");
        }
        bindViews2();
        populateFields();
        setTouchListeners();
        setFocusListeners();
        setTextWatchers();
        // Sets the initial Save state once, because the field text set by populateFields came
        // before the text listeners were attached.
        refreshSaveState();
        AnalyticsHelper.trackStateWithSubCategories(this, getString(R.string.category), getString(R.string.sub_category_edit_contact_details), getString(R.string.subsub_category_edit_contact_details),
                getString(R.string.subsub_subcategory_edit_contact_details),
                getString(R.string.pagename_edit_contact_details));
        trackScreenAction(R.string.ua_screen_account_notification_edit_contact_details);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity's window goes away.
        if (notificationDialog != null) {
            notificationDialog.dismiss();
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (blockingProgressDialog != null) {
            blockingProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ClickTracer.onMenuItemEnter(item);
        try {
            switch (item.getItemId()) {
                // The toolbar up arrow takes the same exit as the back button.
                case android.R.id.home:
                    onBackPressed();
                    return true;
                default:
                    boolean handled = super.onOptionsItemSelected(item);
                    return handled;
            }
        } finally {
            ClickTracer.onMenuItemExit();
        }
    }

    /**
     * Routes to onBackPressed so the result extras are set the same way.
     */
    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return this;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L2;
    }

    @Override
    protected String getSubtitle() {
        return "";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.edit_details);
    }

    @Override
    public String getScreenName() {
        return LOG_TAG;
    }
}
