package app.welrovex.view;

import android.content.Intent;

import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.DialogUtil;

/**
 * View interface for device information screen.
 */
public interface DeviceInfoView extends BaseView {

    /**
     * Show loading indicator.
     */
    void showLoading();

    /**
     * Hide loading indicator.
     */
    void hideLoading();

    /**
     * Open an intent.
     * @param intent Intent to open
     */
    void openIntent(Intent intent);

    /**
     * Display account and device verification results.
     * @param accountForPinDetails Account details for PIN
     * @param deviceForPinDetails Device details
     * @param showResult Whether to show result
     */
    void showVerificationResult(
            GetAccountPhoneEmailResponse accountForPinDetails,
            GetDeviceInformationResponse deviceForPinDetails,
            boolean showResult);

    /**
     * Show failure message.
     * @param ex Throwable error
     */
    void showFailure(Throwable ex);

    /**
     * Show error message.
     */
    void showError();

    /**
     * Display security check UI.
     * @param yesDelegate Callback when user selects yes
     */
    void showSecurityCheck(DialogUtil.OnLinkListener yesDelegate);

    /**
     * Display challenge UI.
     * @param closeDelegate Callback when challenge is closed
     */
    void showChallenge(DialogUtil.OnLinkListener closeDelegate);

    /**
     * Show security question UI.
     * @param linkDelegate Callback when question is selected
     */
    void showSecurityQuestion(DialogUtil.OnLinkListener linkDelegate);

    /**
     * Show device information details.
     * @param deviceForPinDetails Device details
     */
    void showDeviceInformation(GetDeviceInformationResponse deviceForPinDetails);

    /**
     * Start activity for result.
     * @param intent Intent to start
     * @param value Request code
     */
    void startForResult(Intent intent, int value);

    /**
     * Navigate to next screen.
     */
    void navigateNext();

    /**
     * Dismiss dialog.
     */
    void dismissDialog();
}
