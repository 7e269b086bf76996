/*
 * DeviceInfoPresenter keeps the device-information response from the launching Intent and tells a
 * progress view whether to show loading. launchIntent stores the response under a string-resource
 * key and forwards it to the view with the "is_device_remembered" flag. requestPermission reads
 * that stored response, so it must come after launchIntent to see it. The home menu item cancels
 * the view.
 */
package app.accountsetup;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType;

import app.welrovex.view.PermissionCheck;
import app.welrovex.view.ProgressView;

public class DeviceInfoPresenter extends ParentPresenter implements PermissionCheck {
    private ProgressView view;
    /**
     * Null until launchIntent finds the resource-keyed extra; requestPermission treats null like
     * any non-mobile-login reason.
     */
    private GetDeviceInformationResponse deviceInfoResponse;

    public DeviceInfoPresenter(Application application, ProgressView view) {
        super(application);
        this.view = view;
    }

    @Override
    public boolean isPermissionGranted(int itemSelected) {
        // Returns true only for the home item, after cancelling; every other id returns false with
        // no side effect.
        if (itemSelected == android.R.id.home) {
            view.cancel();
            return true;
        }
        return false;
    }

    @Override
    public void launchIntent(Intent intent) {
        // Without the extra nothing is stored or sent to the view, so any earlier response stays
        // in place.
        if (intent != null && intent.hasExtra(getString(R.string.device_info_response))) {
            deviceInfoResponse = intent.getParcelableExtra(getString(R.string.device_info_response));
            Bundle bundle = new Bundle();
            bundle.putParcelable(getString(R.string.device_info_response), deviceInfoResponse);
            // Copied with a false default, so the view always receives an explicit value for this
            // key.
            bundle.putBoolean("is_device_remembered", intent.getBooleanExtra("is_device_remembered", false));
            view.restoreState(bundle);
        }
    }

    @Override
    public void requestPermission() {
        // The numeric reason is compared with an enum ordinal, so reordering the
        // EvaluationReasonType constants changes this result. A missing response always shows
        // showLoading.
        if (deviceInfoResponse != null && deviceInfoResponse.getEvaluationReason() == EvaluationReasonType.MOBILE_LOGIN.ordinal()) {
            view.hideLoading();
        } else {
            view.showLoading();
        }
    }
}
