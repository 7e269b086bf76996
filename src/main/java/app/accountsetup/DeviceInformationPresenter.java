/*
 * Drives a device-verification step of sign-in for the first card. launchIntent reads an
 * evaluation reason and requests device information, and the evaluation result then picks one of
 * four outcomes: a security-check dialog, a remembered-device lookup, a security-question prompt
 * or the device details. A remembered-device answer can lead to fetching the account's verified
 * phones and emails, then to phone/email verification or a has-security-questions check that opens
 * SecurityQuestionValidationActivity. All four RxJava observers go into one CompositeDisposable,
 * which onRefresh2 disposes. Separately, hasPermission may start a forced password update whose
 * result onActivityResult handles.
 */
package app.accountsetup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetDeviceInformationRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.IsDeviceRememberedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.IsDeviceRememberedResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.forcepasswordupdate.activity.ForcePasswordUpdateActivity;
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionValidationActivity;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationResultType;
import com.raldevan.mobile.ui.onboarding.service.ApiService;
import com.raldevan.mobile.utils.AppStateFlags;
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.ErrorUtils;
import com.raldevan.mobile.utils.PermissionUtils;

import app.welrovex.view.DeviceInfoView;
import app.welrovex.view.PhonePermissionView;
import app.logging.EventBus;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import keychain.AppKeyChain;

public class DeviceInformationPresenter extends ParentPresenter implements PhonePermissionView {
	private DeviceInfoView           view;
	private GetDeviceInformationResponse deviceInfoResponse;
	private Card              card;
	private CompositeDisposable disposables;
	/**
	 * Request code for the forced password update screen, and onActivityResult matches it in order
	 * to clear device flags.
	 */
	private int requestCode = 2;
	/**
	 * Assigned only on the REVIEW path in handleDeviceRemembered and false otherwise, then
	 * forwarded to security questions and phone/email verification.
	 */
	private boolean deviceRemembered;

	/**
	 * Copied from the launching intent and compared with MOBILE_LOGIN's ordinal in
	 * shouldSkipWelrovex.
	 */
	private int evaluationReason;
	/**
	 * Keychain read by getEmailFromConfig to get the username that is passed to the forced
	 * password update screen.
	 */
	private AppKeyChain welrovexConfig = new AppKeyChain.AppKeyChainBuilder()
			.setServiceName("credit_one_mobile")
			.build();

	public DeviceInformationPresenter(Application app, DeviceInfoView view) {
		super(app);
		this.view = view;
		// Every request in this presenter is built from this card.
		card = CardUtils.getFirstCard();
		disposables = new CompositeDisposable();
	}

	private void navigateToSecurityQuestions(ResultResponse response) {
		// A null response or a false result counts as having no security questions, and the user
		// gets the challenge dialog instead.
		if (response != null && response.isResult()) {
			Intent intent = new Intent(getApplication(), SecurityQuestionValidationActivity.class);
			intent.putExtra(getString(R.string.device_info_response), deviceInfoResponse);
			intent.putExtra("is_device_remembered",deviceRemembered);
			view.openIntent(intent);
		} else {
			view.showChallenge(networkCallback);
		}
	}

	private void fetchAccountPhoneEmail() {
		// When this returns false, nothing is requested and no observer is created.
		if (!checkInternetAndStartProgress(view)) {
			return;
		}
		if (!TextUtils.isEmpty(card.getCardId())) {
			// A new Card holding only the id is sent, not the full stored card, and an empty id
			// sends nothing.
			Card card = CardUtils.createCardWithId(this.card.getCardId());
			getWelrovexApiHelper().getAccountPhoneEmail(card,
					createAccountPhoneEmailObserver());
		}
	}

	private DisposableMaybeObserver<GetDeviceInformationResponse> createDeviceInformationObserver() {
		DisposableMaybeObserver<GetDeviceInformationResponse> observer = new DisposableMaybeObserver<GetDeviceInformationResponse>() {
			@Override
			public void onSuccess(GetDeviceInformationResponse DeviceResponse) {
				DebugLogger.logDebug("GetDeviceInformationPresenter", "GetDeviceInformationResponse" + DeviceResponse);
				if (view != null && view.isViewAttached()) {
					stopProgressBar(view);
				}
				// Stored before handling because later steps read the field: the REVIEW check in
				// handleDeviceRemembered, the security-questions intent and every
				// showDeviceInformation call.
				deviceInfoResponse = DeviceResponse;
				handleDeviceInformation(DeviceResponse);

			}

			@Override
			public void onComplete() {
				if (view != null && view.isViewAttached()) {
					stopProgressBar(view);
					view.showFailure(new Throwable("Device information is empty"));
				}
			}

			@Override
			public void onError(Throwable error) {
				if (view != null && view.isViewAttached()) {
					ErrorUtils.reportSignInError(getApplication(), "get_device_information", error);
					stopProgressBar(view);
					view.showFailure(error);
				}
			}
		};
		disposables.add(observer);
		return observer;
	}

