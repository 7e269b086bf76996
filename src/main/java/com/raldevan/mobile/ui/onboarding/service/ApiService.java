/*
 * Background work service that picks a job from the integer IS_FROM extra. The jobs are refreshing
 * the session timeout preference, loading the user's paperless flag, or downloading offers and
 * service messages for one card or for every cached card. Offer requests for several cards run one
 * at a time: each success stores that card's results and then starts the next card. Only after the
 * last card does the service pick a home banner offer and send a single local badge broadcast.
 * Static flags expose whether offers are loading and whether work is in progress, and offer
 * observers are collected so onDestroy can dispose them.
 */
package com.raldevan.mobile.ui.onboarding.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ApiServiceProvider;
import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.network.CardProvider;

import com.apptimize.Apptimize;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.ServiceMessages;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse;
import com.raldevan.mobile.api.models.request.OfferRequest;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.phase2.offers.model.OfferCard;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.OfferUtils;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiService extends JobIntentService {

    private static final String TAG = "ApiService";
    /**
     * Static so other screens can read it through isOfferRunning; it is true while an offer
     * request is outstanding and drops to false for a moment between cards of a chain, since
     * onSuccess clears it before fetchOffers sets it again.
     */
    private static boolean offerRunning;
    /**
     * True from the start of onHandleWork until onDestroy.
     */
    private static boolean serviceRunning;
    /**
     * Action of the local broadcast that carries the home banner offer, the first service message
     * and the loading flag.
     */
    private static final String OFFER_COUNT = "com.raldevan.mobile.OFFERS_BADGE_COUNT";
    /**
     * IS_FROM value that only refreshes the session timeout; values 0 to 3 are handled inline in
     * onHandleWork.
     */
    private static final int IS_FROM_SESSION_TIMEOUT = 4;
    /**
     * Number of cards already requested in the current chain, which is also the index of the next
     * one; set to 1 when a chain starts with cards.get(0).
     */
    private int cardIndex;
    /**
     * Card list of the chain, read from the object cache under ALL_CARDS; while it is null
     * fetchNextCard reports no further card.
     */
    private List<Card> cards;
    /**
     * Collects every offer received during one work item, each tagged with its card; replaced by a
     * new list at the start of onHandleWork.
     */
    private List<Offer> offers;
    private List<ServiceMessages> serviceMessages;
    /**
     * Holds each offer observer so that onDestroy can dispose requests still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Requests the profile for the selected card with a request card carrying only its id; nothing
     * is sent without network, a selected card or a service client, and the response goes to
     * broadcastPaperlessStatus.
     */
    private void fetchUserProfile() {
        if (AppUtils.hasNetwork(ApiService.this)) {
            Card card = CardUtils.getSelectedCard();
            CardServices services = CardProvider.getInstance((VelleVel) getApplication())
                    .getServices();
            Card cardRequest = new Card();
            if (card != null && services != null) {
                cardRequest.setCardId(card.getCardId());
                services.getUserProfile(cardRequest).enqueue(new Callback<UserAccountResponse>() {
                    @Override
                    public void onResponse(Call<UserAccountResponse> call, Response<UserAccountResponse> response) {
                        ApiService.this.broadcastPaperlessStatus(response);
                    }

                    @Override
                    public void onFailure(Call<UserAccountResponse> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Starts the offer request for one card. With no network or a null card it clears the running
     * flag and broadcasts an empty badge so listeners stop waiting, and any remaining cards of a
     * chain are then not requested.
     */
    private void fetchOffers(Card card) {
        // Set before the checks so the flag covers the whole request; each exit below clears it
        // again.
        setOfferRunning(true);
        if (AppUtils.hasNetwork(ApiService.this)) {
            Card cardRequest = new Card();
            if (card != null) {
                cardRequest.setCardId(card.getCardId());
                OfferRequest offerRequest = OfferUtils.buildOfferRequest(cardRequest.getCardId(),
                        getApplication());
                ApiServiceProvider.getInstance(getApplication())
                        .getOfferHelper()
                        .getOffers(offerRequest)
                        .subscribeWith(createOfferObserver(card));
                // The observer clears the flag and broadcasts when the request ends, so the
                // fallback below must not run on this path.
                return;
            }
        }
        setOfferRunning(false);
        broadcastOffersBadge(null, null);
    }

    /**
     * Builds the observer for one card's request and registers it in disposables. Success goes on
     * to handleOfferResponse, which may start the next card; an error ends the whole chain with an
     * empty badge broadcast.
     */
    private DisposableSingleObserver<OfferResponse> createOfferObserver(final Card card) {
        DisposableSingleObserver<OfferResponse> caller = new DisposableSingleObserver<OfferResponse>() {
            @Override
            public void onSuccess(OfferResponse offerResponse) {
                setOfferRunning(false);
                handleOfferResponse(card, offerResponse);
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "on Offer API Error " + e);
                setOfferRunning(false);
                broadcastOffersBadge(null, null);
            }
        };
        disposables.add(caller);
        return caller;
    }

    /**
     * Scans the cached offers of every card and sets an Apptimize user attribute to true for each
     * multiple-account Amex or Visa offer found. Cards without a cache entry or offer list are
     * skipped, and nothing here sets these attributes back to false.
     */
    private void setMultipleAccountAttributes() {
        List<Card> cards = CardUtils.getAllCards();
        ArrayMap<String, OfferCard> offerCardCache = OfferUtils.getOfferCache();
        for (Card card : cards) {
            OfferCard offerCard = offerCardCache.get(card.getCardId());
            if (offerCard != null && offerCard.getCardOffersList() != null) {
                for (Offer offer : offerCard.getCardOffersList()) {
                    if (offer.getOfferType() == Offer.Type.MULTIPLEACCOUNTC1BAMEX) {
                        Apptimize.setUserAttribute(getString(R.string.doesContainMultipleAccountAmexOffer), true);
                    } else if (offer.getOfferType() == Offer.Type.MULTIPLEACCOUNTC1BVISA) {
                        Apptimize.setUserAttribute(getString(R.string.doesContainMultipleAccountVisaOffer), true);
                    }
                }
            }
        }
    }

    /**
     * Copies a card's offers into offers, tagging each with the card's id, number and type, then
     * passes the whole response to OfferUtils for per-card storage; a null offer list is treated
     * as empty.
     */
    private void storeOffers(Card card, OfferResponse offerResponse) {
        List<Offer> cardOffers = offerResponse.getOffers();
        if (cardOffers == null) {
            cardOffers = new ArrayList<>();
        }
        for (Offer offer : cardOffers) {
            offers.add(offer);
            offer.setCardId(card.getCardId());
            offer.setCardNumber(card.getCardNumber());
            offer.setCardType(card.getCardType());
        }
        OfferUtils.storeCardOffers(card, offerResponse);
    }

    /**
     * Parses the response's service messages, skips null entries, and tags the rest with the card
     * id and number before adding them to serviceMessages.
     */
    private void storeServiceMessages(Card card, OfferResponse offerResponse) {
        List<ServiceMessages> cardServiceMessages = OfferUtils.parseServiceMessages(offerResponse.getServiceMessages());
        if (cardServiceMessages != null && !cardServiceMessages.isEmpty()) {
            for (ServiceMessages serviceMsg : cardServiceMessages) {
                if (serviceMsg != null) {
                    serviceMessages.add(serviceMsg);
                    serviceMsg.setCardId(card.getCardId());
                    serviceMsg.setCardNumber(card.getCardNumber());
                }
            }
        }
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueApi(Context context, Intent work) {
        // Every enqueue for this class uses job id 99998, as JobIntentService expects one
        // consistent id per service class.
        enqueueWork(context, ApiService.class, 99998, work);
    }

    public static boolean isOfferRunning() {
        return offerRunning;
    }

    public static boolean isServiceRunning() {
        return serviceRunning;
    }

    /**
     * Acts only on a 200 response with a body: the account is cached under USER_ACCOUNT and its
     * paperless flag is sent as a local broadcast whose action and extra key are the same string.
     * Any other response sends nothing.
     */
    private void broadcastPaperlessStatus(Response<UserAccountResponse> response) {
        if (response.code() == 200 && response.body() != null) {
            ObjectCache.getInstance().put("USER_ACCOUNT", response.body());
            // Update Paperless Status
            Intent intent = new Intent("is paperless opted");
            intent.putExtra("is paperless opted",
                    response.body().isPaperlessDocumentOpted());
            LocalBroadcastManager.getInstance(ApiService.this).sendBroadcast(intent);
        }
    }

    /**
     * Runs after each card's offers arrive. Results are stored first; then, if another card
     * remains, fetchNextCard starts it and this call returns. Only the last card reaches the badge
     * step, where the service message comes from this final response alone. With three cards, the
     * first two responses return early and the third sends the single broadcast.
     */
    private void handleOfferResponse(Card card, OfferResponse offerResponse) {
        storeOffers(card, offerResponse);
        storeServiceMessages(card, offerResponse);
        AppPreferences.putBoolean2("CALL_LOG_DISPOSITION", true);
        if (fetchNextCard()) {
            return;
        }
        setMultipleAccountAttributes();
        Offer homeBannerOffer = OfferUtils.getHomeBannerOffer(getApplication());
        // Broadcast badge count
        ServiceMessages serviceMessage = null;
        if (offerResponse != null) {
            List<ServiceMessages> selectedCardServiceMessages = OfferUtils.parseServiceMessages(offerResponse.getServiceMessages());
            if (selectedCardServiceMessages != null && !selectedCardServiceMessages.isEmpty()) {
                serviceMessage = OfferUtils.getFirstServiceMessage(selectedCardServiceMessages);
                if (card != null && card.getCardId() != null) {
                    serviceMessage.setCardId(card.getCardId());
                    serviceMessage.setCardNumber(card.getCardNumber());
                }
            }
        }
        broadcastOffersBadge(homeBannerOffer, serviceMessage);
    }

    /**
     * Each slot carries either the object or an EMPTY flag set to true, so receivers can tell
     * missing data from a missing extra. Example: broadcastOffersBadge(null, null) sends
     * OFFER_EMPTY and SERVICE_MESSAGES_EMPTY, both true, plus the current loading flag.
     */
    private void broadcastOffersBadge(Offer homeBannerOffer, ServiceMessages serviceMessage) {
        Intent intent = new Intent(OFFER_COUNT);
        if (homeBannerOffer != null) {
            intent.putExtra("Offer", homeBannerOffer);
        } else {
            intent.putExtra("OFFER_EMPTY", true);
        }
        if (serviceMessage != null) {
            intent.putExtra("ServiceMessages", serviceMessage);
        } else {
            intent.putExtra("SERVICE_MESSAGES_EMPTY", true);
        }
        intent.putExtra("OfferRunning", isOfferRunning());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private static void setOfferRunning(boolean offerRunning) {
        ApiService.offerRunning = offerRunning;
    }

    private static void setServiceRunning(boolean serviceRunning) {
        ApiService.serviceRunning = serviceRunning;
    }

    /**
     * Returns true after starting the next card, and false when there is no list or every card has
     * been requested. With 3 cards and cardIndex 1, the first call requests index 1 and sets
     * cardIndex to 2, the second requests index 2 and sets it to 3, and the third finds 3 > 3
     * false.
     */
    private boolean fetchNextCard() {
        if (cards == null) {
            return false;
        }
        if (cards.size() > cardIndex) {
            cardIndex = cardIndex + 1;
            fetchOffers(cards.get(cardIndex - 1));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        setServiceRunning(false);
        // Disposing cancels offer observers still waiting, so their callbacks no longer run
        // against a destroyed service.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Chooses the job from the IS_FROM extra, which defaults to 0. Value 0 refreshes the timeout
     * and starts a chain over all cached cards; 1 fetches the profile; 2 fetches offers for the
     * selected card; 3 starts the chain without the timeout call or the initial broadcast; 4 only
     * refreshes the timeout. Other values do nothing.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        setServiceRunning(true);
        offers = new ArrayList<>();
        serviceMessages = new ArrayList<>();
        int isFrom = intent.getIntExtra("IS_FROM", 0);
        if (isFrom == 0) {
            // Call Session Time Out API
            fetchSessionTimeout();
            cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
            if (cards != null && !cards.isEmpty()) {
                cardIndex = 1;
                setOfferRunning(true);
                // Announces loading with both EMPTY flags before the first request, so listeners
                // can show a pending state.
                broadcastOffersBadge(null, null);
                fetchOffers(cards.get(0));
            }
        } else if (isFrom == 1) {
            fetchUserProfile();
        } else if (isFrom == 2) {
            fetchOffers(CardUtils.getSelectedCard());
        } else if (isFrom == 3) {
            cards = (List<Card>) ObjectCache.getInstance().get("ALL_CARDS");
            if (!CommonUtils.isListEmpty(cards)) {
                cardIndex = 1;
                fetchOffers(cards.get(0));
            }
        }else if(isFrom == IS_FROM_SESSION_TIMEOUT){
            fetchSessionTimeout();
        }
    }

    /**
     * Writes AUTO_TIME_OUT from the server's timeout response; with no network or no service
     * client nothing is written and the earlier value stays.
     */
    public void fetchSessionTimeout(){
        if (AppUtils.hasNetwork(ApiService.this)) {
            CardServices services = CardProvider.getInstance((VelleVel) getApplication())
                    .getServices();
            if (services != null) {
                services.timeOut().enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The untyped body is read as Gson's LinkedTreeMap; only a 200 with a
                        // positive numeric SessionTimeout is used, and anything else falls back to
                        // the default below.
                        if (response.code() == 200
                                && response.body() != null &&
                                ((LinkedTreeMap)response.body()).containsKey("SessionTimeout")
                                && ((LinkedTreeMap) response.body()).get("SessionTimeout") != null
                                && (AppUtils.parseDoubleSafe(((LinkedTreeMap) response.body()).get("SessionTimeout").toString()) > 0)) {
                            // The parsed double is cut to an int before scaling, so SessionTimeout
                            // 5 gives 5 * 60 * 1000 = 300000, and 4.5 gives 240000.
                            AppPreferences.putInt2("AUTO_TIME_OUT", (int) AppUtils.parseDoubleSafe(((LinkedTreeMap) response.body()).get("SessionTimeout").toString()) * 60 * 1000);
                        } else {
                            // Fallback for a missing, non-positive or non-numeric value or a
                            // non-200 code; the failure callback writes the same value.
                            AppPreferences.putInt2("AUTO_TIME_OUT", 270000);
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        AppPreferences.putInt2("AUTO_TIME_OUT", 270000);
                        DebugLogger.logInfo(TAG, t.getMessage());
                    }
                });
            }
        }
    }
}
