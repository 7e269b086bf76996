/*
 * SetupAccountPresenter shows a summary of the collected account details and the chosen security
 * questions, submits the registration, and turns the outcome into a confirmation screen.
 * restoreState must run before showEmptyState: it reads the selected questions and the
 * "userDetail" object from the bundle, and buildRegisterRequest uses both. After registration,
 * handleSetupResult picks a path from the result string. When card activation is required, a
 * second call fetches the activation status, and showCardActivationResult chooses one of three
 * confirmation models. showConfirmation sends the chosen model to the view under
 * "confirmation_assets". Both API observers join the presenter's disposables, which onRefresh2
 * disposes.
 */
package app.accountsetup;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.request.RegisterAccountAccess;
import com.raldevan.mobile.api.models.phase2.welrovex.request.SecurityAnswer;
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusModel;
import com.raldevan.mobile.api.models.userprofile.CardActivationStatusRequest;
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.RegisterAccountAccessUserDetails;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.SupportUtils;

import app.welrovex.view.ExtrasView;
import app.welrovex.view.SecurityReviewView;
import app.logging.SchedulerTransformers;
import app.model2.ActivationStatusModel;
import app.model2.SetUpAccountConfirmationModel;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class SetupAccountPresenter extends ParentPresenter implements ExtrasView {
    private final SecurityReviewView view;
    /**
     * A single list cleared and refilled each time buildSecurityAnswers runs, so a repeated submit
     * does not carry earlier answers.
     */
    private final List<SecurityAnswer> answers;
    /**
     * Null until restoreState finds "userDetail"; buildRegisterRequest reads it without a null
     * check.
     */
    private RegisterAccountAccessUserDetails userDetails;
    /**
     * Replaced from the bundle in restoreQuestions; buildSecurityAnswers iterates it, so it must
     * be set before showEmptyState.
     */
    private List<SelectedSecurityQuestion> selectedQuestions;

    public SetupAccountPresenter(Application application, SecurityReviewView view) {
        super(application);
        this.view = view;
        answers = new ArrayList<>();
    }

    private void showCardActivationResult(CardActivationStatusModel statusModel) {
        // A null model, which the error callback passes, leaves the screen unchanged.
        if (statusModel != null) {
            // "Successful" shows the success banner, "CardActivationFailed" shows the failure
            // banner, and any other result shows the plain all-set screen with no banner.
            if (statusModel.getCardActivationResult().equals("Successful")) {
                showAllSetWithCardConfirmation(statusModel);
            } else if (statusModel.getCardActivationResult().equals("CardActivationFailed")) {
                showReadySignInConfirmation(statusModel);
            } else {
                showAllSetConfirmation();
            }
        }
    }

    private void handleSetupResult(SetupAccountResponse.Result result) {
        // With no detailed result, the service-unavailable message is shown, the same as the check
        // in the observer's onSuccess.
        if (result.getDetailedResult() == null) {
            view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
        } else {
            switch (result.getDetailedResult().getResult()) {
                case "Successful":
                    // The activation check uses the SSN and access token from this result; when no
                    // activation is needed, the plain confirmation shows at once.
                    if (result.getDetailedResult().isActivationRequired()) {
                        checkCardActivationStatus(result.getDetailedResult().getSsN(), result.getDetailedResult().getAccessToken());
                    } else {
                        showAllSetConfirmation();
                    }
                    break;
                case "Failed":
                    view.showConfirm();
                    view.showEdit();
                    break;
                // Both existing-registration outcomes take the same submitReview path;
                // unrecognised strings fall through to the snackbar.
                case "ExistingRegistration":
                case "ExistingRegistrationOnOtherCard":
                    view.submitReview();
                    break;
                default:
                    view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
                    break;
            }
        }
    }

    /**
     * All three confirmation variants pass through here, and the view reads the model back by the
     * "confirmation_assets" key.
     */
    private void showConfirmation(SetUpAccountConfirmationModel confirmationModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("confirmation_assets", confirmationModel);
        view.restoreState(bundle);
    }

    private void showAllSetConfirmation() {
        // The plain variant sets a null activation model, so no secondary banner appears.
        showConfirmation(new SetUpAccountConfirmationModel.SetUpAccountConfirmationModelBuilder()
                .setTitle(getString(R.string.you_are_all_set))
                .setTitleTextColor(R.color.black)
                .setTitleTextSize(R.dimen.text_size_sixteen_sp)
                .setTitleImageResource(R.drawable.ic_confirmation_green)
                .setTitleDesc(getString(R.string.set_setup_account_access_success_desc))
                .setTitleDescTextSize(R.dimen.text_size_fourteen_sp)
                .setTitleDescTextColor(R.color.black_42)
                .setCardActivationStatusModel(null)
                .build());
    }

    private void showReadySignInConfirmation(CardActivationStatusModel statusModel) {
        // Same title styling as the other variants, with the ready-to-sign-in title and the
        // failure banner built from the status.
        showConfirmation(new SetUpAccountConfirmationModel.SetUpAccountConfirmationModelBuilder()
                .setTitle(getString(R.string.you_are_ready_to_sign_in))
                .setTitleTextColor(R.color.black)
                .setTitleTextSize(R.dimen.text_size_sixteen_sp)
                .setTitleImageResource(R.drawable.ic_confirmation_green)
                .setTitleDesc(getString(R.string.set_setup_account_access_success_desc))
                .setTitleDescTextSize(R.dimen.text_size_fourteen_sp)
                .setTitleDescTextColor(R.color.black_42)
                .setCardActivationStatusModel(buildFailureBanner(statusModel))
                .build());
    }

    private void showAllSetWithCardConfirmation(CardActivationStatusModel statusModel) {
        showConfirmation(new SetUpAccountConfirmationModel.SetUpAccountConfirmationModelBuilder()
                .setTitle(getString(R.string.you_are_all_set))
                .setTitleTextColor(R.color.black)
                .setTitleTextSize(R.dimen.text_size_sixteen_sp)
                .setTitleImageResource(R.drawable.ic_confirmation_green)
                .setTitleDesc(getString(R.string.set_setup_account_access_success_desc))
                .setTitleDescTextSize(R.dimen.text_size_fourteen_sp)
                .setTitleDescTextColor(R.color.black_42)
                .setCardActivationStatusModel(buildSuccessBanner(statusModel))
                .build());
    }

    private void checkCardActivationStatus(String ssn, String accessToken) {
        // The v2 endpoint is used when an access token came back with the setup result
        String apiVersion = accessToken != null ? "v2" : "v1";
        String bearerToken = String.format("Bearer %s", accessToken);
        CardActivationStatusRequest statusRequest = new CardActivationStatusRequest(ssn);
        // Nothing is requested when the shared connectivity check fails.
        if (checkInternetAndStartProgress(view)) {
            getUserProfileApiHelper().fetchCardActivationStatus(apiVersion, bearerToken, statusRequest)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .retry(1L)
                    .subscribeWith(createActivationObserver());
        }
    }

    private ActivationStatusModel buildFailureBanner(CardActivationStatusModel statusModel) {
        return new ActivationStatusModel.ActivationStatusModelBuilder()
                .setSecondaryDesc(String.format(getString(R.string.secondary_confirmation_failure_desc),
                        AppUtils.toTitleCase(statusModel.getCardActivationStatus() != null ? statusModel.getCardActivationStatus().getCardType() : ""),
                        statusModel.getCardActivationStatus() != null ? statusModel.getCardActivationStatus().getLast4CardNumber() : "",
                        SupportUtils.getCustomerServicePhone() != null ? SupportUtils.getCustomerServicePhone() : "800-555-0100"))
                .setSecondaryDescTextColor(R.color.black_23)
                .setSecondaryDescItemVisibility(View.VISIBLE)
                .setSecondaryImageResource(R.drawable.ic_warning_setup_account_access)
                .setSecondaryItemBackground(R.drawable.bg_setup_card_activation_red)
                .setCardActivationStatus(Boolean.FALSE)
                .build();
    }

    private DisposableSingleObserver<CardActivationStatusModel> createActivationObserver() {
        DisposableSingleObserver<CardActivationStatusModel> observer = new DisposableSingleObserver<CardActivationStatusModel>() {
            @Override
            public void onSuccess(CardActivationStatusModel message) {
                // Both callbacks ignore results once the view is detached; an error goes through
                // showCardActivationResult(null), which shows nothing.
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    showCardActivationResult(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    showCardActivationResult(null);
                }
            }
        };
        // Registered with the base presenter's disposables so onRefresh2 cancels it.
        addDisposable(observer);
        return observer;
    }

    private ActivationStatusModel buildSuccessBanner(CardActivationStatusModel statusModel) {
        // Uses the same empty-string fallbacks as the failure banner but with no phone number, a
        // check-mark image and a TRUE activation status.
        return new ActivationStatusModel.ActivationStatusModelBuilder()
                .setSecondaryDesc(String.format(getString(R.string.secondary_confirmation_success_desc),
                        AppUtils.toTitleCase(statusModel.getCardActivationStatus() != null ? statusModel.getCardActivationStatus().getCardType() : ""),
                        statusModel.getCardActivationStatus() != null ? statusModel.getCardActivationStatus().getLast4CardNumber() : ""))
                .setSecondaryDescTextColor(R.color.black_42)
                .setSecondaryDescItemVisibility(View.VISIBLE)
                .setSecondaryImageResource(R.drawable.ic_card_check_mark)
                .setCardActivationStatus(Boolean.TRUE)
                .setSecondaryItemBackground(R.drawable.bg_white_border_grey)
                .build();
    }

    private RegisterAccountAccess buildRegisterRequest() {
        RegisterAccountAccess.Builder builder = new RegisterAccountAccess.Builder();
        // Method 1 sends the card number, good-thru date and signature panel code, with the SSN
        // passed through AppUtils.stripSpacesAndDashes; any other method sends the verification
        // code and the SSN as stored.
        if (userDetails.getAuthenticationMethod() == 1) {
            return builder.password(userDetails.getPassword())
                    .username(userDetails.getUsername())
                    .emailAddress(userDetails.getEmail())
                    .nameOnCard(userDetails.getName())
                    .ssn(AppUtils.stripSpacesAndDashes(userDetails.getSsn()))
                    .securityAnswers(buildSecurityAnswers())
                    .customerAuthenticationMethod(userDetails.getAuthenticationMethod())
                    .cardNumber(userDetails.getCardNumber())
                    .goodThruDate(userDetails.getGoodThruDate())
                    .signaturePanelCode(userDetails.getSignaturePanelCode())
                    .build();
        } else {
            return builder.password(userDetails.getPassword())
                    .username(userDetails.getUsername())
                    .emailAddress(userDetails.getEmail())
                    .nameOnCard(userDetails.getName())
                    .ssn(userDetails.getSsn())
                    .securityAnswers(buildSecurityAnswers())
                    .customerAuthenticationMethod(userDetails.getAuthenticationMethod())
                    .verificationCode(userDetails.getVerificationCode())
                    .build();
        }
    }

    private DisposableSingleObserver<SetupAccountResponse.Result> createSetupObserver() {
        DisposableSingleObserver<SetupAccountResponse.Result> observer = new DisposableSingleObserver<SetupAccountResponse.Result>() {
            @Override
            public void onSuccess(SetupAccountResponse.Result result) {
                // isAlive gates the whole callback, so a detached view gets neither the progress
                // stop nor a message.
                if (!isAlive(view)) return;
                stopProgressBar(view);
                if (result.getDetailedResult() == null) {
                    view.showSnackBar(getString(R.string.service_unavailable_backup_error_message));
                } else {
                    handleSetupResult(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isAlive(view)) return;
                view.hideProgressBar();
                // Every error shows the same fixed message, whatever the cause.
                view.showSnackBar("We were unable to process your request. Please try again.");
            }
        };
        addDisposable(observer);
        return observer;
    }

    private void restoreQuestions(Bundle bundle) {
        // Read under a string-resource key; the view is updated only when exactly three questions
        // come back.
        selectedQuestions = bundle.getParcelableArrayList(getString(R.string.selected_questions));
        if (!CommonUtils.isListEmpty(selectedQuestions) && selectedQuestions.size() == 3) {
            // List index 0 goes to selectFirstQuestion, index 1 to selectThirdQuestion and index 2
            // to selectSecondQuestion.
            view.selectFirstQuestion(selectedQuestions.get(0));
            view.selectThirdQuestion(selectedQuestions.get(1));
            view.selectSecondQuestion(selectedQuestions.get(2));
        }
    }

    private List<SecurityAnswer> buildSecurityAnswers() {
        answers.clear();
        for (SelectedSecurityQuestion question : selectedQuestions) {
            // Each answer carries only the answer text and question id from its selected entry, in
            // list order.
            SecurityAnswer answer = new SecurityAnswer();
            answer.setAnswerText(question.getAnswer());
            answer.setQuestionId(question.getQuestionId());
            answers.add(answer);
        }
        return answers;
    }

    private void restoreUserDetails(Bundle bundle) {
        // The summary is shown only when the parcelable is present; it passes username, password,
        // name and email.
        userDetails = bundle.getParcelable("userDetail");
        if (userDetails != null)
            view.showSummary(userDetails.getUsername(), userDetails.getPassword(), userDetails.getName(), userDetails.getEmail());
    }

    @Override
    public void onRefresh2() {
        dispose();
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A null bundle leaves both the questions and the user details unset.
        if (bundle != null) {
            restoreQuestions(bundle);
            restoreUserDetails(bundle);
        }
    }

    @Override
    public void showEmptyState() {
        // The request is built only after the connectivity check passes, and building it reads
        // userDetails and selectedQuestions, which restoreState must already have filled.
        if (checkInternetAndStartProgress(view)) {
            getOnboardingApiHelper().registerAccountAccess(buildRegisterRequest())
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribeWith(createSetupObserver());
        }
    }
}
