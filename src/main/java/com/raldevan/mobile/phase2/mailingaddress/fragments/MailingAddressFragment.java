/*
 * Runs a form for a mailing address plus card number, good-thru date and signature panel code, and
 * hands user input to a MailingAddressPresenter that it creates in onCreateView and releases in
 * onDestroyView. Text watchers added in onViewCreated push six field values to the presenter on
 * each edit, focus handlers pass single fields to it, and the Save button sends card data and zip
 * through presenter.fillAddress. The presenter calls back through the AddressPresenterView
 * methods, which set or clear errors on the input layouts, toggle Save, limit field lengths, fill
 * fields and show dialogs. The state spinner is filled from presenter.getStates, and its selection
 * listener is attached only when showMessageRes runs.
 */
package com.raldevan.mobile.phase2.mailingaddress.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTouch;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import app.cardactions.AddressEditView;
import app.cardactions.AddressPresenterView;

import card.notreceived.MailingAddressPresenter;

import app.logging.DebugLogger;

import app.ui.base2.BaseWebFragment;

import tracing.ClickTracer;

public class MailingAddressFragment extends BaseWebFragment implements AddressPresenterView,
        AdapterView.OnItemSelectedListener {

    @BindView(R.id.et_address)
    CustomEditText etAddress;

    @BindView(R.id.et_apt_unit)
    CustomEditText etAptUnit;

    @BindView(R.id.et_city)
    CustomEditText etCity;

    @BindView(R.id.et_zip_code)
    CustomEditText etZipCode;

    @BindView(R.id.et_credit_card_number)
    CustomEditText etCreditCardNumber;

    @BindView(R.id.et_good_thru_date)
    CustomEditText etGoodThruDate;

    @BindView(R.id.et_signature_panel_code)
    CustomEditText etSignaturePanelCode;

    @BindView(R.id.txt_save)
    Button txtSave;

    @BindView(R.id.textInputLayout_card_number)
    CustomTextInputLayout cardNumberTL;

    @BindView(R.id.textInputLayout_good_thru_date)
    CustomTextInputLayout goodThruDateTL;

    @BindView(R.id.textInputLayout_signature_panel_code)
    CustomTextInputLayout signaturePanelCodeTL;

    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressLayout;

    @BindView(R.id.spinner_state)
    Spinner stateSpinner;

    @BindView(R.id.textInputLayout_zip_code)
    CustomTextInputLayout textInputLayoutZipCode;

    /**
     * Created in onCreateView and set to null in onDestroyView; the watchers and handlers below
     * dereference it, so they only work between those two points.
     */
    private AddressEditView presenter;
    /**
     * Adapter over the list from presenter.getStates; showMessageRes calls notifyDataSetChanged so
     * the spinner redraws if that list has changed.
     */
    private ArrayAdapter stateAdapter;

    /**
     * New instance mailing address fragment.
     *
     * @return the mailing address fragment
     */
    public static MailingAddressFragment newInstance() {
        return new MailingAddressFragment();
    }

    /**
     * Shared by five fields (signature code, address, apt/unit, city, zip); it calls
     * notifyPresenterOfInput from both onTextChanged and afterTextChanged, so one keystroke
     * reaches the presenter twice.
     */
    private TextWatcher validationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            notifyPresenterOfInput();
        }

        @Override
        public void afterTextChanged(Editable s) {
            notifyPresenterOfInput();
        }
    };

    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            notifyPresenterOfInput();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hands the card-number text to presenter.setCityValid before the full-form update, so
            // that call sees this field's finished text.
            presenter.setCityValid(s);
            notifyPresenterOfInput();
        }
    };

    private TextWatcher goodThruDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            notifyPresenterOfInput();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The formatter gets the editable before the presenter is notified; any change it
            // makes to s fires this watcher again, because Android reports edits made inside
            // afterTextChanged.
            AppUtils.formatGoodThruDate(s);
            notifyPresenterOfInput();
        }
    };

    /**
     * Called from onViewCreated, after onCreateView has created the presenter that the watchers
     * use on the first edit.
     */
    private void addTextWatchers() {
        disableCopyAndCutOnFields();
        etSignaturePanelCode.addTextChangedListener(validationWatcher);
        etAddress.addTextChangedListener(validationWatcher);
        etAptUnit.addTextChangedListener(validationWatcher);
        etCity.addTextChangedListener(validationWatcher);
        etZipCode.addTextChangedListener(validationWatcher);
        etCreditCardNumber.addTextChangedListener(cardNumberWatcher);
        etGoodThruDate.addTextChangedListener(goodThruDateWatcher);
    }

    /**
     * Sends six field values in fixed order: address, city, zip, card number, good-thru date,
     * signature code. Apt/unit text is not among them, although its edits trigger this call.
     */
    private void notifyPresenterOfInput() {
        presenter.fillAllFields(
                etAddress.getText().toString(),
                etCity.getText().toString(),
                etZipCode.getText().toString(),
                etCreditCardNumber.getText().toString(),
                etGoodThruDate.getText().toString(),
                etSignaturePanelCode.getText().toString()
        );
    }

    /**
     * Covers all seven CustomEditText fields bound in this class.
     */
    private void disableCopyAndCutOnFields() {
        etAddress.disableCopyAndCut();
        etAptUnit.disableCopyAndCut();
        etCity.disableCopyAndCut();
        etZipCode.disableCopyAndCut();

        etGoodThruDate.disableCopyAndCut();

        etCreditCardNumber.disableCopyAndCut();
        etSignaturePanelCode.disableCopyAndCut();
    }

    /**
     * Clears both the message and the error mode, resetting one layout; several presenter
     * callbacks use it.
     */
    private void clearLayoutError(CustomTextInputLayout customTextInputLayout) {
        customTextInputLayout.setError(null);
        customTextInputLayout.setErrorEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_mailing_address, container, false);
        bindViews(v);

        // The presenter gets the app and this fragment as its view; it must exist before
        // showStateList and getStates below.
        presenter = new MailingAddressPresenter(getApp(), this);

        // Runs before getStates, so the adapter is built from the state list as it stands after
        // this call.
        presenter.showStateList();

        stateAdapter = new ArrayAdapter<>(getApp(), R.layout.layout_spinner_item,
                presenter.getStates());
        stateSpinner.setAdapter(stateAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Step title and screen report come first; addTextWatchers runs last, when views are bound
        // and the presenter exists.
        showStep(R.string.ua_settings_mailing_address);
        trackScreen(getString(R.string.subsub_subcategory_passcode_setup),
                getString(R.string.pagename_mailing_address));
        addTextWatchers();
    }

    @Override
    public void showProgress() {
        // Only clears the good-thru date error; the progress overlay is shown by startProgress.
        clearLayoutError(goodThruDateTL);
    }

    @Override
    public void showMessageRes(final int position) {
        // Refreshes the adapter, then selects position with animation; the selection listener is
        // registered only here, so onItemSelected (focus to zip, keyboard) is not wired before the
        // presenter first calls this.
        stateAdapter.notifyDataSetChanged();
        stateSpinner.setSelection(position, true);
        stateSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void clearErrors() {
        clearLayoutError(signaturePanelCodeTL);
    }

    @Override
    public void showSaveButton() {
        clearLayoutError(textInputLayoutZipCode);
    }

    @Override
    public void hideKeyboard() {
        // Sets the card-number error text, then turns error mode off on that layout.
        cardNumberTL.setError(getString(R.string.error_card_number));
        cardNumberTL.setErrorEnabled(false);
    }

    @Override
    public void showAddressForm() {
        // Switches the step title and screen report to confirmation, then shows an OK-only dialog
        // whose confirm navigates back; cancel does nothing.
        showStep(R.string.ua_settings_mailing_address_confirmation);
        trackScreen(getString(R.string.sub_sub_subcategory_confirmation),
                getString(R.string.pagename_address_confirmation));
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.confirmation_mailing_address),
                getString(R.string.your_mailing_address_has_been_updated),
                getString(R.string.ok), null, new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void startProgress() {
        resetHostState();
        flProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateBack() {
        signaturePanelCodeTL.setError(getString(R.string.validation_error_cvv));
        signaturePanelCodeTL.setErrorEnabled(false);
    }

    @Override
    public void showStateError() {
        // Skips navigation when the fragment is detached and getActivity returns null.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void fillForm(final Address address) {
        // Each setText fires the attached watchers, so filling the form also pushes values to the
        // presenter; the state spinner is not set here.
        etAddress.setText(address.getAddressLineOne());
        etAptUnit.setText(address.getAddressLineTwo());
        etCity.setText(address.getCity());
        etZipCode.setText(address.getZipCode());
    }

    @Override
    public void showCityError() {
        clearLayoutError(cardNumberTL);
    }

    @Override
    public void showMessage(final String message) {
        cardNumberTL.setError(message);
        cardNumberTL.setErrorEnabled(false);
    }

    @Override
    public void setEnabled(final boolean b) {
        // All three flags follow b, so a disabled Save neither looks active nor accepts clicks.
        txtSave.setEnabled(b);
        txtSave.setActivated(b);
        txtSave.setClickable(b);
    }

    @Override
    public void showZipError(final int icon) {
        // Puts icon as the end drawable of the card-number field; start, top and bottom are 0,
        // which means no drawable.
        etCreditCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    @Override
    public void showLine1Error(final int maxLength) {
        // setFilters replaces every filter on the field with this one; with maxLength 16, sixteen
        // characters are accepted and a seventeenth typed one is rejected.
        etCreditCardNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void dismissProgress() {
        // Sets the zip error text; error mode is not toggled here.
        textInputLayoutZipCode.setError(getString(R.string.zip_code_error));
    }

    @Override
    public void showToast(final String signaturePanelCode) {
        // The field is disabled before setText, so the user cannot edit the value; setText still
        // fires validationWatcher. showLine2Error re-enables it.
        etSignaturePanelCode.setEnabled(false);
        etSignaturePanelCode.setText(signaturePanelCode);
    }

    @OnFocusChange({R.id.et_address, R.id.et_city, R.id.et_zip_code})
    public void onAddressFocusGained(View view, boolean hasFocus) {
        // Only gaining focus is reported; each of the three bound IDs sends its own
        // sub-sub-category with an empty label.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.et_address:
                    AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_mailing_address),
                            getString(R.string.sub_sub_category_set_address), getString(R.string.empty));
                    break;
                case R.id.et_city:
                    AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_mailing_address),
                            getString(R.string.sub_sub_category_set_city), getString(R.string.empty));
                    break;
                case R.id.et_zip_code:
                    AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_mailing_address),
                            getString(R.string.sub_sub_category_set_zip), getString(R.string.empty));
                    break;
            }
        }
    }

    @OnClick(R.id.iv_cvv_question)
    void onCvvQuestionMarkClick() {
        showSignatureCodeDialog();
    }

    @OnClick(R.id.txt_save)
    void onSaveClick() {
        // The keyboard is hidden first; the presenter gets card number, date, code and zip, in
        // that order, and the address lines are not part of this call.
        AppUtils.hideKeyboard(getActivity());
        presenter.fillAddress(etCreditCardNumber.getText().toString(),
                etGoodThruDate.getText().toString(),
                etSignaturePanelCode.getText().toString(),
                etZipCode.getText().toString());
    }

    @OnFocusChange(R.id.et_credit_card_number)
    void onCardNumberFocusChange(boolean hasFocus) {
        // Both card-number focus handlers are bound to one listener; the binding calls this one
        // first, then onCardNumberFocusChanged.
        presenter.setLine1Valid(hasFocus, etCreditCardNumber.getText());
    }

    @OnFocusChange(R.id.et_credit_card_number)
    void onCardNumberFocusChanged(boolean hasFocus) {
        presenter.setCountryValid(hasFocus, etCreditCardNumber.getText());
    }

    @OnFocusChange(R.id.et_good_thru_date)
    void onGoodThruDateFocusChanged(boolean hasFocus) {
        // The good-thru text goes to presenter.setZipValid on both gaining and losing focus.
        presenter.setZipValid(hasFocus, etGoodThruDate.getText());
    }

    @OnFocusChange(R.id.et_signature_panel_code)
    void onSignaturePanelFocusChanged(boolean hasFocus) {
        presenter.setStateValid(hasFocus, etSignaturePanelCode.getText());
    }

    @OnFocusChange(R.id.et_zip_code)
    void onZipCodeFocusChanged(boolean hasFocus) {
        presenter.setLine2Valid(hasFocus, etZipCode.getText());
    }

    @OnEditorAction(R.id.et_city)
    boolean onEditAction(TextView textView, int actionCode) {
        // On Next the keyboard hides, focus moves from city to the spinner and performClick opens
        // its dropdown; returning true for every action code means the keyboard's default handling
        // never runs for city.
        if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            AppUtils.hideKeyboard(getActivity());
            textView.clearFocus();
            stateSpinner.requestFocus();
            stateSpinner.performClick();

            AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_mailing_address),
                    getString(R.string.sub_sub_category_set_state), getString(R.string.empty));
        }
        return true;
    }

    @OnEditorAction(R.id.et_signature_panel_code)
    boolean onCvvEditorAction(int actionId) {
        // The raw action id goes to the presenter; returning false lets the default editor
        // handling continue.
        presenter.showErrorRes(actionId);
        return false;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i,
                               final long l) {
        // The finally block makes onItemSelectedEnd run even if the focus or keyboard call throws.
        ClickTracer.onItemSelectedStart(view, i);
        try {
            etZipCode.requestFocus();
            AppUtils.showKeyboard(getActivity(), etZipCode);
        } finally {
            ClickTracer.onItemSelectedEnd();
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {

    }

    @Override
    public void finishScreen() {
        // OK-only dialog; confirm navigates back only if the fragment is still attached to an
        // activity.
        DialogUtil.INSTANCE.showPromptDialog(getActivity(),
                getString(R.string.mailing_address),
                getString(R.string.card_not_received_message),
                getString(R.string.ok), null, new DialogUtil.OnDialogActionListener() {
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
    public void showRetry() {
        // Retry reruns the whole save path, including hiding the keyboard and reading the current
        // field text.
        onSaveClick();
    }

    @Override
    public com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address readForm() {
        // Text fields are trimmed; the state name comes from the presenter for the selected
        // StatesItem, and with no selection getSelectedItem returns null, which is passed on as
        // null.
        return new Address.Builder()
                .addressLineOne(etAddress.getText().toString().trim())
                .addressLineTwo(etAptUnit.getText().toString().trim())
                .city(etCity.getText().toString().trim())
                .state(presenter.getStateName((StatesItem)
                        stateSpinner.getSelectedItem()))
                .zipCode(etZipCode.getText().toString().trim())
                .build();
    }

    @Override
    public void showCountryError() {
        // Sets the expiry error text, then turns error mode off.
        goodThruDateTL.setError(getString(R.string.not_valid_expire_date));
        goodThruDateTL.setErrorEnabled(false);
    }

    @Override
    public void showLine2Error(final int maxLength) {
        // Counterpart to showToast: re-enables the signature field and replaces its filters with a
        // single length limit.
        etSignaturePanelCode.setEnabled(true);
        etSignaturePanelCode.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @OnTouch({R.id.et_credit_card_number, R.id.et_good_thru_date})
    boolean onTouch(View v, MotionEvent event) {
        // The event goes to the field's own onTouchEvent so focus and keyboard still work, then
        // the cursor jumps to the end; returning true stops further handling, so tapping inside
        // "12/2" leaves the cursor at position 4.
        switch (v.getId()) {
            case R.id.et_good_thru_date:
                etGoodThruDate.onTouchEvent(event);
                etGoodThruDate.setSelection(etGoodThruDate.getText().length());
                return true;

            case R.id.et_credit_card_number:
                etCreditCardNumber.onTouchEvent(event);
                etCreditCardNumber.setSelection(etCreditCardNumber.getText().length());
                return true;

            // Reached only if this handler is bound to another view; false leaves the event to
            // default handling.
            default:
                DebugLogger.logDebug("MailingAddressFragment", "Default case ");
                return false;
        }
    }

    private void trackScreen(String subSubcategory, String pageName) {
        // Sends three fixed category strings followed by the caller's sub-sub-category and page
        // name to the base-class showAlertDialog.
        showAlertDialog(getApp().getString(R.string.category),
                getApp().getString(R.string.sub_category_settings),
                getApp().getString(R.string.sub_subcategory_mailing_address),
                subSubcategory, pageName);
    }

    @Override
    public void onDestroyView() {
        // onRefresh2 runs while the reference is still set; the reference is then dropped before
        // the base-class teardown.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }
}