	private DisposableSingleObserver<ResultResponse> createHasSecurityQuestionsObserver() {
		DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {

			@Override
			public void onSuccess(ResultResponse response) {
				if (view.isViewAttached()) {
					view.hideProgressBar();
					// Navigation runs only while the view is attached, once progress is hidden.
					navigateToSecurityQuestions(response);
				}
			}

			@Override
			public void onError(Throwable error) {
				if (view.isViewAttached()) {
					ErrorUtils.reportSignInError(getApplication(), "has_security_questions", error);
					view.hideProgressBar();
					handleError(view, error);
				}
			}
		};
		disposables.add(observer);
		return observer;
	}


	private DisposableSingleObserver<GetAccountPhoneEmailResponse> createAccountPhoneEmailObserver() {
		DisposableSingleObserver<GetAccountPhoneEmailResponse> observer = new DisposableSingleObserver<GetAccountPhoneEmailResponse>() {
			@Override
			public void onSuccess(GetAccountPhoneEmailResponse accountPhoneResponse) {
				DebugLogger.logDebug("GetDeviceInformationPresenter", "GetAccountPhoneEmailResponse" + accountPhoneResponse);
				if (view != null && view.isViewAttached()) {
					stopProgressBar(view);
					handleAccountPhoneEmail(accountPhoneResponse);
				}
			}

			@Override
			public void onError(Throwable error) {
				DebugLogger.logDebug("GetDeviceInformationPresenter", "GetAccountPhoneEmailResponse Error");
				if (view != null && view.isViewAttached()) {
					ErrorUtils.reportSignInError(getApplication(), "get_account_phone_email", error);
					stopProgressBar(view);
					view.showFailure(error);
				}
			}
		};
		disposables.add(observer);
		return observer;
	}

	private GetDeviceInformationRequest buildDeviceInformationRequest(int reason) {
		// Sends the device IP, the stored black box value, and the card's number and credit
		// account id, with an empty tracking number. The account id is cast to int, so a value
		// above Integer.MAX_VALUE would wrap.
		return new GetDeviceInformationRequest.Builder()
				.ipAddress(CommonUtils.getIpAddress())
				.blackBox(AppPreferences.getString("WELROVEX_BLACK_BOX_VALUE"))
				.cardNumber(card.getCardNumber())
				.creditAccountId((int) card.getCreditAccountId())
				.evaluationReason(reason)
				.trackingNumber("")
				.build();
	}

	private String getEmailFromConfig() {
		return welrovexConfig.getString("EMAIL");
	}

	private void handleAccountPhoneEmail(GetAccountPhoneEmailResponse accountPhoneResponse) {
		// Verification is offered when at least one list is non-empty. For example, no phones and
		// one email leads to verification, while a null response or two empty lists falls back to
		// the security-question check.
		if (accountPhoneResponse != null && !(CommonUtils.isListEmpty(accountPhoneResponse.getVerifiedPhones()) && CommonUtils.isListEmpty(accountPhoneResponse.getVerifiedEmails()))) {
			showPhoneEmailVerification(accountPhoneResponse);
		} else {
			fetchHasSecurityQuestions();
		}
	}

	private void handleDeviceInformation(GetDeviceInformationResponse getDeviceInformationResponse) {
		// The vendor id must be present because checkDeviceRemembered sends it with the
		// remembered-device request.
		if (getDeviceInformationResponse != null && !TextUtils.isEmpty(getDeviceInformationResponse.getDeviceVendorId())) {
			// The server's integer result is compared with enum ordinals, so it must match the
			// declaration order of EvaluationResultType.
			if (getDeviceInformationResponse.getEvaluationResult() == EvaluationResultType.DENY.ordinal()) {
				view.showSecurityCheck(networkCallback);
			} else if (getDeviceInformationResponse.getEvaluationResult() == EvaluationResultType.ALLOW.ordinal() || getDeviceInformationResponse.getEvaluationResult() == EvaluationResultType.REVIEW.ordinal()) {
				checkDeviceRemembered(getDeviceInformationResponse);
			} else if (getDeviceInformationResponse.getEvaluationResult() == EvaluationResultType.NONE.ordinal() &&
					TextUtils.isEmpty(AppPreferences.getString("WELROVEX_BLACK_BOX_VALUE"))) {
				view.showSecurityQuestion(networkCallback);
			} else {
				view.showDeviceInformation(deviceInfoResponse);
			}
		} else {
			view.showFailure(new Throwable("Device Vendor ID is null"));
		}
	}

