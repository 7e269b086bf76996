package app.welrovex.view;

import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.DialogUtil;

/**
 * View interface for device check functionality.
 */
public interface DeviceCheckView extends BaseView {


    /**
     * Show challenge UI.
     * @param challengeListener Challenge listener
     */
    void showChallenge(DialogUtil.OnLinkListener challengeListener);

    /**
     * Navigate to next screen.
     */
    void navigateNext();

    /**
     * Show device information.
     * @param accountInfo Device information response
     */
    void showDeviceInformation(GetDeviceInformationResponse accountInfo);


    /**
     * Show data loading indicator.
     */
    void showLoading();

    /**
     * Show error state.
     */
    void showError();

    /**
     * Show retry option.
     */
    void showRetry();

    /**
     * Hide retry option.
     */
    void hideRetry();

    /**
     * Set view enabled state.
     * @param enabled Whether to enable the view
     */
    void setEnabled(boolean enabled);

    /**
     * Show message to user.
     * @param message Message text
     */
    void showMessage(final CharSequence message);

    /**
     * Trigger retry action.
     */
    void retry();

}
