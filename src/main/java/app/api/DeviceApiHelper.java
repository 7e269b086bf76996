/*
 * Wraps the device and identity-verification requests: checking whether a device is remembered,
 * listing, associating and unassociating devices, sending, storing and validating codes, and
 * creating, fetching, updating and validating security questions. Every method reaches the backend
 * through getCardServices. Nothing here keeps state between calls, so the order of a flow, such as
 * sending a code before validating it, is up to the caller.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.welrovex.request.CreateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetDeviceInformationRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.GetRandomQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.IsDeviceRememberedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Result;
import com.raldevan.mobile.api.models.phase2.welrovex.request.SendVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.StoreVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.UpdateSecurityQuestionRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateAnswerRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidateVerificationCodeRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.request.ValidationFailedRequest;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetAccountPhoneEmailResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.UpdateSecurityQuestionResponse;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.PostDeviceModificationRequest;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.UnAssociateDeviceRequest;

import app.logging.SchedulerTransformers;

import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.List;

/**
 * Device remembering, association, verification-code and security-question calls. Observer-taking
 * methods apply a SchedulerTransformers step. Methods returning Single return the service call as is.
 */
public class DeviceApiHelper extends BaseApiHelper {

    /**
     * Package-private, so code outside this package obtains it through
     * ApiServiceProvider.getDeviceHelper.
     */
    DeviceApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * The observer is a raw DisposableSingleObserver, so the response type is unchecked. The
     * caller's onSuccess receives an Object and must cast it to the type the service returns.
     */
    public void isDeviceRemembered(IsDeviceRememberedRequest request,
                                      DisposableSingleObserver observer) {
        getCardServices().isDeviceRemembered(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Returned without a scheduler step; the caller subscribes and picks its threads.
     */
    public Single<ResultResponse> callAssociateDevice(Device request) {
        return getCardServices().callAssociateCommand(request);
    }

    /**
     * The Card identifies the account whose phone and email are fetched. The observer receives a
     * GetAccountPhoneEmailResponse.
     */
    public void getAccountPhoneEmail(Card request,
                                       DisposableSingleObserver<GetAccountPhoneEmailResponse> observer) {
        getCardServices().getAccountPhoneEmailCommand(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The only method here that uses maybeSchedulers() and a DisposableMaybeObserver observer. If the service's return
     * type changes, the transformer, the chained call and the observer type must all change with
     * it for the code to compile.
     */
    public void getDeviceInformation(GetDeviceInformationRequest request,
                                       DisposableMaybeObserver<GetDeviceInformationResponse> observer) {
        getCardServices().getDeviceInformation(request)
                .compose(SchedulerTransformers.maybeSchedulers())
                .subscribe(observer);
    }

    /**
     * Raw observer type again: onSuccess gets an untyped Object that the caller must cast.
     */
    public void sendVerificationCode(SendVerificationCodeRequest request,
                                     DisposableSingleObserver observer) {
        getCardServices().sendVerificationCodeCommand(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Raw observer: the validation result arrives untyped, so the caller checks and casts it.
     */
    public void validateVerificationCode2(ValidateVerificationCodeRequest request,
                                         DisposableSingleObserver observer) {
        getCardServices().validateVerificationCode(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Answers with the Result type from the welrovex request package, while most other methods
     * here answer with ResultResponse.
     */
    public void createSecurityQuestion2(CreateSecurityQuestionRequest request,
                                       DisposableSingleObserver<Result> observer) {
        getCardServices().createSecurityQuestion(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The observer receives the List of Device for the given Card.
     */
    public void getDevices(Card request,
                             DisposableSingleObserver<List<Device>> observer) {
        getCardServices().getDevices(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The request selects the question. The observer receives a single SecurityQuestionResponse,
     * not a list.
     */
    public void fetchRandomSecurityQuestion(GetRandomQuestionRequest request,
                                            DisposableSingleObserver<SecurityQuestionResponse> observer) {
        getCardServices().getRandomSecurityQuestion(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The only method here that sends no request argument; the observer receives the full list of
     * questions.
     */
    public void getSecurityQuestions(DisposableSingleObserver<List<SecurityQuestionResponse>> observer) {
        getCardServices().getSecurityQuestions()
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Same service call as hasSecurityQuestions, returned without a SchedulerTransformers
     * step.
     */
    public Single<ResultResponse> verifyEvent(Card request) {
        return getCardServices().hasSecurityQuestion(request);
    }

    /**
     * Observer-based form of verifyEvent, adding the flowable scheduler step and subscribing for
     * the caller.
     */
    public void hasSecurityQuestions(Card request,
                                         DisposableSingleObserver<ResultResponse> observer) {
        getCardServices().hasSecurityQuestion(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The observer receives a ResultResponse for the modification request.
     */
    public void postDeviceModifications2(PostDeviceModificationRequest request,
                                        DisposableSingleObserver<ResultResponse> observer) {
        getCardServices().postDeviceModifications(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Returned without a scheduler step, unlike sendVerificationCode, which schedules and
     * subscribes itself.
     */
    public Single<ResultResponse> storeVerificationCode(StoreVerificationCodeRequest request) {
        return getCardServices().storeVerificationCommand(request);
    }

    /**
     * The observer learns the outcome of removing the device through a ResultResponse.
     */
    public void unAssociateDevice2(UnAssociateDeviceRequest request,
                                  DisposableSingleObserver<ResultResponse> observer) {
        getCardServices().unAssociateDevice(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Unlike the other ResultResponse calls, this one answers with an
     * UpdateSecurityQuestionResponse.
     */
    public void updateSecurityQuestion2(UpdateSecurityQuestionRequest request,
                                       DisposableSingleObserver<UpdateSecurityQuestionResponse> observer) {
        getCardServices().updateSecurityQuestion(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * The observer receives a ResultResponse carrying the server's verdict on the answer.
     */
    public void validateAnswer2(ValidateAnswerRequest request,
                               DisposableSingleObserver<ResultResponse> observer) {
        getCardServices().validateAnswer(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Sends a ValidationFailedRequest to the service's validationFailed call; the observer
     * receives a ResultResponse.
     */
    public void reportValidationFailed(ValidationFailedRequest request,
                                       DisposableSingleObserver<ResultResponse> observer) {
        getCardServices().validationFailed(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }
}
