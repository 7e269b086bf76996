/*
 * Exposes the authentication endpoints as RxJava Single calls: each method forwards its request to
 * a service interface obtained from BaseApiHelper and keeps no state of its own. Most calls go
 * through getAuthServices. getConfiguration uses getAuthServicesV2, and fetchNewConfiguration
 * builds its interface from a string the caller passes in. Each method only builds the chain, so
 * no request is sent until a caller subscribes. The constructor is package-private, so instances
 * can only be made from within app.api.
 */
package app.api;

import com.raldevan.base.models.body.ForgotPasswordRequest;
import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse;
import com.raldevan.mobile.VelleVel;
import com.raldevan.base.models.body.LoginRequest;
import com.raldevan.mobile.api.models.auth.LoginResponse;
import com.raldevan.mobile.api.models.auth.SupportResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.request.RegisterAccountAccess;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest;
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse;
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse;
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeRequest;
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse;
import com.raldevan.mobile.api.models.userprofile.SetupAccountRequest;
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse;
import com.raldevan.mobile.utils.UiExtensionsKt;

import io.reactivex.Single;

import java.util.List;

import app.logging.SchedulerTransformers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class AuthService extends BaseApiHelper {
    AuthService(VelleVel context) {
        super(context);
    }

    /**
     * This and the validation calls below return the service call with no transformer added,
     * unlike getConfiguration, login and getSupportInfo. Whatever the caller attaches is all
     * that is applied.
     */
    public Single<SetupAccountResponse.Result> registerAccountAccess(RegisterAccountAccess body) {
        return getAuthServices().registerAccountAccess(body);
    }

    public Single<ResendTempCodeResponse.StoreSendVerification> sendStoreVerification(ResendTempCodeRequest.StoreSendVerificationCode request) {
        return getAuthServices().storeVerification(request);
    }

    public Single<ForcePasswordResetResponse.UserNameExists> checkUserNameExists(ForcePasswordResetRequest.UserNameExists request) {
        return getAuthServices().usernameExists(request);
    }

    public Single<ResendTempCodeResponse.ValidateSSN> validateSsn(ResendTempCodeRequest.ValidateSSN request) {
        return getAuthServices().validateSSN(request);
    }

    public Single<ForgotPasswordResponse.ValidatePasswordResetResponse> validatePasswordReset2(ForgotPasswordRequest.ValidatePassWordReset request) {
        return getAuthServices().validatePasswordReset(request);
    }

    public Single<SetupAccountResponse.ValidateRegistration> validateRegistrationNoCard2(SetupAccountRequest.ValidateRegistrationNoCard request) {
        return getAuthServices().validateRegistrationNoCard(request);
    }

    public Single<SetupAccountResponse.ValidateRegistration> validateRegistration2(SetupAccountRequest.ValidateRegistration request) {
        return getAuthServices().validateRegistration(request);
    }

    public Single<ForgotPasswordResponse.ValidateVerificationCode> validateVerificationCode3(ForgotPasswordRequest.ValidateVerificationCode request) {
        return getAuthServices().validateVerificationCode(request);
    }

    /**
     * Takes a ConfigurationResponse as the request body and emits one as the result. It differs
     * from fetchNewConfiguration in using getAuthServicesV2 and in adding the scheduler
     * transformer.
     */
    public Single<ConfigurationResponse> getConfiguration(ConfigurationResponse request) {
        return getAuthServicesV2()
                .configurationCommand(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * A fresh interface is obtained from getAuthServicesForToken with tmxString on every call. The
     * raw Retrofit Response is returned, so non-2xx replies arrive as values rather than errors.
     * The caller reads the status code, parses the ResponseBody itself and must close it.
     */
    public Single<Response<ResponseBody>> fetchNewConfiguration(ConfigurationResponse request, String tmxString) {
        return getAuthServicesForToken(tmxString).configurationNew(request);
    }

    /**
     * processLoginResponse runs on each success, after the transformer and before the subscriber's
     * onSuccess, so its work is done before the subscriber sees the response. If it throws, RxJava
     * turns the success into onError for the subscriber.
     */
    public Single<LoginResponse> login(LoginRequest request) {
        return getAuthServices()
                .loginCommand(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doOnSuccess(UiExtensionsKt::processLoginResponse);
    }

    /**
     * Emits the whole support list as one value; an empty list is still a success.
     */
    public Single<List<SupportResponse>> getSupportInfo() {
        return getAuthServices()
                .supportCommand()
                .compose(SchedulerTransformers.flowableSchedulers());
    }

}
