/*
 * Saves the user's three chosen security questions and answers. It updates them when the screen
 * was opened from settings and creates them otherwise. restoreState loads selectedQuestions and
 * the settings flag and pre-selects the view, and showResult then builds the matching request from
 * that same list. Every answer carries the cardId read from the selected card at construction.
 * attemptCount counts create attempts and decides what a failed create does next.
 */
package app.accountsetup;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.request.CreateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Result;
import com.raldevan.mobile.api.models.phase2.welrovex.request.UpdateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateAnswerRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.UpdateSecurityQuestionResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.welrovex.view.ResultView;
import app.welrovex.view.SecurityQuestionView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class SecuritySetupPresenter extends ParentPresenter implements ResultView {
    private final String cardId;
    private final SecurityQuestionView view;
    private final CompositeDisposable disposables;
    private List<SelectedSecurityQuestion> selectedQuestions;
    private boolean isFromSettings;
    /**
     * Starts at -1, so the first create attempt raises it to 0 and the third raises it to 2.
     */
    private int attemptCount = -1;

    public SecuritySetupPresenter(Application context, SecurityQuestionView view) {
        super(context);
        this.view = view;
        disposables = new CompositeDisposable();
        // A selected card must exist when the presenter is built, because its id is read here
        // once.
        cardId = CardCache.getSelectedCard().getCardId();
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
           selectedQuestions = bundle.getParcelableArrayList(getString(R.string.selected_questions));
           isFromSettings = bundle.getBoolean("is_from_settings");
            // The view is prefilled only when exactly three questions were saved. Any other list
            // is still stored and used by showResult.
            if (!CommonUtils.isListEmpty(selectedQuestions) && selectedQuestions.size() == 3) {
                view.selectFirstQuestion(selectedQuestions.get(0));
                view.selectSecondQuestion(selectedQuestions.get(1));
                view.selectThirdQuestion(selectedQuestions.get(2));
            }
        }
    }

    @Override
    public void showResult() {
        // The update path builds its request before the connectivity check. The create path
        // increments attemptCount before the check, so an attempt made offline still counts.
        if (isFromSettings) {
            UpdateSecurityQuestionRequest updateRequest = buildUpdateRequest();
            if (!checkInternetAndStartProgress(view)) return;
            getWelrovexApiHelper().updateSecurityQuestion2(updateRequest, updateQuestionsObserver());
        } else {
            attemptCount++;
            if (!checkInternetAndStartProgress(view)) return;
            getWelrovexApiHelper().createSecurityQuestion2(buildCreateRequest(), createQuestionsObserver());
        }
    }

    @NonNull
    private CreateSecurityQuestionRequest buildCreateRequest() {
        CreateSecurityQuestionRequest request = new CreateSecurityQuestionRequest();
        List<ValidateAnswerRequest> answerRequests = new ArrayList<>();
        // A null selectedQuestions throws here. An empty list sends a request with no answers.
        for (SelectedSecurityQuestion selectedItem : selectedQuestions) {
            ValidateAnswerRequest answerRequest = new ValidateAnswerRequest();
            answerRequest.setQuestionId(selectedItem.getQuestionId());
            answerRequest.setAnswerText(selectedItem.getAnswer());
            answerRequest.setCardId(cardId);
            answerRequests.add(answerRequest);
        }
        request.setQuestions(answerRequests);
        return request;
    }

    @NonNull
    private UpdateSecurityQuestionRequest buildUpdateRequest() {
        UpdateSecurityQuestionRequest request = new UpdateSecurityQuestionRequest();
        List<ValidateAnswerRequest> answerRequests = new ArrayList<>();
        // Unlike the create request, the update request also sets the card id at the top level.
        for (SelectedSecurityQuestion selectedItem : selectedQuestions) {
            ValidateAnswerRequest answerRequest = new ValidateAnswerRequest();
            answerRequest.setQuestionId(selectedItem.getQuestionId());
            answerRequest.setAnswerText(selectedItem.getAnswer());
            answerRequest.setCardId(cardId);
            answerRequests.add(answerRequest);
        }
        request.setAnswers(answerRequests);
        request.setCardId(cardId);
        return request;
    }

    private void handleCreateResult(Result result) {
        // A failed create at attemptCount 2, the third attempt, calls hideLoading. Earlier
        // failures go to submitQuestions, and so do later ones, for example count 3 on a fourth
        // attempt.
        if (result.getResult()) {
            view.showLoading();
        } else if (attemptCount == 2) {
            view.hideLoading();
        } else {
            view.submitQuestions();
        }
    }

    private void handleUpdateResponse(UpdateSecurityQuestionResponse updateSecurityQuestionResponse) {
        // Updates are not counted: true shows loading and false shows the error.
        if (updateSecurityQuestionResponse.getResult())
            view.showLoading();
        else
            view.showError();
    }

    private DisposableSingleObserver<UpdateSecurityQuestionResponse> updateQuestionsObserver() {
        DisposableSingleObserver<UpdateSecurityQuestionResponse> observer = new DisposableSingleObserver<UpdateSecurityQuestionResponse>() {
            @Override
            public void onSuccess(UpdateSecurityQuestionResponse updateSecurityQuestionResponse) {
                if (view.isViewAttached()) {
                    // The update response is handled before the progress bar is hidden, while the
                    // create observer hides the progress bar first.
                    handleUpdateResponse(updateSecurityQuestionResponse);
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    private DisposableSingleObserver<Result> createQuestionsObserver() {
        DisposableSingleObserver<Result> observer = new DisposableSingleObserver<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleCreateResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }

        };
        disposables.add(observer);
        return observer;
    }
}
