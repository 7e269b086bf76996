/*
 * Runs a one-time-code screen. It restores the user's contact id and device information from a
 * Bundle, generates a random code, stores that code on the server and then asks the server to send
 * it, and later checks the code the user types. The generated number is kept in verificationCode,
 * so the store request and the send request carry the same value. userId and deviceInfo must be
 * restored before showPasswordPrompt or setPassword build a request, because the builders
 * dereference both. The store, send and validate results come back through observers held in one
 * CompositeDisposable, which onRefresh2 disposes.
 */
package app.accountsetup;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.welrovex.request.SendVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.StoreVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ValidateVerificationCodeResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationResultType;
import com.raldevan.mobile.phase2.welrovex.model.UserId;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.PermissionUtils;

import java.util.List;

import app.welrovex.DeviceMapper;
import app.welrovex.view.DeviceCheckView;
import app.welrovex.view.PasswordView;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class OtpVerificationPresenter extends ParentPresenter implements PasswordView {
    private static final String BASE_CLASS_NAME = "OtpVerificationPresenter";
    /**
     * Every UI effect goes through this view. The observer callbacks check isViewAttached before
     * using it, but connectivityListener calls it without that check.
     */
    private DeviceCheckView view;
    /**
     * Holds the store, send and validate observers so onRefresh2 can cancel them together. Once it
     * is disposed, RxJava disposes any observer added later at once, so requests made after
     * onRefresh2 never reach their callbacks.
     */
    private CompositeDisposable disposables;
    private UserId userId;
    private GetDeviceInformationResponse deviceInfo;
    /**
     * showPasswordPrompt writes this just before the store request, and requestVerificationCode
     * reads it afterwards, so the send request repeats the stored number.
     */
    private int verificationCode;

    /**
     * Passed to the challenge dialog once validation has failed three or more times. Confirm
     * retries, cancel does nothing, and the link shows loading only when call permission is
     * granted and shows an error otherwise.
     */
    private DialogUtil.OnLinkListener connectivityListener = new DialogUtil.OnLinkListener() {
        @Override
        public void onConfirm() {
            view.retry();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onLinkClicked(String link) {
            updateContactState();
        }

        private void updateContactState() {
            if (PermissionUtils.hasCallPermission(getApplication())) {
                view.showLoading();
            } else {
                view.showError();
            }
        }
    };

    /**
     * userId and deviceInfo stay null until restoreState fills them.
     */
    public OtpVerificationPresenter(Application application, DeviceCheckView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle skips the reads, but the rest of the method still runs on whatever the
        // fields already hold from an earlier call.
        if (bundle != null) {
            userId = bundle.getParcelable("userId");
            deviceInfo = bundle.getParcelable("device_information_obj");
        }
        // The masked id is shown only with an attached view and a restored userId, because
        // showMaskedUserId dereferences both.
        if (view != null && view.isViewAttached()) {
            if (userId != null) {
                showMaskedUserId();
            }
        }
        if (deviceInfo != null) {
            if (view != null && view.isViewAttached()) {
                view.showDeviceInformation(deviceInfo);
            }
            // The numeric evaluation result is compared with the enum constant's ordinal, so this
            // branch matches only when the server value equals REVIEW's position in
            // EvaluationResultType.
            if (deviceInfo.getEvaluationResult() == EvaluationResultType.REVIEW.ordinal()) {
                // The bundle is checked again because deviceInfo can still be set from an earlier
                // call while this bundle is null.
                if (bundle != null && bundle.getBoolean("is_device_remembered")) {
                    if (view != null)
                        view.showRetry();
                }
            }
        }
    }

    @Override
    public void onRefresh2() {
        // After this, pending results no longer reach the view. The associate-device call in
        // showPasswordStrength is not tracked here, so it is not cancelled.
        disposables.dispose();
    }

    @Override
    public void showPasswordError(String password) {
        if (view != null && view.isViewAttached()) {
            // This is recomputed on every call, so the control turns off again as soon as the
            // entry stops passing CommonUtils.isSixDigitCode.
            view.setEnabled(CommonUtils.isSixDigitCode(password));
        }
    }

    @Override
    public void setPassword(String password) {
        List<Card> cards = CardCache.getAllCards();
        // The request uses the first cached card's id, so it needs at least one card and a
        // non-empty code. Otherwise nothing happens and no progress is shown.
        if (!CommonUtils.isListEmpty(cards) && !TextUtils.isEmpty(password)) {
            // When this returns false the method stops before an observer exists, so nothing is
            // added to disposables.
            if (!checkInternetAndStartProgress(view)) {
                return;
            }
            // The builder parses the text with Integer.parseInt, so input that is not numeric
            // throws NumberFormatException here. It also needs deviceInfo and userId to be
            // non-null.
            ValidateVerificationCodeRequest validateVerificationCodeRequest = buildValidateCodeRequest(cards, password);
            getWelrovexApiHelper().validateVerificationCode2(validateVerificationCodeRequest, validateCodeObserver());
        }
    }

    @Override
    public void showPasswordStrength(boolean shouldShow, String text) {
        // The device is associated only when shouldShow is true. An empty text is replaced by the
        // R.string.empty resource as the alias argument. The server result is only logged.
        if (shouldShow) {
            DisposableSingleObserver<ResultResponse> associateDeviceObserver = new DisposableSingleObserver<ResultResponse>() {
                @Override
                public void onSuccess(ResultResponse resultResponse) {
                    DebugLogger.logDebug(BASE_CLASS_NAME, "AuthenticationResponse: " + resultResponse.isResult());
                }

                @Override
                public void onError(Throwable e) {
                    DebugLogger.logInfo(BASE_CLASS_NAME, "Error:" + e);
                }
            };
            // Without restored device information no association request is sent.
            if (deviceInfo != null) {
                getWelrovexApiHelper().callAssociateDevice(DeviceMapper.buildDevice(deviceInfo, TextUtils.isEmpty(text) ? getString(R.string.empty) : text)).compose(SchedulerTransformers.flowableSchedulers()).subscribeWith(associateDeviceObserver);
            }
        }
    }

    @Override
    public void showPasswordPrompt() {
        List<Card> cards = CardCache.getAllCards();
        // The store request needs the first card's id, so with no cached cards the button does
        // nothing.
        if (!CommonUtils.isListEmpty(cards)) {
            if (!checkInternetAndStartProgress(view)) {
                return;
            }
            // Each call draws a new random number, so a repeated prompt overwrites the previous
            // code before it is stored.
            setVerificationCode(CommonUtils.getRandomNumber(getApplication()));
            StoreVerificationCodeRequest storeVerificationCodeRequest = buildStoreCodeRequest(cards, deviceInfo, userId, getVerificationCode());
            OtpVerificationPresenter presenter = this;
            // The order is store, then send, then navigate. sendCodeAfterStore runs inside
            // doOnSuccess, so the send request starts before storeCodeObserver's onSuccess
            // navigates. An exception thrown there goes to storeCodeObserver.onError instead.
            getWelrovexApiHelper()
                    .storeVerificationCode(storeVerificationCodeRequest)
                    .doOnSuccess(response -> presenter.sendCodeAfterStore(response))
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribeWith(storeCodeObserver());
        }
    }

    /**
     * The store response is not inspected, so a response whose result flag is false still leads to
     * a send.
     */
    private void sendCodeAfterStore(ResultResponse response) throws Exception {
        DebugLogger.logDebug(BASE_CLASS_NAME, "callSendVerificationCodeCommand");
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        List<Card> cards = CardCache.getAllCards();
        if (!CommonUtils.isListEmpty(cards)) {
            // Connectivity is checked again here. If the device is offline at this point the send
            // is skipped, while the store observer still navigates next.
            if (!checkInternetAndStartProgress(view)) {
                return;
            }
            SendVerificationCodeRequest request = buildSendCodeRequest(cards, userId, getVerificationCode());
            getWelrovexApiHelper().sendVerificationCode(request, sendCodeObserver());
        }
    }

    /**
     * The contact goes to the email field only when the user's type equals the email type
     * resource. Any other type goes to phone. A null type throws here, because equals is called on
     * it.
     */
    private SendVerificationCodeRequest buildSendCodeRequest(List<Card> cards, UserId userId, int verificationCode) {
        SendVerificationCodeRequest request = new SendVerificationCodeRequest();
        request.setCardId(cards.get(0).getCardId());
        request.setContactType(userId.getType());
        request.setVerificationCode(verificationCode);
        if (userId.getType().equals(getString(R.string.type_email))) {
            request.setContactEmail(userId.getUserId());
        } else {
            request.setContactPhone(userId.getUserId());
        }
        return request;
    }

    /**
     * Uses the same contact rule as the send request, and adds the agent id and tracking number,
     * so deviceInfo must be non-null.
     */
    private StoreVerificationCodeRequest buildStoreCodeRequest(List<Card> cards, GetDeviceInformationResponse deviceInfo, UserId userId, int verificationCode) {
        StoreVerificationCodeRequest request = new StoreVerificationCodeRequest();
        request.setCardId(cards.get(0).getCardId());
        request.setAgentId(deviceInfo.getAgentId());
        request.setContactType(userId.getType());
        request.setTrackingNumber(deviceInfo.getTrackingNumber());
        request.setVerificationCode(verificationCode);
        if (userId.getType().equals(getString(R.string.type_email))) {
            request.setContactEmail(userId.getUserId());
        } else {
            request.setContactPhone(userId.getUserId());
        }
        return request;
    }

    /**
     * Integer.parseInt drops leading zeros, so the entry "012345" is sent as 12345.
     */
    private ValidateVerificationCodeRequest buildValidateCodeRequest(List<Card> cards, String otpText) {
        ValidateVerificationCodeRequest request = new ValidateVerificationCodeRequest();
        request.setCardId(cards.get(0).getCardId());
        request.setVerificationCode(Integer.parseInt(otpText));
        request.setDeviceData(DeviceMapper.buildDevice(deviceInfo, deviceInfo.getDeviceAlias()));
        // The comparison starts from the resource string, so a null user type falls through to
        // phone instead of throwing.
        if (getString(R.string.type_email).equals(userId.getType())) {
            request.setContactEmail(userId.getUserId());
        } else {
            request.setContactPhone(userId.getUserId());
        }
        return request;
    }

    /**
     * A response is handled only while the view is attached. Errors go to the inherited
     * handleError after the progress bar is hidden.
     */
    private DisposableSingleObserver<ValidateVerificationCodeResponse> validateCodeObserver() {
        DisposableSingleObserver<ValidateVerificationCodeResponse> observer = new DisposableSingleObserver<ValidateVerificationCodeResponse>() {
            @Override
            public void onSuccess(ValidateVerificationCodeResponse validateVerificationCodeResponse) {
                DebugLogger.logDebug(BASE_CLASS_NAME, "onSuccess of send verification code: " + validateVerificationCodeResponse.getResult());
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleValidateResponse(validateVerificationCodeResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(BASE_CLASS_NAME, "Error " + e);
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    private DisposableSingleObserver<ResultResponse> storeCodeObserver() {
        DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                DebugLogger.logDebug(BASE_CLASS_NAME, "onSuccess of store verification code: " + resultResponse.isResult());
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    // The view navigates next on any successful store response. The logged result
                    // flag does not change the outcome.
                    view.navigateNext();
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(BASE_CLASS_NAME, "Error : " + e.getMessage());
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }

        };
        disposables.add(observer);
        return observer;
    }

    /**
     * A successful send only hides the progress bar. The view stays on the code-entry step.
     */
    private DisposableSingleObserver<ResultResponse> sendCodeObserver() {
        DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                DebugLogger.logDebug(BASE_CLASS_NAME, "onSuccess of send verification code: " + resultResponse.isResult());
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(BASE_CLASS_NAME, "Error " + e);
                if (view != null && view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    /**
     * A null response is ignored. On a false result the failure counter decides the path: a
     * counter of 2 disables the control and shows the incorrect-code snackbar, while 3 or more
     * shows the challenge dialog. A true result hides retry.
     */
    private void handleValidateResponse(ValidateVerificationCodeResponse validateVerificationCodeResponse) {
        if (validateVerificationCodeResponse != null) {
            if (!validateVerificationCodeResponse.getResult()) {
                DebugLogger.logDebug(BASE_CLASS_NAME, "Counter: " + validateVerificationCodeResponse.getCodeFailureCounter());
                if (validateVerificationCodeResponse.getCodeFailureCounter() >= 3) {
                    view.showChallenge(connectivityListener);
                } else {
                    view.setEnabled(false);
                    view.showSnackBar(getString(R.string.otp_incorrect_code));
                }
            } else {
                view.hideRetry();
            }
        }
    }

    private void setVerificationCode(int verificationCode) {
        this.verificationCode = verificationCode;
    }

    private int getVerificationCode() {
        return verificationCode;
    }


    /**
     * The text is the message resource followed by the masked id. The ClickableSpan has an empty
     * onClick and is used only to style the id bold, unlined and in black_42. An empty masked id
     * still sends an empty builder to the view, which clears the message. This method does not
     * check the view itself; the caller checks it.
     */
    private void showMaskedUserId() {
        String maskedId = this.userId.getMaskedId();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(maskedId)) {
            stringBuilder.append(getString(R.string.otp_verification_user_message));
            stringBuilder.append(maskedId, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                }

                @Override
                public void updateDrawState(@NonNull TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setUnderlineText(false); // this remove the underline
                    tp.setColor(getColor(R.color.black_42));
                    tp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.showMessage(stringBuilder);
    }
}