	private void handleDeviceRemembered(IsDeviceRememberedResponse isDeviceRememberedResponse) {
        // Reads the field set by the device information observer, so this step depends on that
        // call having succeeded first. REVIEW records the answer and goes on whatever it is. For
        // ALLOW, a remembered device shows details, and a device that is not remembered fetches
        // phones and emails when shouldSkipWelrovex holds (e.g. not yet validated) or else shows
        // details.
        if (deviceInfoResponse.getEvaluationResult() == EvaluationResultType.REVIEW.ordinal()) {
            deviceRemembered = isDeviceRememberedResponse.isResult();
            proceedAfterRemembered();

        }else if (isDeviceRememberedResponse.isResult()) {
			view.showDeviceInformation(deviceInfoResponse);
		}else if(shouldSkipWelrovex()){
				fetchAccountPhoneEmail();
		}else{
			view.showDeviceInformation(deviceInfoResponse);
		}
	}

	private void proceedAfterRemembered() {
		if(shouldSkipWelrovex()) {
			fetchAccountPhoneEmail();
		}else {
			view.showDeviceInformation(deviceInfoResponse);
		}
	}


	private DisposableSingleObserver<IsDeviceRememberedResponse> createDeviceRememberedObserver() {
		DisposableSingleObserver<IsDeviceRememberedResponse> observer = new DisposableSingleObserver<IsDeviceRememberedResponse>() {
			@Override
			public void onSuccess(IsDeviceRememberedResponse isDeviceRememberedResponse) {
				DebugLogger.logDebug("GetDeviceInformationPresenter", "IsDeviceRememberedResponse" + isDeviceRememberedResponse);
				if (view != null && view.isViewAttached()) {
					stopProgressBar(view);
					handleDeviceRemembered(isDeviceRememberedResponse);
				}
			}

			@Override
			public void onError(Throwable error) {
				DebugLogger.logDebug("GetDeviceInformationPresenter", "IsDeviceRememberedResponse Error");
				if (view != null && view.isViewAttached()) {
					ErrorUtils.reportSignInError(getApplication(), "is_device_remembered", error);
					stopProgressBar(view);
					view.showFailure(error);
				}
			}
		};
		disposables.add(observer);
		return observer;
	}

	private boolean isForcePasswordUpdateRequired(boolean isPasswordReset) {
		return isPasswordReset && ApptimizeFlags.isFeatureFlagOn("forced_password_update_flag");
	}

	// True when the device still has to be verified: not yet validated, or the check comes from a mobile login.
	private boolean shouldSkipWelrovex() {
		return !AppPreferences.isWelrovexValidated()
				|| evaluationReason == EvaluationReasonType.MOBILE_LOGIN.ordinal();
	}

