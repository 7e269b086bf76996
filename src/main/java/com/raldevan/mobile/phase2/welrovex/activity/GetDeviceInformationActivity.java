/*
 * Runs a device-information step and hands its outcome back to whichever screen launched it. A
 * DeviceInformationPresenter is created in onCreate and drives the screen through the
 * DeviceInfoView callbacks below. The activity forwards permission results and activity results to
 * that presenter. Outcomes go back through setResult on the launching intent, so the caller also
 * gets back any extras it sent in. Back presses are ignored while the flow runs, so the activity
 * closes only through finish() calls made from these callbacks.
 */
package com.raldevan.mobile.phase2.welrovex.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.SupportUtils;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;

import app.ui.base2.BaseActivity;
import app.ui.callback.AccountActionListener;
import app.welrovex.view.DeviceInfoView;
import app.welrovex.view.PhonePermissionView;
import app.accountsetup.DeviceInformationPresenter;

import retrofit2.Response;

/**
 * Activity that fetches the device information and returns it as its result
 */
public class GetDeviceInformationActivity extends BaseActivity implements DeviceInfoView {

    /**
     * Progress overlay filled in by the generated view binding during bindViews(); it stays null
     * until onCreate has bound the views.
     */
    @BindView(R.id.fl_progress_layout)
    FrameLayout flProgressLayout;

    /**
     * Holds the DeviceInformationPresenter through its PhonePermissionView type; it is set in
     * onCreate and set back to null in onDestroy.
     */
    private PhonePermissionView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_device_information);
        // Views must be bound before the presenter starts, because the presenter can call
        // hideProgressBar, which reads flProgressLayout.
        bindViews();
        // Start the flow
        presenter = new DeviceInformationPresenter(getApplication(), this);
        presenter.showPermissionDenied();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the 995 requests started by showVerificationResult and openIntent, and for
        // presenter-chosen codes passed to startForResult, all reach the presenter here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onRefresh2();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the CALL_PHONE request made in showError with request code 1, along with any
        // other permission requests.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startActivityProgress() {
    }

    @Override
    public void startProgress() {
        scheduleSessionRefresh();
    }

    @Override
    public void showFailure(Throwable throwable) {
        // The result code is RESULT_OK even on failure, so a caller must check the boolean
        // "api_error" extra to tell a failed call from a success.
        Intent intent = getIntent();
        intent.putExtra("api_error", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showNoInternetError() {
        // Dont handle no internet error in this activity
    }

    @Override
    public void onNetworkError() {
        // Network errors are not handled in this activity either.
    }

    @Override
    public void showDeviceInformation(GetDeviceInformationResponse deviceInformationResponse) {
        // The response is returned and the screen finished only when presenter.hasPermission() is
        // false; otherwise nothing happens here and the activity stays open.
        if (!presenter.hasPermission()) {
            Intent intent = getIntent();
            intent.putExtra("deviceInformationResponse", deviceInformationResponse);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showVerificationResult(GetAccountPhoneEmailResponse
                                               getAccountPhoneEmailResponse, GetDeviceInformationResponse deviceInformationResponse, boolean isDeviceRemembered) {
        // Moves on to one-time-password verification with both responses and the remembered-device
        // flag; request code 995 sends the result back through onActivityResult to the presenter.
        Intent intent = new Intent(this, OneTimePasswordActivity.class);
        intent.putExtra("device_information_response", deviceInformationResponse);
        intent.putExtra("phone_email_response", getAccountPhoneEmailResponse);
        intent.putExtra("is_device_remembered", isDeviceRemembered);
        startActivityForResult(intent, 995);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void showSecurityQuestion(DialogUtil.OnLinkListener listener) {
        // The same customer service number is put into the message text and also passed as the
        // link text, so that part of the dialog can be tapped.
        String phoneString = SupportUtils.getCustomerServicePhone();
        DialogUtil.showDialogWithLinks(this, getString(R.string.title_confirmation),
                getString(R.string.desc_empty_black_box_welrovex, phoneString),
                phoneString, getString(R.string.done), listener);
    }

    @Override
    public void showSecurityCheck(DialogUtil.OnLinkListener listener) {
        String phoneString = SupportUtils.getCustomerServicePhone();
        DialogUtil.showDialogWithLinks(this, getString(R.string.title_confirmation),
                getString(R.string.desc_denied_security_authentication_welrovex, phoneString),
                phoneString, getString(R.string.done), listener);
    }

    @Override
    public void showChallenge(DialogUtil.OnLinkListener listener) {
        String phoneString = SupportUtils.getCustomerServicePhone();
        DialogUtil.showDialogWithLinks(this, getString(R.string.title_confirmation),
                getString(R.string.desc_no_security_setup, phoneString),
                phoneString, getString(R.string.done), listener);
    }

    /**
     * Despite its name, this opens a dial intent for the customer service tel URI rather than
     * showing a progress view.
     */
    @Override
    public void showLoading() {
        // Trigger Call intent
        startActivity(AppUtils.buildDialIntent(SupportUtils.getCustomerServiceTelUri()));
    }

    @Override
    public void showSnackBar(String message) {
        // Overridden to prevent showing of snackbar
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void navigateNext() {
        // The presenter is given the original launching intent, so it reads the same extras the
        // caller supplied.
        presenter.launchIntent(getIntent());
    }

    @Override
    public void dismissDialog() {
        finish();
    }

    @Override
    public boolean isViewAttached() {
        // Reports false once finish() has been called, which lets the presenter skip callbacks
        // that arrive while the activity is closing.
        return !isFinishing();
    }

    @Override
    public void onBackPressed() {
        // Disable back during the flow
    }

    @Override
    public void onError(String message) {
        // The message goes to the empty showSnackBar override, so it is not displayed.
        showSnackBar(message);
    }

    @Override
    public void showError() {
        // Request the call phone permission
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
    }

    @Override
    public void openIntent(@NonNull Intent intent) {
        startActivityForResult(intent, 995);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void hideLoading() {
        scheduleSessionRefresh();
    }

    @Override
    public void hideProgressBar() {
        flProgressLayout.setVisibility(View.GONE);
    }

    @Override
    protected AccountActionListener getPresenter() {
        // The base class gets no AccountActionListener from this screen.
        return null;
    }

    @Override
    protected ToolbarMode getAppBarLevel() {
        return ToolbarMode.L1;
    }

    @Override
    public void onErrorResponse(Response response) {
        // The shared base handling runs first for every error. An extra maintenance event and
        // analytics state are recorded only for HTTP 503 (Service Unavailable); for example, a 500
        // response gets only handleResponse.
        handleResponse(response);
        int statusCode = response.code();
        if (statusCode == 503) {
            UrbanAirshipTagUtils.trackEvent(getString(R.string.ua_maintenance));
            AnalyticsHelper.trackStateWithSubCategories(getApplicationContext(), getString(R.string.category), getString(R.string.page_name_maintenance), getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.subsub_subcategory_passcode_setup), getString(R.string.page_name_maintenance));
        }
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.empty);
    }

    @Override
    public String getScreenName() {
        return "GetDeviceInformationActivity";
    }
}
