/*
 * Sends card-level requests: the card list, wallet provisioning, documents and e-sign, rewards,
 * payment history, savings accounts and token refresh. Requests reach the card services by one of
 * two routes: getCardServices, backed by CardProvider, or getCardServicesFromHelper, backed by
 * ApiProvider. The second route is used for calls that take account or customer identifiers as
 * separate arguments. getCards alone adds side effects, handing a non-empty result to
 * ActivityUtils and CardCache before subscribers receive it.
 */
package app.api;

import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.ESignOfferInfo;
import com.raldevan.mobile.api.models.EsignDocumentsResponse;
import com.raldevan.mobile.api.models.auth.IdpToken;
import com.raldevan.mobile.api.models.auth.RefreshTokenRequest;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.DisplayMessageCardNotReceivedResponse;
import com.raldevan.mobile.api.models.cards.DocumentContentRequest;
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest;
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse;
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataRequest;
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse;
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest;
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse;
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewRequest;
import com.raldevan.mobile.api.models.cards.SavingsAccountOverviewResponse;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.cards.UpdateDocumentContentRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.TurnOffPaperlessDocumentEsignRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse;
import com.raldevan.mobile.api.models.rewards.RewardsProduct;
import com.raldevan.mobile.api.models.rewards.RewardsRequest;
import com.raldevan.mobile.api.models.userprofile.ValdaDor;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentHistoryResponse;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.ActivityUtils;

import app.logging.SchedulerTransformers;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public class CardApiHelper extends BaseApiHelper {


    /**
     * Package-private, so code outside this package obtains it through
     * ApiServiceProvider.getCardHelper.
     */
    CardApiHelper(VelleVel velleVel) {
        super(velleVel);
    }


    /**
     * doOnSuccess runs before the subscriber's onSuccess, so the subscriber receives the same list
     * object after reverseCardLists and updateCardsFromCache have both returned. An error skips
     * both calls and goes straight to the subscriber.
     */
    public Single<List<Card>> getCards(Transaction transaction) {
        return getCardServices().getAllCards(transaction)
                .doOnSuccess(cardList -> {
                    // An empty list skips both calls, so an empty result leaves CardCache
                    // untouched.
                    if (!cardList.isEmpty()) {
                        ActivityUtils.reverseCardLists(cardList);
                        CardCache.updateCardsFromCache(cardList);
                    }
                });
    }

    /**
     * This method, getEncryptProvisionData and getIsEligibleForWalletProvision apply
     * SchedulerTransformers.flowableSchedulers(). The other methods in this class return the
     * service call without a transformer.
     */
    public Single<DisplayMessageCardNotReceivedResponse>
    getDisplayMessageCardNotReceived(EligibleForWalletProvisionRequest request) {
        return getCardServices().getDisplayMessageCardNotReceived(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

     /**
      * Routed through ApiProvider rather than CardProvider. accountId and transactionId are sent
      * as separate arguments beside the request body.
      */
     public Single<ESignOfferInfo.ESignOfferInfoResponse> getESignOfferInfo(String accountId,String transactionId,ESignOfferInfo.ESignOfferInfoRequest request){
        return getCardServicesFromHelper().getESignOfferCall(accountId,transactionId,request);
    }

    /**
     * Returns a Completable, so the caller sees only completion or error for the view-date update.
     */
    public Completable updateDocumentViewDate(String accountId,String transactionId,UpdateDocumentContentRequest request){
        return getCardServicesFromHelper().updateDocumentViewDateCall(accountId,transactionId,request);
    }


    /**
     * Hands back the raw ResponseBody from OkHttp. The caller reads the content and must close the
     * body once done.
     */
    public Single<ResponseBody>
    getDocumentContent(String accountId, String transactionId, DocumentContentRequest request) {
        return getCardServicesFromHelper().getDocumentContentCall(accountId, transactionId, request);

    }

    public Single<EncryptProvisionDataResponse>
    getEncryptProvisionData(EncryptProvisionDataRequest request) {
        return getCardServices().getEncryptProvisionData(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<EligibleForWalletProvisionResponse>
    getIsEligibleForWalletProvision(
            EligibleForWalletProvisionRequest request) {
        return getCardServices().getIsEligibleForWalletProvision(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }


    /**
     * The map is passed through as is; the caller chooses its keys and values.
     */
    public Single<MonetaryRewardResponse> getMonetaryReward(HashMap<String, String> request) {
        return getCardServices().getMonetaryRewards(request);
    }

    /**
     * Completable: completion is the only success signal, and no body is returned.
     */
    public Completable turnOffPaperlessDocumentEsign
            (TurnOffPaperlessDocumentEsignRequest request) {
        return getCardServices().turnOffPaperlessDocumentESignCall(request);
    }

    /**
     * Returns the whole list of PaymentHistoryResponse for the given Card, with no scheduler step.
     */
    public Single<List<PaymentHistoryResponse>> getPaymentHistory2(Card request) {
        return getCardServices().getPaymentHistory(request);
    }


    public Single<ValdaDor.ValdaDorResponse> requestDesign(
            ValdaDor.ValdaDorRequest request) {
        return getCardServices().getValdaDor(request);
    }


    /**
     * sspToken and grantType go to getRefreshTokenCall unchanged, along with the request body.
     * This call uses the ApiProvider route, not CardProvider.
     */
    public Single<IdpToken> refreshToken(String sspToken
            , String grantType, RefreshTokenRequest request) {
        return getCardServicesFromHelper().getRefreshTokenCall(sspToken
                , grantType, request);
    }

    public Single<RewardsProduct> getRewards(RewardsRequest request) {
        return getCardServices().getRewardsProduct(request);
    }

    /**
     * The savings-related calls here share the cifId and productIdentifier pair. getSavingsAccountEsignDocuments
     * sends a GetSavingsAccountInfoRequest as its body.
     */
    public Single<EsignDocumentsResponse> getSavingsAccountEsignDocuments(String cifId, String productIdentifier, GetSavingsAccountInfoRequest request) {
        return getCardServicesFromHelper().getDocumentsCall(cifId, productIdentifier, request);
    }

    public Single<GetSavingsAccountInfoResponse> getSavingsAccountInfo(String cifId, String productIdentifier, GetSavingsAccountInfoRequest request) {
        return getCardServicesFromHelper().getSavingsAccountInfoCall(cifId, productIdentifier, request);
    }

    public Single<SavingsAccountOverviewResponse> getSavingsAccountOverview(String cifId, String productIdentifier, SavingsAccountOverviewRequest request) {
        return getCardServicesFromHelper().getSavingsAccountOverviewCall(cifId, productIdentifier, request);
    }

    /**
     * Uses getESignDocumentCall. EsignApiHelper.getEsignDocuments uses a different service
     * method, getEsignDocuments, for the same Card request.
     */
    public Single<EsignDocumentsResponse> getEsignDocuments(Card request) {
        return getCardServices().getESignDocumentCall(request);
    }

     /**
      * Calls getESignOfferDetailCall through CardProvider, unlike getESignOfferInfo, which takes
      * account and transaction ids and goes through ApiProvider.
      */
     public Single<PaperlessDocumentEsignOfferResponse> getPaperlessDocumentEsignOffer(Card request) {
        return getCardServices().getESignOfferDetailCall(request);
    }


}
