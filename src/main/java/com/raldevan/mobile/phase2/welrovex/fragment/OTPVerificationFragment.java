/*
 * Drives a screen where the user enters a one-time code and chooses whether to remember the
 * device, delegating decisions to an OtpVerificationPresenter held as a PasswordView. onCreateView
 * inflates the layout, binds the views and creates the presenter. onViewCreated then restores
 * presenter state from the arguments, attaches the OTP listener and calls showPasswordPrompt, so
 * it depends on that presenter already existing. Submit, resend, checkbox and nickname-focus
 * events feed the presenter, which calls back through the DeviceCheckView methods. Those callbacks
 * toggle the progress overlay and submit button, set header and device text, and finish the
 * activity with RESULT_OK. onDestroyView calls onRefresh2 and drops the presenter.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.SupportUtils;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.CustomFontCheckBox;
import com.raldevan.mobile.views.CustomOTPView;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import app.accountsetup.OtpVerificationPresenter;

import app.ui.base2.BaseWebFragment;

import retrofit2.Response;

import app.welrovex.view.PasswordView;
import app.welrovex.view.DeviceCheckView;

public class OTPVerificationFragment extends BaseWebFragment
        implements DeviceCheckView {

    @BindView(R.id.txt_verification_code)
    OpenSansTextView tvHeader;

    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressBar;

    @BindView(R.id.otp_view)
    CustomOTPView otpView;

    @BindView(R.id.tv_remember_device)
    CustomFontCheckBox tvRememberDevice;

    @BindView(R.id.ll_remember_device)
    LinearLayout llRememberDevice;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @BindView(R.id.tvDefaultDeviceName)
    OpenSansTextView tvDeviceName;

    @BindView(R.id.et_device_nick_name)
    CustomEditText etDeviceNickName;

    @BindView(R.id.et_device_nick_name_layout)
    CustomTextInputLayout customTextInputLayout;

    /**
     * Exists only between onCreateView, which creates it, and onDestroyView, which sets it to
     * null.
     */
    private PasswordView presenter;

    /**
     * The args bundle is read back in onViewCreated and handed to presenter.restoreState.
     */
    public static OTPVerificationFragment newInstance(final Bundle args) {
        final OTPVerificationFragment fragment = new OTPVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        otpView.setLineStyle(1);
        // Runs before the listener is attached and before showPasswordPrompt, so the presenter
        // holds its arguments before its first prompt or OTP change reaches it.
        presenter.restoreState(getArguments());
        bindOtpListener();
        presenter.showPasswordPrompt();
    }

    /**
     * Shared by the resend click, showSnackBar and showChallenge: it empties the code, disables
     * submit through setEnabled(false) and logs the resend action.
     */
    private void resetForResend() {
        otpView.setText(getString(R.string.empty));
        setEnabled(false);
        trackEvent(getString(R.string.sub_sub_category_resend_code));
    }

    private void bindOtpListener() {
        // Every change to the OTP text goes through onOtpChanged to presenter.showPasswordError.
        otpView.setListener(this::onOtpChanged);
    }

    private void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * Called while the otp is being edited; passes the current value to the presenter.
     *
     * @param otp Entered otp value
     */
    private void onOtpChanged(final String otp) {
        presenter.showPasswordError(otp);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_otp_verification, container, false);
        bindViews(view);
        // Created after bindViews, so the presenter gets a fragment whose views are already bound,
        // and it must exist before onViewCreated uses it.
        presenter = new OtpVerificationPresenter(getApp(), this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // onRefresh2 is called while the presenter is still referenced; the keyboard is hidden
        // before super tears the view down.
        presenter.onRefresh2();
        presenter = null;
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        // Opens the dialer with the customer-service tel URI.
        startActivity(AppUtils.buildDialIntent(SupportUtils.getCustomerServiceTelUri()));
    }

    @Override
    public void onError(final String message) {
        super.onError(message);
    }

    @OnFocusChange(R.id.et_device_nick_name)
    public void onFocusChange(View view, boolean hasFocus) {
        // The hint is enter_nickname only when the field loses focus while empty; for example,
        // blurring with "" gives enter_nickname, while gaining focus or blurring with any text
        // gives txt_nickname.
        customTextInputLayout.setHint(getString(!hasFocus && etDeviceNickName.getText().toString().isEmpty() ?
                R.string.enter_nickname : R.string.txt_nickname));
    }

    @OnCheckedChanged(R.id.tv_remember_device)
    void onRememberDeviceCheckboxClicked(boolean isChecked) {
        // Checking runs navigateNext, which shows the remember-device block; unchecking asks for
        // confirmation and hides it.
        if (isChecked) {
            navigateNext();
        } else {
            onRememberDeviceUnchecked();
        }
    }

    @OnClick(R.id.txtResendCode)
    public void onResendButtonClick() {
        resetForResend();
        presenter.showPasswordPrompt();
    }

    @Override
    public void showSnackBar(String message) {
        super.showSnackBar(message);
        resetForResend();
    }

    @Override
    public void retry() {
        hideProgressIndicator();
    }

    @Override
    public void hideProgressBar() {
        flProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void startProgress() {
        resetHostState();
        flProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateNext() {
        // When the box is already checked, setChecked(true) does not fire the checked-change
        // listener again, so this call does not loop back through onRememberDeviceCheckboxClicked.
        tvRememberDevice.setChecked(true);
        llRememberDevice.setVisibility(View.VISIBLE);
        // getActivity can be null once the fragment is detached; the colour change is skipped
        // then.
        if (getActivity() != null) {
            tvRememberDevice.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
    }

    public void onRememberDeviceUnchecked() {
        // The dialog only opens here: the block is hidden and the box unchecked at once, before
        // the user answers.
        showForgetDeviceDialog();
        llRememberDevice.setVisibility(View.GONE);
        tvRememberDevice.setChecked(false);
        if (getActivity() != null) {
            tvRememberDevice.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_secondary));
        }
    }

    private void showForgetDeviceDialog() {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.title_are_you_sure),
                getString(R.string.desc_dont_remember_device), getString(R.string.action_title_proceed),
                getString(R.string.cancel), new DialogUtil.OnDialogActionListener() {
                    // Proceeding keeps the unchecked, hidden state that was already applied.
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        // setChecked(true) fires the checkbox listener, which calls navigateNext;
                        // the explicit call after it repeats the same idempotent view updates.
                        tvRememberDevice.setChecked(true);
                        navigateNext();
                    }
                });
    }

    @Override
    public void showRetry() {
        // Hides the remember-device checkbox itself.
        tvRememberDevice.setVisibility(View.GONE);
    }

    @Override
    public void hideRetry() {
        // The presenter receives the remember choice and the nickname text before the activity
        // finishes with RESULT_OK, returning its own launching intent as the data.
        presenter.showPasswordStrength(tvRememberDevice.isChecked(), etDeviceNickName.getText().toString());
        Intent returnIntent = getActivity().getIntent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void showChallenge(final DialogUtil.OnLinkListener listener) {
        // The code is cleared and submit disabled before the dialog opens; the customer-service
        // phone is both formatted into the message and passed as the link text.
        resetForResend();
        DialogUtil.showDialogWithLinks(getActivity(), getString(R.string.otp_failed_attempt_dialog_title),
                getString(R.string.otp_failed_attempt_dialog_description_welrovex, SupportUtils.getCustomerServicePhone()),
                SupportUtils.getCustomerServicePhone(), getString(R.string.got_it_all_caps), listener);
    }

    @Override
    public void showError() {
        // The permission result comes back to this fragment with request code 1.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        trackEvent(getString(R.string.sub_sub_category_submit_code));
        // Sends whatever the OTP view currently holds; any check of the code is up to the
        // presenter.
        presenter.setPassword(otpView.getText());
    }

    @Override
    public void onErrorResponse(Response response) {
        handleApiResponse(response);
    }

    private void trackEvent(final String screenName) {
        // Every event uses the device-authn sub-category and an empty label; only the action name
        // varies between resend and submit.
        AnalyticsHelper.trackAction(getContext(), getString(R.string.sub_category_device_authn), screenName, getString(R.string.empty));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Activated, enabled and clickable are kept in step, so the button's look and its touch
        // handling agree.
        btnSubmit.setActivated(enabled);
        btnSubmit.setEnabled(enabled);
        btnSubmit.setClickable(enabled);
    }

    @Override
    public void showMessage(CharSequence message) {
        // SPANNABLE keeps any spans in the message passed in.
        tvHeader.setText(message, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void showDeviceInformation(GetDeviceInformationResponse getDeviceInformationResponse) {
        // The device OS from the response fills the default_device_name format, and the result is
        // rendered as HTML; the alias prefills the nickname field.
        tvDeviceName.setText(Html.fromHtml(String.format(getString(R.string.default_device_name), getDeviceInformationResponse.getDeviceOs())));
        etDeviceNickName.setText(getDeviceInformationResponse.getDeviceAlias());
    }
}
