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

import io.reactivex.observers.d_2;
import io.reactivex.observers.f_2;
import io.reactivex.v_2;

import java.util.List;

/**
 * Device remembering, association, verification-code and security-question calls. Observer-taking
 * methods apply a SchedulerTransformers step. Methods returning v_2 return the service call as is.
 */
public class DeviceApiHelper extends BaseApiHelper {

    DeviceApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * The observer is declared without a type argument, so the response type it receives is not
     * checked at compile time. The same holds for sendVerificationCode and
     * validateVerificationCode2.
     */
    public void checkDeviceRemembered(IsDeviceRememberedRequest request,
                                      f_2 observer) {
        getCardServices().isDeviceRemembered(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * Returned without a scheduler step, unlike the observer-based methods.
     */
    public v_2<ResultResponse> callAssociateDevice(Device request) {
        return getCardServices().callAssociateCommand(request);
    }

    public void fetchAccountPhoneEmail(Card request,
                                       f_2<GetAccountPhoneEmailResponse> observer) {
        getCardServices().getAccountPhoneEmailCommand(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * The only method here that uses maybeSchedulers() and a d_2 observer. If the service's return
     * type changes, the transformer, the chained call and the observer type must all change with
     * it for the code to compile.
     */
    public void fetchDeviceInformation(GetDeviceInformationRequest request,
                                       d_2<GetDeviceInformationResponse> observer) {
        getCardServices().getDeviceInformation(request)
                .d(SchedulerTransformers.maybeSchedulers())
                .a(observer);
    }

    public void sendVerificationCode(SendVerificationCodeRequest request,
                                     f_2 observer) {
        getCardServices().sendVerificationCodeCommand(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void validateVerificationCode2(ValidateVerificationCodeRequest request,
                                         f_2 observer) {
        getCardServices().validateVerificationCode(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void createSecurityQuestion2(CreateSecurityQuestionRequest request,
                                       f_2<Result> observer) {
        getCardServices().createSecurityQuestion(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void fetchDevices(Card request,
                             f_2<List<Device>> observer) {
        getCardServices().getDevices(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void fetchRandomSecurityQuestion(GetRandomQuestionRequest request,
                                            f_2<SecurityQuestionResponse> observer) {
        getCardServices().getRandomSecurityQuestion(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * The service call takes no arguments.
     */
    public void fetchSecurityQuestions(f_2<List<SecurityQuestionResponse>> observer) {
        getCardServices().getSecurityQuestions()
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * Same service call as fetchHasSecurityQuestion, returned without a SchedulerTransformers
     * step.
     */
    public v_2<ResultResponse> hasSecurityQuestion2(Card request) {
        return getCardServices().hasSecurityQuestion(request);
    }

    public void fetchHasSecurityQuestion(Card request,
                                         f_2<ResultResponse> observer) {
        getCardServices().hasSecurityQuestion(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void postDeviceModifications2(PostDeviceModificationRequest request,
                                        f_2<ResultResponse> observer) {
        getCardServices().postDeviceModifications(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * Unlike sendVerificationCode and validateVerificationCode2, storing the code returns the
     * stream instead of taking an observer, and it adds no scheduler step.
     */
    public v_2<ResultResponse> storeVerificationCode(StoreVerificationCodeRequest request) {
        return getCardServices().storeVerificationCommand(request);
    }

    public void unAssociateDevice2(UnAssociateDeviceRequest request,
                                  f_2<ResultResponse> observer) {
        getCardServices().unAssociateDevice(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void updateSecurityQuestion2(UpdateSecurityQuestionRequest request,
                                       f_2<UpdateSecurityQuestionResponse> observer) {
        getCardServices().updateSecurityQuestion(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void validateAnswer2(ValidateAnswerRequest request,
                               f_2<ResultResponse> observer) {
        getCardServices().validateAnswer(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    /**
     * Calls validationFailed on the service. The result goes only to the observer.
     */
    public void reportValidationFailed(ValidationFailedRequest request,
                                       f_2<ResultResponse> observer) {
        getCardServices().validationFailed(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }
}
