package app.welrovex.view;

import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;

/**
 * View interface for verification flow.
 */
public interface VerificationFlow {
    /**
     * Handle view start.
     */
    void onViewStarted();

    /**
     * Handle view stop.
     */
    void onViewStopped();

    /**
     * Submit account for verification.
     * @param accountForPin Account details
     * @param deviceForPin Device details
     */
    void submitAccount(GetAccountPhoneEmailResponse accountForPin,
                       GetDeviceInformationResponse deviceForPin);

    /**
     * Submit verification result.
     * @param phoneEmailDetails Phone and email details
     * @param deviceForPinDetails Device details
     * @param verifiedDevice Whether device is verified
     */
    void submitVerification(
            GetAccountPhoneEmailResponse phoneEmailDetails,
            GetDeviceInformationResponse deviceForPinDetails,
            boolean verifiedDevice);

    /**
     * Check if flow is ready.
     * @return true if ready
     */
    boolean isReady();

    /**
     * Cancel verification flow.
     */
    void cancel();

    /**
     * Retry verification.
     */
    void retry();
}
