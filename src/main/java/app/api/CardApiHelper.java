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

import io.reactivex.b_2;
import io.reactivex.v_2;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Card, document, savings and rewards calls. Some use getCardServices() (CardProvider) and others
 * use getCardServicesFromHelper() (ApiProvider). Moving a method from one to the other changes
 * which provider serves it.
 */
public class CardApiHelper extends BaseApiHelper {


    CardApiHelper(VelleVel velleVel) {
        super(velleVel);
    }


    /**
     * The callback runs only for a non-empty list, so an empty result leaves CardCache untouched.
     * The same list object goes to reverseCardLists and then to CardCache.updateCardsFromCache, so
     * the cache receives the list after reversal. Swapping the two calls changes what is cached.
     */
    public v_2<List<Card>> getAllCards2(Transaction transaction) {
        return getCardServices().getAllCards(transaction)
                .k(cardList -> {
                    if (!cardList.isEmpty()) {
                        ActivityUtils.reverseCardLists(cardList);
                        CardCache.updateCardsFromCache(cardList);
                    }
                });
    }

    /**
     * This method, getEncryptProvisionData2 and getIsEligibleForWalletProvision2 apply
     * SchedulerTransformers.flowableSchedulers(). The other methods in this class return the
     * service call without a transformer.
     */
    public v_2<DisplayMessageCardNotReceivedResponse>
    getDisplayMessageCardNotReceived2(EligibleForWalletProvisionRequest request) {
        return getCardServices().getDisplayMessageCardNotReceived(request)
                .e(SchedulerTransformers.flowableSchedulers());
    }

     /**
      * ApiProvider route. accountId and transactionId are forwarded unchanged with the request.
      */
     public v_2<ESignOfferInfo.ESignOfferInfoResponse> getEsignOffer(String accountId,String transactionId,ESignOfferInfo.ESignOfferInfoRequest request){
        return getCardServicesFromHelper().getESignOfferCall(accountId,transactionId,request);
    }

    public b_2 updateDocumentViewDate(String accountId,String transactionId,UpdateDocumentContentRequest request){
        return getCardServicesFromHelper().updateDocumentViewDateCall(accountId,transactionId,request);
    }


    /**
     * The body is returned raw as a ResponseBody. No parsing or scheduler step is added here.
     */
    public v_2<ResponseBody>
    getDocumentContent(String accountId, String transactionId, DocumentContentRequest request) {
        return getCardServicesFromHelper().getDocumentContentCall(accountId, transactionId, request);

    }

    public v_2<EncryptProvisionDataResponse>
    getEncryptProvisionData2(EncryptProvisionDataRequest request) {
        return getCardServices().getEncryptProvisionData(request)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<EligibleForWalletProvisionResponse>
    getIsEligibleForWalletProvision2(
            EligibleForWalletProvisionRequest request) {
        return getCardServices().getIsEligibleForWalletProvision(request)
                .e(SchedulerTransformers.flowableSchedulers());
    }


    /**
     * The map is passed through unchanged as the request.
     */
    public v_2<MonetaryRewardResponse> getMonetaryRewards2(HashMap<String, String> request) {
        return getCardServices().getMonetaryRewards(request);
    }

    public b_2 turnOffPaperlessEsign
            (TurnOffPaperlessDocumentEsignRequest request) {
        return getCardServices().turnOffPaperlessDocumentESignCall(request);
    }

    public v_2<List<PaymentHistoryResponse>> getPaymentHistory2(Card request) {
        return getCardServices().getPaymentHistory(request);
    }


    public v_2<ValdaDor.ValdaDorResponse> getValdaDor2(
            ValdaDor.ValdaDorRequest request) {
        return getCardServices().getValdaDor(request);
    }


    /**
     * sspToken and grantType are forwarded unchanged. This refresh goes through the ApiProvider
     * route, not CardProvider.
     */
    public v_2<IdpToken> getRefreshToken(String sspToken
            , String grantType, RefreshTokenRequest request) {
        return getCardServicesFromHelper().getRefreshTokenCall(sspToken
                , grantType, request);
    }

    public v_2<RewardsProduct> getRewardsProduct2(RewardsRequest request) {
        return getCardServices().getRewardsProduct(request);
    }

    /**
     * The savings-related calls here share the cifId and productIdentifier pair. getDocuments
     * sends a GetSavingsAccountInfoRequest as its body.
     */
    public v_2<EsignDocumentsResponse> getDocuments(String cifId, String productIdentifier, GetSavingsAccountInfoRequest request) {
        return getCardServicesFromHelper().getDocumentsCall(cifId, productIdentifier, request);
    }

    public v_2<GetSavingsAccountInfoResponse> getSavingsAccountInfo(String cifId, String productIdentifier, GetSavingsAccountInfoRequest request) {
        return getCardServicesFromHelper().getSavingsAccountInfoCall(cifId, productIdentifier, request);
    }

    public v_2<SavingsAccountOverviewResponse> getSavingsAccountOverview(String cifId, String productIdentifier, SavingsAccountOverviewRequest request) {
        return getCardServicesFromHelper().getSavingsAccountOverviewCall(cifId, productIdentifier, request);
    }

    /**
     * Uses getESignDocumentCall. EsignApiHelper.fetchEsignDocuments uses a different service
     * method, getEsignDocuments, for the same Card request.
     */
    public v_2<EsignDocumentsResponse> getEsignDocuments(Card request) {
        return getCardServices().getESignDocumentCall(request);
    }

     public v_2<PaperlessDocumentEsignOfferResponse> getEsignOfferDetail(Card request) {
        return getCardServices().getESignOfferDetailCall(request);
    }


}
