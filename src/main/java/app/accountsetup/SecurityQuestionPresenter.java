/*
 * Runs a security-question challenge. It fetches a random question for the first cached card,
 * sends the typed answer for validation, and for request code 4 shows a challenge dialog and
 * reports the failure to the server. currentQuestion is replaced by each fetched question, and the
 * answer request takes its id from it, using 0 before any fetch. The question and answer observers
 * sit in one CompositeDisposable disposed by onRefresh2. The device-association and
 * validation-failed calls use observers outside it. restoreState must run before setLoading or
 * sendValidationFailed can use deviceInfo.
 */
package app.accountsetup;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetRandomQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateAnswerRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidationFailedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.EvaluationResultType;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.ErrorUtils;
import com.raldevan.mobile.utils.PermissionUtils;

import java.util.List;

import app.welrovex.DeviceMapper;
import app.welrovex.view.QuestionView;
import app.welrovex.view.ScreenStateView;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class SecurityQuestionPresenter extends ParentPresenter implements ScreenStateView {
    private static final String BASE_CLASS_NAME = "SecurityQuestionAuthenticationPresenter";
    private CompositeDisposable disposables;
    private QuestionView view;
    private GetDeviceInformationResponse deviceInfo;
    /**
     * A snapshot taken once in the constructor, so later changes to CardCache are not seen by the
     * question and answer requests.
     */
    private List<Card> cards;
    private SecurityQuestionResponse currentQuestion;

    /**
     * Confirm hides loading, cancel does nothing, and the link shows loading or an error depending
     * on call permission.
     */
    private DialogUtil.OnLinkListener connectivityListener = new DialogUtil.OnLinkListener() {
        @Override
        public void onConfirm() {
            view.hideLoading();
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

    public SecurityQuestionPresenter(Application application, QuestionView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.cards = CardCache.getAllCards();
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void showMessageRes(int checkedId) {
        // Radio ids other than rb_yes and rb_no leave the view unchanged.
        if (checkedId == R.id.rb_yes) {
            view.showEmptyState();
        } else if (checkedId == R.id.rb_no) {
            view.showQuestions();
        }
    }

    @Override
    public void showTitleText(String answer) {
        // TextUtils.isEmpty treats null as empty, so a null answer also turns loading off.
        if (TextUtils.isEmpty(answer)) {
            view.setLoading(false);
        } else {
            view.setLoading(true);
        }
    }

    @Override
    public void showTitle(int previousQuestionId) {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        GetRandomQuestionRequest request = new GetRandomQuestionRequest();
        // With no cached cards the request is sent without a card id.
        if (!CommonUtils.isListEmpty(cards)) {
            request.setCardId(cards.get(0).getCardId());
        }
        request.setPrevQuestionId(previousQuestionId);
        getWelrovexApiHelper().fetchRandomSecurityQuestion(request, questionObserver());
    }

    @Override
    public void showText(String answer) {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }
        ValidateAnswerRequest request = new ValidateAnswerRequest();
        if (!CommonUtils.isListEmpty(cards)) {
            request.setCardId(cards.get(0).getCardId());
        }
        // Before any question has been fetched the answer is validated against question id 0.
        request.setQuestionId(currentQuestion != null ? currentQuestion.getQuestionId() : 0);
        request.setAnswerText(answer);
        getWelrovexApiHelper().validateAnswer2(request, answerObserver());
    }

    @Override
    public void setLoading(boolean isEnabled) {
        // Only true associates the device, using the device's own alias. The server result is only
        // logged.
        if (isEnabled) {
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
            if (deviceInfo != null) {
                getWelrovexApiHelper().callAssociateDevice(DeviceMapper.buildDevice(deviceInfo, deviceInfo.getDeviceAlias())).compose(SchedulerTransformers.flowableSchedulers()).subscribeWith(associateDeviceObserver);
            }
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with its first result granted shows loading. Every other
        // combination, including an empty result array or another request code, shows the
        // permission snackbar.
        if (requestCode == 1 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            view.showLoading();
        } else {
            view.showSnackBar(getApplication().getString(R.string.please_grant_telephone_permission));
        }
    }

    @Override
    public void showError(int requestCode) {
        // Code 2 fetches a new question and passes the current question's id as the previous one,
        // or 0 if there is none. Code 4 shows the challenge and reports the failure. Any other
        // code does nothing.
        if (requestCode == 2) {
            showTitle(currentQuestion != null ? currentQuestion.getQuestionId() : 0);
        } else if (requestCode == 4) {
            view.showChallenge(connectivityListener);
            sendValidationFailed();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Unlike the OTP presenter, this assumes a non-null bundle. When is_device_remembered is
        // true, device information must also be present, because it is dereferenced.
        deviceInfo = bundle.getParcelable(getString(R.string.device_info_response));
        if (bundle.getBoolean("is_device_remembered")) {
            if (deviceInfo.getEvaluationResult() == EvaluationResultType.REVIEW.ordinal()) {
                view.clearAnswers();
            }
        }
    }

    private void sendValidationFailed() {
        // The report is skipped when there is no network or no device information. Its observer is
        // not tracked, so onRefresh2 does not cancel it.
        if (!AppUtils.hasNetwork(getApplication()) || deviceInfo == null) return;
        getWelrovexApiHelper().reportValidationFailed(buildValidationFailedRequest(),
                new DisposableSingleObserver<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse response) {
                        DebugLogger.logDebug("Validation failed success", response.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogger.logInfo("Validation failed error", e.getMessage());
                    }
                });
    }

    private DisposableSingleObserver<SecurityQuestionResponse> questionObserver() {
        DisposableSingleObserver<SecurityQuestionResponse> observer = new DisposableSingleObserver<SecurityQuestionResponse>() {
            @Override
            public void onSuccess(SecurityQuestionResponse securityQuestionModel) {
                // A non-null response is stored as currentQuestion before its text reaches the
                // view. This keeps the next answer and refetch tied to the shown question.
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    if (securityQuestionModel != null) {
                        currentQuestion = securityQuestionModel;
                        view.showAnswerError(securityQuestionModel.getQuestion());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    // The error is reported under the "get_next_random" label before the shared
                    // error handling runs.
                    ErrorUtils.reportSignInError(getApplication(), "get_next_random", e);
                    handleError(view, e);
                    view.hideProgressBar();
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    private DisposableSingleObserver<ResultResponse> answerObserver() {
        DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleAnswerResult(resultResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    // A failed validation call shows retry before the shared error handling runs.
                    view.showRetry();
                    handleError(view, e);
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    private void handleAnswerResult(ResultResponse resultResponse) {
        // A null response counts as a wrong answer and goes to submitAnswers, the same as a false
        // result.
        if (resultResponse != null && resultResponse.isResult()) {
            view.navigateNext();
        } else {
            view.submitAnswers();
        }
    }

    @NonNull
    private ValidationFailedRequest buildValidationFailedRequest() {
        ValidationFailedRequest request = new ValidationFailedRequest();
        // The card id comes from CardCache.getSelectedCard, not the cards snapshot, so it can
        // differ from the card used in the question and answer requests.
        request.setCardId(CardCache.getSelectedCard().getCardId());
        request.setDeviceIP(deviceInfo.getIpAddress());
        request.setDeviceOS(getString(R.string.android));
        request.setDeviceType(deviceInfo.getDeviceType());
        request.setTrackingNumber(deviceInfo.getTrackingNumber());
        return request;
    }
}
