/*
 * Sends offer, redemption and consent requests. Card-holder lookup, activation, savings and offer
 * searches go to a separate offers service obtained from BaseApiHelper. Consent, decline-letter
 * and offer-list requests go to the card services. Every method that returns a Single hands the
 * call back unchanged, while logDisposition, the only void method, subscribes itself and reports
 * only through the logger.
 */
package app.api;

import android.annotation.SuppressLint;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.augeo.models.AugeoCardHolderResponse;
import com.raldevan.mobile.api.augeo.models.AugeoOfferRedemptionsResponse;
import com.raldevan.mobile.api.augeo.models.AugeoOfferResponse;
import com.raldevan.mobile.api.models.EsignHtmlRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentCLIRequest;
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentSecondAccountRequest;
import com.raldevan.mobile.api.models.phase2.offers.response.CLIDeclineLetterResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse;
import com.raldevan.mobile.api.models.phase2.offers.response.SecondAccountDeclineLetterResponse;
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.api.models.request.OfferRequest;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoActivationResponse;

import app.logging.DebugLogger;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OfferApiHelper extends BaseApiHelper {

    OfferApiHelper(VelleVel velleVel) {
        super(velleVel);
    }


    /**
     * CheckResult is suppressed because the Disposable from subscribe is dropped, so no caller can
     * cancel the request once it starts.
     */
    @SuppressLint("CheckResult")
    public void logDisposition(LogDispositionRequest logDispositionRequest) {
        // The request is logged through its string form before it is sent.
        DebugLogger.logWarning("OfferApiHelper",
                "Log disposition Request " + logDispositionRequest);
        // fire-and-forget: the request runs on a low-priority thread and only its outcome is logged
        getCardServices().sendLogDisposition(logDispositionRequest)
                .doOnSubscribe(d -> Thread.currentThread().setPriority(Thread.MIN_PRIORITY))
                .subscribeOn(Schedulers.newThread())
                .subscribe(responseBody -> DebugLogger.logDebug("OfferApiHelper",
                        "Response " + responseBody), throwable -> DebugLogger.logInfo(
                        "OfferApiHelper", throwable.getMessage()));
    }

    /**
     * The String is passed unchanged as the card-holder lookup value; no card services are
     * involved.
     */
    public Single<AugeoCardHolderResponse> getCardHolders(String request) {
        return getAugeoServices().getAugeoCardHolderId(request);
    }

    /**
     * startDate and endDate are longs passed through without conversion.
     */
    public Single<AugeoActivationResponse> getAugeoActivation(String cardHolderId,
                                                        long startDate,long endDate) {
        return getAugeoServices().activateAugeoOffer(cardHolderId,startDate,endDate);
    }

    public Single<AugeoOfferRedemptionsResponse> getMySavings2(String cardHolderId) {
        return getAugeoServices().getMySavings(cardHolderId);
    }

    /**
     * Sends the fixed strings "200" and "50" ahead of the coordinates. Only the first is named, as
     * sizeLimit, and callers cannot change either.
     */
    public Single<AugeoOfferResponse> getAugeoOffer2(String cardHolderId,
                                                double latitude, double longitude) {
        String sizeLimit = "200";
        return getAugeoServices().getAugeoOffer(cardHolderId, sizeLimit, "50",
                latitude, longitude);
    }

    /**
     * A fixed "20" precedes the category. The int limit, sortBy and categories are separate
     * arguments passed through unchanged.
     */
    public Single<AugeoOfferResponse> getAugeoOfferWithCategories(String cardHolderId,
                                                            String category,
                                                            double latitude, double longitude,
                                                            int limit,
                                                            String sortBy, List<String> categories) {
        return getAugeoServices().getAugeoOffer(cardHolderId, "20", category,
                latitude, longitude, limit, sortBy, categories);
    }

    public Single<AugeoOfferResponse> getAugeoOfferByType(String cardHolderId, String type,
                                                    String keyword) {

        // An empty type selects the overload without a type argument. For example, type "" sends
        // (cardHolderId, keyword, "50"), while type "dining" sends (cardHolderId, "dining",
        // keyword, "50"). A null type throws NullPointerException here.
        if (type.isEmpty()) {
            return getAugeoServices().getAugeoOffer(cardHolderId, keyword, "50");
        } else {
            return getAugeoServices().getAugeoOffer(cardHolderId, type, keyword, "50");
        }
    }

    public Single<AugeoOfferResponse> getAugeoOfferByTypeAndCategories(String cardHolderId,
                                                                 String type, String keyword,
                                                                 int limit,
                                                                 String sortBy,
                                                                 List<String> categories) {
        // Same choice as getAugeoOfferByType. An empty type sends (cardHolderId, "20", keyword,
        // limit, sortBy, categories); otherwise type is inserted after cardHolderId. A null type
        // throws at isEmpty.
        if (type.isEmpty()) {
            return getAugeoServices().getAugeoOffer(cardHolderId, "20", keyword, limit, sortBy,
                    categories);
        } else {
            return getAugeoServices().getAugeoOffer(cardHolderId, type, "20", keyword, limit,
                    sortBy, categories);
        }
    }

    /**
     * Sends the CLI consent and returns the CLIDeclineLetterResponse that getESignConsentCLI
     * yields.
     */
    public Single<CLIDeclineLetterResponse> submitCliConsent(ESignConsentCLIRequest request) {
      return  getCardServices().getESignConsentCLI(request);
    }

    /**
     * Sends the second-account consent and returns a SecondAccountDeclineLetterResponse.
     */
    public Single<SecondAccountDeclineLetterResponse> submitSecondAccountConsent(ESignConsentSecondAccountRequest request) {
        return  getCardServices().getESignConsentSecondAccount(request);
    }


    /**
     * The e-sign HTML comes from the service's getDeclineLetter call.
     */
    public Single<ESignHtmlResponse> getEsignHtml(EsignHtmlRequest request){
        return getCardServices().getDeclineLetter(request);
    }

    /**
     * Returns the OfferResponse for the request, with no scheduler step.
     */
    public Single<OfferResponse> getOffers(OfferRequest request) {
        return getCardServices().getOffers(request);
    }
}
