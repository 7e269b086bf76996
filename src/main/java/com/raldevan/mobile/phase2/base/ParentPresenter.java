/*
 * Shared base for presenters: it holds the Application for resources, connectivity checks and API
 * helper lookup, and a CompositeDisposable that subclasses fill with addDisposable and clear with
 * dispose. Errors flow through handleError, which skips detached views and hands ApiException2
 * responses straight to the view. Otherwise it reads the first entry of a ValidationErrors JSON
 * array from a Retrofit HttpException body, falling back to the code-0 message. Validation error
 * codes are mapped to field-level messages on a ValidationErrorView one code at a time, and
 * card-related codes also trigger the card field messages.
 */
package com.raldevan.mobile.phase2.base;

import io.reactivex.Completable;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.api.ApiServiceProvider;
import app.api.AuthService;
import app.api.AuthorisedUserApiHelper;
import app.api.BankAccountService;
import app.api.CardApiHelper;
import app.api.CardService;
import app.api.DeviceApiHelper;
import app.api.EsignApiHelper;
import app.api.NotificationApiHelper;
import app.api.OfferApiHelper;
import app.api.PasswordCardService;
import app.api.PaymentService;
import app.api.SsoUrlService;
import app.api.UserProfileService;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DispositionRequestFactory;
import com.google.android.gms.common.util.CollectionUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

