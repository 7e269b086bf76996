/*
 * Relays the phone/email verification step to a VerificationFlow. launchIntent unpacks the
 * phone/email response, the device information response and the remembered flag from the launching
 * intent and hands the first two to the view. showAccountDetails later submits both responses with
 * the stored flag. showPermissionState maps a result code to start, retry or stop.
 */
package app.accountsetup;

import android.app.Application;
import android.content.Intent;

import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType;

import app.welrovex.view.AccountVerificationView;
import app.welrovex.view.VerificationFlow;

public class DeviceInformationViewPresenter extends ParentPresenter implements AccountVerificationView {
	private VerificationFlow view;
	private GetDeviceInformationResponse deviceInfoResponse;
	private boolean deviceRemembered;

	public DeviceInformationViewPresenter(Application app, VerificationFlow view) {
		super(app);
		this.view = view;
	}

	@Override
	public void showAccountDetails(GetAccountPhoneEmailResponse getAccountPhoneEmailResponse, GetDeviceInformationResponse deviceInfoResponse) {
		// Nothing is submitted when either response is null.
		if (getAccountPhoneEmailResponse != null && deviceInfoResponse != null) {
			view.submitVerification(getAccountPhoneEmailResponse, deviceInfoResponse, deviceRemembered);
		}
	}

	@Override
	public void onRefresh2() {
		dispose();
	}

	@Override
	public void launchIntent(Intent intent) {
		if (view != null && view.isReady() && intent != null) {
			// A missing phone/email extra passes null to submitAccount, while a missing device
			// extra keeps the previous field value.
			GetAccountPhoneEmailResponse response = null;
			if (intent.hasExtra("phone_email_response")) {
				response = intent.getParcelableExtra("phone_email_response");
			}
			if (intent.hasExtra("device_information_response")) {
				deviceInfoResponse = intent.getParcelableExtra("device_information_response");
			}
			deviceRemembered = intent.getBooleanExtra("is_device_remembered",false);
			view.submitAccount(response, deviceInfoResponse);
		}
	}

	@Override
	public boolean isPermissionGranted(int itemId) {
		switch (itemId) {
			// Only the toolbar home item is handled: it cancels the flow and reports the item as
			// consumed.
			case android.R.id.home:
				view.cancel();
				return true;
		}
		return false;
	}

	@Override
	public void showPermissionState(int resultCode) {
		// Only positive codes start the view. Activity.RESULT_OK (-1) and RESULT_CANCELED (0) both
		// fall through, retrying when the stored response's reason is MOBILE_LOGIN and stopping
		// otherwise.
		if (resultCode > 0) {
			view.onViewStarted();
		} else {
			if (deviceInfoResponse != null && deviceInfoResponse.getEvaluationReason() == EvaluationReasonType.MOBILE_LOGIN.ordinal()) {
				view.retry();
			} else {
				view.onViewStopped();
			}
		}
	}
}