	private void clearDeviceFlags() {
		// Runs after a successful forced password update, turning off fingerprint and quick view
		// and resetting the app state flags.
		AppPreferences.putBoolean("FINGER_PRINT_ENABLED", false);
		AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false);
		AppStateFlags.resetAllFlags();
	}

	private void resetSyncState() {
		// Zeroes the last API call time and clears the quick view marker before enqueuing a sync
		// that passes 4 as its IS_FROM origin.
		AppPreferences.putLong2("LAST_API_CALLED_TIME", 0L);
		AppPreferences.putBoolean("IS_FROM_QUICK_VIEW", false);
		startSyncService(4);
	}

	private void startSyncService(int triggeredFrom) {
		Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null,
				getApplication(), ApiService.class);
		serviceIntent.putExtra("IS_FROM", triggeredFrom);
		// The intent goes through ApiService.enqueueApi with an ACTION_SYNC action aimed at
		// ApiService, not through startService.
		ApiService.enqueueApi(getApplication(), serviceIntent);
	}

	private Intent buildForcePasswordIntent(String userNames) {
		return new Intent(getApplication(), ForcePasswordUpdateActivity.class)
				.putExtra("from", 2)
				.putExtra("username", userNames)
				.putExtra("triggeredFrom", 1);
	}

	private void showPhoneEmailVerification(GetAccountPhoneEmailResponse accountPhoneResponse) {
		// deviceRemembered is still false here unless the REVIEW path set it.
		view.showVerificationResult(accountPhoneResponse, deviceInfoResponse, deviceRemembered);
	}

	private void fetchHasSecurityQuestions() {
		if (!checkInternetAndStartProgress(view)) {
			return;
		}
		if (!TextUtils.isEmpty(card.getCardId())) {
			Card card = CardUtils.createCardWithId(this.card.getCardId());
			getWelrovexApiHelper().hasSecurityQuestions(card, createHasSecurityQuestionsObserver());
		}
	}



	private void fetchDeviceInformation(int evaluationReason) {
		if (!checkInternetAndStartProgress(view)) {
			return;
		}
		if (!TextUtils.isEmpty(card.getCardId())) {
			GetDeviceInformationRequest deviceInformationRequest = buildDeviceInformationRequest(evaluationReason);
			getWelrovexApiHelper().getDeviceInformation(deviceInformationRequest, createDeviceInformationObserver());
		}
	}

	private void checkDeviceRemembered(GetDeviceInformationResponse deviceInformationResponse) {
		// The view must be attached before progress is started or a request is sent.
		if (view != null && view.isViewAttached()) {
			if (!checkInternetAndStartProgress(view)) {
				return;
			}
			if (!TextUtils.isEmpty(card.getCardId())) {
				IsDeviceRememberedRequest deviceRememberedRequest = new IsDeviceRememberedRequest();
				deviceRememberedRequest.setCardId(card.getCardId());
				// The vendor id comes from the response that handleDeviceInformation has already
				// checked is non-empty.
				deviceRememberedRequest.setVendorId(deviceInformationResponse.getDeviceVendorId());
				getWelrovexApiHelper().isDeviceRemembered(deviceRememberedRequest, createDeviceRememberedObserver());
			}
		}
	}

	/**
	 * One listener is shared by the security-check, challenge and security-question dialogs.
	 */
	private DialogUtil.OnLinkListener networkCallback = new DialogUtil.OnLinkListener() {

		@Override
		public void onConfirm() {
			view.dismissDialog();
			view.hideLoading();
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onLinkClicked(String text) {
			proceedWithCallCheck();
		}

		private void proceedWithCallCheck() {
			// A link click shows loading only when call permission is held, and shows an error
			// otherwise.
			if (PermissionUtils.hasCallPermission(getApplication())) {
				view.showLoading();
			} else {
				view.showError();
			}
		}
	};

	@Override
	public void onRefresh2() {
		// Disposing the composite cancels every pending request, and RxJava then disposes anything
		// added later straight away, so later requests from this presenter would get no callbacks.
		disposables.dispose();
	}

	private void ensureBlackBoxValue() {
		if (view != null) {
			final String blackBoxValue =
					AppPreferences.getString("WELROVEX_BLACK_BOX_VALUE");
			if (TextUtils.isEmpty(blackBoxValue)) {
				view.showSecurityQuestion(networkCallback);
			} else {
				view.navigateNext();
			}
		}
	}
	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a first result of PERMISSION_GRANTED shows loading. Any other
		// code, or an empty grantResults array, shows the snackbar.
		if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			view.showLoading();
		} else {
			view.showSnackBar(getApplication().getString(R.string.please_grant_telephone_permission));
		}
	}

	@Override
	public void showPermissionDenied() {
		// With the feature flag on, the stored black box value chooses between the security
		// question and the next step, and with it off the device details are shown.
		if (ApptimizeFlags.isFeatureFlagOn("welroVex_flag")) {
			ensureBlackBoxValue();
		}else{
			view.showDeviceInformation(deviceInfoResponse);
		}
	}

	@Override
	public void launchIntent(Intent intent) {
		// An intent without the extra does nothing, so the default of 0 is never used.
		if (intent != null && intent.hasExtra("evaluation_reason")) {
			evaluationReason = intent.getIntExtra("evaluation_reason",0);
			fetchDeviceInformation(evaluationReason);
		}
	}

	@Override
	public boolean hasPermission() {

		boolean isPasswordReset = AppPreferences.getBoolean("IS_FORCE_PSWD_CHANGED");
		if (isForcePasswordUpdateRequired(isPasswordReset)) {
			// The sync reset runs whenever a forced update is required, even if no email is stored
			// and the method goes on to return false.
			resetSyncState();
			if (getEmailFromConfig() != null) {
				// The keychain is read twice, once for the null check and once for the intent.
				view.startForResult(buildForcePasswordIntent(getEmailFromConfig()), requestCode);
				return true;
			}
		}

		return false;
	}

	@Override
	public void onActivityResult(int activityRequestCode, int resultCode, Intent data) {
        // Result code 995 with RESULT_OK marks the device validated and shows the details, and
        // requestCode (2) clears device flags and posts event 11. Any other outcome, including
        // cancellation or null data, dismisses the dialog.
        if (data != null && resultCode == Activity.RESULT_OK && activityRequestCode == 995) {
                AppPreferences.setWelrovexValidated(true);
                view.showDeviceInformation(deviceInfoResponse);

		} else if (data != null && resultCode == Activity.RESULT_OK && activityRequestCode == requestCode) {
			clearDeviceFlags();
			EventBus.INSTANCE.post(11);
		}else{
		    view.dismissDialog();
        }
	}

}