import network.ApiException2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class ParentPresenter {
    private static final String TAG = "ParentPresenter";

    private Application application;
    /**
     * Collects subscriptions registered through addDisposable so that dispose can cancel them
     * together; it is created once in the constructor and never replaced.
     */
    private CompositeDisposable compositeDisposable;

    public ParentPresenter(Application application) {
        this.application = application;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Turns a failure that is not an ApiException2 into a view message. Only an HttpException with
     * an error body can yield a server-supplied message; every other path shows the code-0
     * default. Reading the body can throw IOException, which handleError catches and answers with
     * the default error.
     */
    private void checkForRetrofitHttpException(BaseView view, Throwable error) throws IOException {
        if (error instanceof HttpException) {
            HttpException exception = (HttpException) error;
            Response response = exception.response();
            // getting error body.
            String errorString = "";
            if (response != null && response.errorBody() != null) {
                // The response body can be read only once, so its text is kept in errorString for
                // parsing.
                errorString = response.errorBody().string();
                try {
                    JSONObject jObjError = new JSONObject(errorString.trim());
                    // getJSONArray throws JSONException when the key is missing or is not an
                    // array, so such bodies land in the catch below and show the default error.
                    if (jObjError.getJSONArray("ValidationErrors") != null) {
                        JSONArray validationErrorsArray = jObjError.getJSONArray("ValidationErrors");
                        if (validationErrorsArray.length() > 0) {
                            // Only the first validation message is shown:
                            // {"ValidationErrors":["Bad date","Bad CVC"]} displays "Bad date".
                            view.onError(validationErrorsArray.get(0).toString());
                        } else {
                            showDefaultError(view);
                        }
                    } else {
                        showDefaultError(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultError(view);
                }
            } else {
                showDefaultError(view);
            }
        } else {
            showDefaultError(view);
        }
    }

    /**
     * Returns true as soon as any entry is one of the three card codes; an empty list gives false.
     */
    private boolean hasCardError(List<String> validationErrors) {
        for (String validationError : validationErrors) {
            if ("CardNumberError".equals(validationError) ||
                    "CVCError".equals(validationError) ||
                    "GoodThruDateError".equals(validationError)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a message on every field of the error view at once; reached through the AllFieldsError
     * code.
     */
    private void highlightAllFields(ValidationErrorView errorView) {
        errorView.showUsernameError(getString(R.string.validation_error_full_name));
        errorView.showNameError(getString(R.string.validation_error_username));
        errorView.showGoodThruError(getString(R.string.validation_error_ssn));
        errorView.showCvvError(getString(R.string.validation_error_password));
        errorView.showVerifyPasswordError(getString(R.string.validation_error_cvv));
        errorView.showPasswordError(getString(R.string.validation_error_good_thru));
        errorView.showSsnError(getString(R.string.error_card_number));
    }

    /**
     * The message for code 0 serves as the generic fallback for every failure that yields no
     * parsed message.
     */
    private void showDefaultError(BaseView view) {
        view.onError(ApiErrorUtils.getErrorMessageForCode(0));
    }

    /**
     * Under CompositeDisposable's contract, a subscription added after dispose has run is disposed
     * at once.
     */
    protected void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Logs an offer cancellation using the schedulers supplied by SchedulerTransformers. The
     * subscription is not added to compositeDisposable, so dispose does not cancel it. A null or
     * empty id skips the request.
     */
    protected void callLogDispositionCancelled(String id, Offer.Type typeVal) {
        Completable.fromAction(() -> {
            if (TextUtils.isEmpty(id)) {
                return;
            }
            LogDispositionRequest body = DispositionRequestFactory
                    .buildOfferCanceledRequest(id, typeVal);
            getOfferApiHelper().logDisposition(body);
        })
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe();
    }

    /**
     * Returns whether to proceed. With no network the view shows its offline error and no progress
     * starts; otherwise the activity-level progress indicator starts before returning true.
     */
    protected boolean checkInternetAndStartActivityProgress(BaseView view) {
        if (!AppUtils.hasNetwork(getApplication())) {
            view.showNoInternetError();
            return false;
        } else {
            view.startActivityProgress();
            return true;
        }
    }

    //Will return a boolean telling us if we should continue with the already entered data
    //Will show an error if it encounters no internet
    protected boolean checkInternetAndStartProgress(BaseView view) {
        if (!AppUtils.hasNetwork(getApplication())) {
            view.showNoInternetError();
            return false;
        } else {
            view.startProgress();
            return true;
        }
    }

    /**
     * Uses the same network gate as the two methods above, but starts no progress indicator.
     */
    protected boolean checkInternetConnection(BaseView view) {
        if (!AppUtils.hasNetwork(getApplication())) {
            view.showNoInternetError();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cancels every subscription added through addDisposable; the composite cannot be reused
     * afterwards.
     */
    protected void dispose() {
        compositeDisposable.dispose();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Each helper getter looks up ApiServiceProvider on every call and keeps no reference here.
     */
    protected CardApiHelper getCardsApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getCardHelper();
    }

    /**
     * Resolves a color resource id through the Application context.
     */
    protected int getColor(int colorRes) {
        return ContextCompat.getColor(getApplication(), colorRes);
    }

    protected EsignApiHelper getDocumentApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getEsignHelper();
    }

    protected AuthorisedUserApiHelper getFeaturesApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getAuthorisedUserHelper();
    }

    protected DeviceApiHelper getWelrovexApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getDeviceHelper();
    }

    protected NotificationApiHelper getNotificationApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getNotificationHelper();
    }

    protected OfferApiHelper getOfferApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getOfferHelper();
    }

    protected AuthService getOnboardingApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getPaymentHelper();
    }

    protected PaymentService getPaymentApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getProfileHelper();
    }

    protected BankAccountService getProfileApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getAuthHelper();
    }

    protected SsoUrlService getSSOAuthenticationApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getPlasticHelper();
    }

    protected CardService getServicesApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getAugeoHelper();
    }

    protected UserProfileService getSettingsApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getSettingsHelper();
    }

    public String getString(int stringRes) {
        return getApplication().getString(stringRes);
    }

    protected PasswordCardService getUserProfileApiHelper() {
        return ApiServiceProvider.getInstance(getApplication()).getRewardsHelper();
    }

    /**
     * Shows a message only when the card number fails CardUtils' check for the given brand; a
     * valid number triggers no callback.
     */
    protected void handleCardError(MessageCallback callback, String cardNumber, String cardBrand) {
        if (CardUtils.isCardNumberInvalid(cardNumber, cardBrand)) {
            callback.showMessage(getString(R.string.error_card_number));
        }
    }

    /**
     * Does nothing once the view is detached, so late responses cannot touch a destroyed screen.
     * An ApiException2 passes its raw Response to the view; anything else goes through the
     * HttpException body parsing.
     */
    public void handleError(BaseView view, Throwable t) {
        if (view.isViewAttached()) {
            if (t instanceof ApiException2) {
                view.onErrorResponse(((ApiException2) t).getResponse());
            } else {
                try {
                    checkForRetrofitHttpException(view, t);
                } catch (IOException e) {
                    e.printStackTrace();
                    showDefaultError(view);
                }
            }
        }
    }

    /**
     * Unlike handleError, this neither checks attachment nor parses the body. An ApiException2
     * maps its HTTP status code to a message, and any other failure gets the code-0 default.
     */
    public void handleErrorOtherThanServiceUnavailable(BaseView view, Throwable t) {
        if (t instanceof ApiException2) {
            view.onError(ApiErrorUtils.getErrorMessageForCode(((ApiException2) t).getResponse().code()));
        } else {
            showDefaultError(view);
        }
    }

    /**
     * A null view or a null or empty list is a no-op. Each code is handled in list order, so later
     * codes may set the same field again. Any card code then also sets the card-related fields.
     */
    protected void handleValidationError(ValidationErrorView errorView, List<String> validationErrors) {
        if (errorView == null || CollectionUtils.isEmpty(validationErrors)) {
            return;
        }
        for (String validationError : validationErrors) {
            handleValidationError(errorView, validationError);
        }
        if (hasCardError(validationErrors)) {
            // Highlighting cvv, good thru & ccNumber fields if there is any card info error.
            errorView.showVerifyPasswordError(getString(R.string.validation_error_cvv));
            errorView.showPasswordError(getString(R.string.validation_error_good_thru));
            errorView.showSsnError(getString(R.string.error_card_number));
            errorView.hideVerifyPasswordError();
        }
    }

    // Returns whether there has been any error from API for the fields available on the
    // first screen of setup account.
    protected boolean hasSetupAccountFirstScreenError(List<String> validationErrors) {
        // For ["UserNameError"] the loop finds no match and returns false; for ["CVCError"]
        // hasCardError makes the first iteration return true.
        if (CollectionUtils.isEmpty(validationErrors)) {
            return false;
        }
        for (String validationError : validationErrors) {
            if ("NameOnCardError".equals(validationError) ||
                    "EmailAddressError".equals(validationError) ||
                    "InvalidSsn".equals(validationError) ||
                    "SSNError".equals(validationError) ||
                    "AllFieldsError".equals(validationError) ||
                    hasCardError(validationErrors)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null-safe attachment check, unlike stopProgressBar and handleError, which dereference the
     * view directly.
     */
    protected boolean isAlive(BaseView view) {
        return view != null && view.isViewAttached();
    }

    /**
     * Returns true only for an ApiException2 whose status is 403 or 503; any other exception type,
     * including a plain HttpException, gives false.
     */
    protected boolean isHttpSessionInValidResponse(Throwable e) {
        return (e instanceof ApiException2) &&
                (((ApiException2) e).getResponse().code() == 403 ||
                        ((ApiException2) e).getResponse().code() == 503);
    }

    protected void stopProgressBar(BaseView view) {
        if (view.isViewAttached()) {
            view.hideProgressBar();
        }
    }

    //Will return a boolean telling us if we should continue with the already entered data
    protected boolean checkInternetConnection() {
        if (!AppUtils.hasNetwork(getApplication())) {
            return false;
        }
        return true;
    }

    protected void handleValidationError(@NonNull ValidationErrorView errorView, String errorCode) {
        // errorCode must not be null, since switching on a null String throws
        // NullPointerException. Unrecognised codes are only logged at debug level and leave the
        // view unchanged.
        switch (errorCode) {
            case "NameOnCardError":
                errorView.showUsernameError(getString(R.string.validation_error_full_name));
                break;
            case "EmailAddressError":
                errorView.showEmailError(getString(R.string.validation_error_email));
                break;
            case "SSNError":
            case "InvalidSsn":
                errorView.showGoodThruError(getString(R.string.validation_error_ssn));
                break;
            case "UserNameError":
                errorView.showNameError(getString(R.string.validation_error_username));
                break;
            case "PasswordError":
            case "VerifyPasswordError":
                errorView.showCvvError(getString(R.string.validation_error_password));
                break;
            case "AllFieldsError":
                highlightAllFields(errorView);
                break;
            case "ExistingRegistration":
                errorView.showCardInfoError();
                break;
            case "OtherError":
                errorView.showSnackBar("We were unable to process your request. Please try again.");
                break;
            default:
                DebugLogger.logDebug(TAG, "Invalid error " + errorCode);
        }
    }


}
