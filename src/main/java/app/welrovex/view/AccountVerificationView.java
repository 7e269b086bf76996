package app.welrovex.view;

import android.content.Intent;

import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * View interface for account verification.
 */
public interface AccountVerificationView extends VoidCallback {

    /**
     * Display account and device details.
     * @param phoneEmailDetails Phone and email details
     * @param deviceForPinDetails Device details
     */
    void showAccountDetails(
            GetAccountPhoneEmailResponse phoneEmailDetails,
            GetDeviceInformationResponse deviceForPinDetails);

    /**
     * Launch an intent.
     * @param intent Intent to launch
     */
    void launchIntent(Intent intent);

    /**
     * Check if permission is granted.
     * @param permission Permission type
     * @return true if granted
     */
    boolean isPermissionGranted(int permission);

    /**
     * Show permission state.
     * @param permission Permission type
     */
    void showPermissionState(int permission);
}
