/*
 * Keeps a per-card offer cache and answers questions about it. storeCardOffers builds an OfferCard
 * from a server response and writes the whole card-id map to the shared ObjectCache under
 * "CARD_ID_AND_OFFER_LIST". Every lookup, count and removal reads that same map through
 * getOfferCache, and removals change the map and then put it back under the same key.
 * clearOfferCache drops the map, so lookups see no cache until the next store. Other helpers pick
 * display text from string resources, with A/B-test variants for two types, choose the home banner
 * offer by a fixed type priority, build the server request, start the sync service and broadcast
 * badge updates.
 */
package com.raldevan.mobile.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.ServiceMessages;
import com.raldevan.mobile.api.models.offer.ActionItem;
import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse;
import com.raldevan.mobile.api.models.request.OfferRequest;
import com.raldevan.mobile.phase2.offers.model.OfferCard;
import com.raldevan.mobile.ui.onboarding.service.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import app.cache.ObjectCache;
import app.logging.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds offer utility methods
 */

public class OfferUtils {
    /**
     * Method returns multiple account product dimension name
     * @param context context object
     * @param type Multiple account type
     * @return String product dimension string
     */
    public static String getProductDimensionName(Context context, Offer.Type type) {
        // Stays empty when context or type is null, or when type is not one of the fifteen types
        // checked below; only those map to a resource string.
        String productDimensionName = "";
        if (context != null && type != null) {
            if (type == Offer.Type.MULTIPLEACCOUNTC1BAMEX) {
                productDimensionName = context.getString(R.string.amex_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTAMORT) {
                productDimensionName = context.getString(R.string.amort_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTAMEX95) {
                productDimensionName = context.getString(R.string.amex_95_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BWANDER) {
                productDimensionName = context.getString(R.string.wander_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BWANDERPREM) {
                productDimensionName = context.getString(R.string.wander_premium_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BWWECHAMPION) {
                productDimensionName = context.getString(R.string.wwe_champion_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BWWELEGEND) {
                productDimensionName = context.getString(R.string.wwe_legend_product_dimension);
            } else if (type == Offer.Type.MultipleAccountC1BBESTFRIENDS39) {
                productDimensionName = context.getString(R.string.best_friends_39_product_dimension);
            } else if (type == Offer.Type.MultipleAccountC1BBESTFRIENDS0) {
                productDimensionName = context.getString(R.string.best_friends_0_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTGRAD) {
                productDimensionName = context.getString(R.string.grad_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTNASCAR) {
                productDimensionName = context.getString(R.string.nascar_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS39) {
                productDimensionName = context.getString(R.string.six_flags_39_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS0) {
                productDimensionName = context.getString(R.string.six_flags_0_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BMASTER) {
                productDimensionName = context.getString(R.string.master_product_dimension);
            } else if (type == Offer.Type.MULTIPLEACCOUNTC1BVISA) {
                productDimensionName = context.getString(R.string.visa_product_dimension);
            }
        }

        return productDimensionName;
    }

    /**
     * Method returns cardPropositionId for a given card and offer type
     * @param cardId Card Id
     * @param type Offer type
     * @return String cardPropositionId
     */
    public static String getCardPropositionId(String cardId, Offer.Type type) {
        // Delegates to findOffer, so the result is the proposition id of the first cached offer of
        // that type on that card. It is null when there is no cache, no entry or no such offer,
        // and also when the matching offer's id is null.
        Offer offer = findOffer(cardId, type);
        if(offer != null) {
            return offer.getPropositionId();
        }
        return null;
    }

    /**
     * Method returns propositionIds of array of offers passed
     *
     * @param offersList array of offers
     * @return List<String> propositionIds
     */
    public static List<String> getPropositionIds(List<Offer> offersList) {
        // A null or empty input gives a new empty list, never null; ids are added in list order,
        // and null ids are kept as null entries.
        List<String> propositionIds = new ArrayList<>();
        if (offersList != null && !offersList.isEmpty()) {
            for (Offer offer : offersList) {
                propositionIds.add(offer.getPropositionId());
            }
        }
        return propositionIds;
    }

    /**
     * Turns a JSON array into a list of ServiceMessages by writing it back to a JSON string and
     * parsing that with a TypeToken for the generic list type. It returns null when the element is
     * null, is not an array, or fails to parse, since every exception is caught here.
     */
    public static List<ServiceMessages> parseServiceMessages(JsonElement serviceMessagesElement) {
        try {
            if (serviceMessagesElement != null && serviceMessagesElement instanceof JsonArray) {
                Gson gson = new Gson();
                String serviceMessageString = gson.toJson(serviceMessagesElement);
                Type listType = new TypeToken<List<ServiceMessages>>() {}.getType();
                return gson.fromJson(serviceMessageString, listType);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Precondition: the list is non-null and has at least one element, otherwise this throws.
     */
    public static ServiceMessages getFirstServiceMessage(List<ServiceMessages> serviceMessages) {
        return serviceMessages.get(0);
    }

    /**
     * Method returns offer header for the given offer type
     *
     * @param context context object
     * @param type offer type
     * @param headerText offer header text
     * @return String offer header
     */
    public static String getOfferHeader(Context context, Offer.Type type, String headerText) {
        // Two types get their header from an A/B variant helper and ignore headerText. For any
        // other type with a context, the superscript resource character is swapped for an HTML
        // character reference, so headerText must be non-null in that case. With no context,
        // headerText comes back unchanged.
        if (context != null) {
            if (Offer.Type.MULTIPLEACCOUNTC1BVISA == type) {
                return getVisaOfferHeader(context);
            } else if (Offer.Type.MULTIPLEACCOUNTC1BAMEX == type) {
                return getAmexOfferHeader(context);
            }
            if (headerText.contains(context.getString(R.string.superscript_r))) {
                // String.replace swaps every occurrence, not only the first.
                headerText = headerText.replace(context.getString(R.string.superscript_r), "&#174");
            }
        } else {
            return headerText;
        }
        return headerText;
    }

    /**
     * @return total number of offers for all Cards
     */
    public static int countOffers(){
        // Sums the sizes of every card's offer list in the cache. Entries whose OfferCard or list
        // is null add nothing, and a missing cache gives 0. Example: two cards with 3 and 0 offers
        // give 3.
        ArrayMap<String, OfferCard> offerCards = getOfferCache();

        int cnt = 0;

        if(offerCards != null && !offerCards.isEmpty()) {
            String key;
            for(int i = offerCards.size() - 1; i >= 0; i--){
                key = offerCards.keyAt(i);
                OfferCard offerCard = offerCards.get(key);
                if(offerCard != null){
                    List<Offer> offerList = offerCard.getCardOffersList();
                    if(offerList != null){
                        cnt += offerList.size();
                    }
                }
            }
        }

        return cnt;
    }

    /**
     * Method to return visa specific offer header based on the A/B test variant
     * @param context: application context
     * @return visa specific offer header
     */
    private static String getVisaOfferHeader(Context context) {
        // Variants 1 to 3 pick the matching numbered header; any other value falls back to the
        // original header.
        switch (ApptimizeFlags.getVisaSecondAccountHeadlineVariant()){
            case 1:
                return context.getString(R.string.visa_offer_header_1);
            case 2:
                return context.getString(R.string.visa_offer_header_2);
            case  3:
                return context.getString(R.string.visa_offer_header_3);
            default:
                return context.getString(R.string.visa_original_header);
        }
    }

    public static boolean hasCreditScoreOffer(Card card){
        boolean hasCreditScoreOffer = false;

        if (card == null) {
            return hasCreditScoreOffer;
        }

        // The flag is read from the cached OfferCard, which setCardOfferFlags marks when
        // storeCardOffers saw an offer of that type. A null card, no cache or no entry gives
        // false.
        OfferCard offerCard = getOfferCard(card.getCardId());

        if (offerCard != null) {
            if (offerCard.isCreditScoreOfferAvailable()) {
                hasCreditScoreOffer = true;
            }
        }

        return hasCreditScoreOffer;

    }

    public static boolean isMultipleAccountType(Offer.Type offerType) {
        // Eighteen types count as multiple-account here, and a null type gives false.
        // countMultipleAccountOffers, getFirstMultipleAccountOffer and getHomeBannerOffer all rely
        // on this set.
        return offerType == Offer.Type.MULTIPLEACCOUNTC1BMASTER ||
                offerType == Offer.Type.MULTIPLEACCOUNTAMORT ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BVISA ||
                offerType == Offer.Type.MULTIPLEACCOUNTNASCAR ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BAMEX ||
                offerType == Offer.Type.MULTIPLEACCOUNTGRAD ||
                offerType == Offer.Type.MULTIPLEACCOUNTAMEX95 ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BWANDERPREM ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BWANDER ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BWWESUPERSTAR ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BWWECHAMPION ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BWWELEGEND ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS39 ||
                offerType == Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS0 ||
                offerType == Offer.Type.MultipleAccountC1BBESTFRIENDS39 ||
                offerType == Offer.Type.MultipleAccountC1BBESTFRIENDS0 ||
                offerType == Offer.Type.MultipleAccountC1BE3Visa0 ||
                offerType == Offer.Type.MultipleAccountC1BE3Visa39;
    }

    /**
     * Remove the offer cache
     */
    public static void clearOfferCache() {
        // Removes the whole card-id map, so every reader that goes through getOfferCache sees null
        // until storeCardOffers runs again.
        ObjectCache.getInstance().remove("CARD_ID_AND_OFFER_LIST");
    }

    /**
     * Remove an offer of specified type for the specified card ID from the offer cache
     * @param type of offer to remove
     * @param cardId of offer to remove
     */
    public static void removeOfferByType(int type, String cardId){
        // Compares against Offer.getType(), the stored int that other methods compare with
        // Offer.Type ordinals, so callers pass an ordinal. Only the first matching offer is
        // removed. The loop breaks right after the removal because the for-each iterator would
        // fail on its next step once the list has changed.
        ArrayMap<String, OfferCard> offerCards = getOfferCache();
        if(offerCards != null){
            if(cardId != null && offerCards.get(cardId) != null && offerCards.get(cardId).getCardOffersList() != null) {
                for (Offer offer : offerCards.get(cardId).getCardOffersList()) {
                    if (offer.getType() == type) {
                        offerCards.get(cardId).getCardOffersList().remove(offer);
                        ObjectCache.getInstance().put("CARD_ID_AND_OFFER_LIST", offerCards);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Follows the same remove-first-then-break pattern as removeOfferByType, but matches the
     * product group name ignoring case. Offers with no group name are skipped, and a null
     * productGroupName matches nothing.
     */
    public static void removeOfferByProductGroup(String productGroupName, String cardId){
        ArrayMap<String, OfferCard> offerCards = getOfferCache();
        if(offerCards != null){
            if(cardId != null && offerCards.get(cardId) != null && offerCards.get(cardId).getCardOffersList() != null) {
                for (Offer offer : offerCards.get(cardId).getCardOffersList()) {
                    if (offer.getProductGroupName() != null &&
                            offer.getProductGroupName().equalsIgnoreCase(productGroupName)) {
                        offerCards.get(cardId).getCardOffersList().remove(offer);
                        ObjectCache.getInstance().put("CARD_ID_AND_OFFER_LIST", offerCards);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Method to send offer badge count broadcast
     * @param offer offer object or null
     * @param context context object
     */
    public static void sendOfferBadgeBroadcast(Offer offer, Context context) {
        // Receivers registered for this action through LocalBroadcastManager get either the offer
        // under "Offer" or OFFER_EMPTY set to true, never both. OfferRunning is always false here,
        // and the broadcast stays within this app's process.
        Intent runningOfferIntent = new Intent("com.raldevan.mobile.OFFERS_BADGE_COUNT");
        if (offer != null) {
            runningOfferIntent.putExtra("Offer", offer);
        } else {
            runningOfferIntent.putExtra("OFFER_EMPTY", true);
        }
        runningOfferIntent.putExtra("OfferRunning", false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(runningOfferIntent);
    }

    /**
     * Helper method to set the different offers per card
     * @param offerCard offer card with details of individual offer
     * @param offers list of offers for this card
     */
    private static void setCardOfferFlags(OfferCard offerCard, List<Offer> offers){
        // Each recognized offer type only turns its flag on; nothing here clears a flag. Types
        // other than the four listed are logged and ignored, and a null or empty list leaves the
        // card untouched.
        if (!CommonUtils.isListEmpty(offers)) {
            for(Offer offer : offers){
                switch (offer.getOfferType()) {
                    case CREDITSCORETOCUSTOMER:
                        offerCard.setCreditScoreOfferAvailable(true);
                        break;
                    case PREMIUMCARD:
                        offerCard.setPremiumCardOfferAvailable(true);
                        break;
                    case ESIGN:
                        offerCard.setPaperlessDocumentOfferAvailable(true);
                        break;
                    case CREDITPROTECTION:
                        offerCard.setCreditProtectionOfferAvailable(true);
                        break;
                    default:
                        DebugLogger.logDebug("OfferUtils", "CARD_TYPE_INVALID");
                }
            }
        }
    }

    public static void startOfferSync(int isFrom, Application application){
        // The sync is enqueued only when ApiService reports it is not already running, so a call
        // made during a running sync is dropped rather than queued. IS_FROM carries isFrom to the
        // service.
        if(!ApiService.isServiceRunning()){
            Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, application, ApiService.class);
            serviceIntent.putExtra("IS_FROM", isFrom);
            ApiService.enqueueApi(application.getApplicationContext(), serviceIntent);
        }
    }

    /**
     * Helper method to store the offers of a card into the cache
     * @param card card the offers belong to
     * @param offerResponse response containing list of all offers
     */
    public static void storeCardOffers(Card card, OfferResponse offerResponse) {
        // Precondition: card and offerResponse are non-null. A card without an id is only logged,
        // and nothing is stored.
        if(card.getCardId() == null){
            DebugLogger.logInfo("OfferUtils", "Card id is null " + card);
        }
        else {
            // The first store creates the map; later stores add entries to or replace entries in
            // the existing map.
            ArrayMap<String, OfferCard> cards = getOfferCache();
            if (cards == null) {
                cards = new ArrayMap<>();
            }

            // A fresh OfferCard replaces any previous entry for this card, so that card's earlier
            // flags, service messages and offers are dropped.
            OfferCard offerCard = new OfferCard();
            offerCard.setCardOffersList(offerResponse.getOffers());
            List<ServiceMessages> serviceMessages = parseServiceMessages(offerResponse.getServiceMessages());

            if ((serviceMessages != null) && (!serviceMessages.isEmpty())) {
                // Only the first service message is tagged with the card id and number; the others
                // are stored as parsed.
                if ((serviceMessages.get(0) != null) && (card.getCardId() != null)) {
                    serviceMessages.get(0).setCardId(card.getCardId());
                    serviceMessages.get(0).setCardNumber(card.getCardNumber());
                }
                offerCard.setCardServiceMessageList(serviceMessages);
            }

            offerCard.setTinyCard(CardCache.toTinyCardWithDesign(card));
            offerCard.setInteractionId(offerResponse.getInteractionId());

            cards.put(card.getCardId(), offerCard);

            // Flags are set on the same OfferCard object already placed in the map, so running
            // this after put still affects the stored entry.
            setCardOfferFlags(offerCard, offerResponse.getOffers());

            // Writing the map back under the shared key makes the entry visible when the map did
            // not yet exist in the cache.
            ObjectCache.getInstance().put("CARD_ID_AND_OFFER_LIST", cards);
        }
    }

    private static List<ActionItem> buildActionItems(String text) {
        // Wraps the text in a single ActionItem with only its title set, inside a new one-element
        // list.
        ActionItem actionItem = new ActionItem();
        actionItem.setActionTitle(text);
        List<ActionItem> actionItemList = new ArrayList<>();
        actionItemList.add(actionItem);
        return actionItemList;
    }

    /**
     * method to check if Reinstatement offer is available for given card
     * @param cardId: card for which reinstatement is needed
     * @return true if reinstatement is available for selected card
     */
    public static boolean hasReinstatementOffer(String cardId) {
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if(cards != null){
            if(cardId != null && cards.get(cardId) != null && cards.get(cardId).getCardOffersList() != null) {

                for (Offer offer : cards.get(cardId).getCardOffersList()) {
                    // Matches by comparing the stored int type with the ACCOUNTREINSTATEMENT
                    // ordinal, so it depends on getType holding ordinals such as
                    // getOfferTypeOrdinal produces.
                    if (offer.getType() == Offer.Type.ACCOUNTREINSTATEMENT.ordinal()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Method to determine if a card has Credit Protection offer
     * @param cardId of card which needs to be checked against
     * @return true if the card has credit protection
     */
    public static boolean hasCreditProtectionOffer(String cardId) {
        // False when there is no cache, no cardId or no entry; otherwise the flag that
        // setCardOfferFlags set from a CREDITPROTECTION offer.
        OfferCard offerCard = getOfferCard(cardId);
        return offerCard != null && offerCard.isCreditProtectionOfferAvailable();
    }

    /**
     * Method to determine if we should we show Credit Score Offer
     * @param cardId of card which needs to be checked against
     * @return true if the card should show credit score offer
     */
    public static boolean shouldShowCreditScoreOffer(String cardId) {
        OfferCard offerCard = getOfferCard(cardId);
        Card card = CardCache.getCardById(cardId);
        // True only when four conditions hold: the card exists in CardCache, it has not opted into
        // credit score, it has a cached OfferCard, and that OfferCard's credit score flag is not
        // set. A missing card or a missing cache entry gives false.
        return card != null && !card.isCreditScoreOpted() &&
                offerCard != null && !offerCard.isCreditScoreOfferAvailable();
    }

    /**
     * @param cardId of card which needs to be checked against
     * @return true if premium card offer is available
     */
    public static boolean hasPremiumCardOffer(String cardId) {
        OfferCard offerCard = getOfferCard(cardId);
        return offerCard != null && offerCard.isPremiumCardOfferAvailable();
    }

    /**
     * method to check if Reinstatement offer is available for any of the card
     * @return true if reinstatement is available for any card
     */
    public static boolean hasAnyReinstatementOffer() {
        // Checks cards in CardCache order and stops at the first with a reinstatement offer; the
        // card list must be non-null.
        List<Card> cards = CardCache.getUnsortedCards();
        for (Card card:cards) {
            if(OfferUtils.hasReinstatementOffer(card.getCardId())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    private static Offer findOfferForCards(@NonNull List<Card> cards, Offer.Type type) {
        // Tries each card in list order and returns the first offer of the type it finds, so card
        // order decides which card's offer wins when several match.
        for (Card card : cards) {
            Offer offer = findOffer(card.getCardId(), type);
            if (offer != null) {
                return offer;
            }
        }
        return null;
    }

    public static Offer getFirstMultipleAccountOffer() {
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if(cards != null && !cards.isEmpty()) {
            for (int position = 0; position < cards.size(); position++) {
                // Scans cache entries in map index order and returns the first multiple-account
                // offer. Every cached value must be non-null, as storeCardOffers always stores an
                // OfferCard.
                List<Offer> offers = cards.valueAt(position).getCardOffersList();
                if (offers == null) {
                    continue;
                }
                for (Offer offer : offers) {
                    if (isMultipleAccountType(offer.getOfferType())) {
                        return offer;
                    }
                }
            }
        }
        return null;
    }

    public static int countMultipleAccountOffers() {
        // Counts every multiple-account offer across all cards, so two such offers on one card
        // count as 2. getHomeBannerOffer switches to a summary banner once the count reaches 2.
        int count = 0;
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if(cards != null && !cards.isEmpty()) {
            for (int position = 0; position < cards.size(); position++) {
                List<Offer> offers = cards.valueAt(position).getCardOffersList();
                if (offers == null) {
                    continue;
                }
                for (Offer offer : offers) {
                    if (isMultipleAccountType(offer.getOfferType())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Amex specific method for handling different AB testing use cases
      * @param context: application context
     * @return amex specific offer description
     */
    private static String getAmexOfferDescription(Context context) {
        // Variants 2 and 3 share one description; variant 1 and every other value use the first.
        switch(ApptimizeFlags.getAmexSecondAccountHeadlineVariant()) {
            case 2:
            case 3:
                return context.getString(R.string.amex_offer_description_2_3);
            default:
                return context.getString(R.string.amex_offer_description_1);
        }
    }

    /**
     * Method to return amex specific offer header based on the A/B test variant
     * @param context: application context
     * @return amex specific offer header
     */
    private static String getAmexOfferHeader(Context context) {
        // Uses the same variant mapping as getVisaOfferHeader: 1 to 3 give the numbered headers,
        // and anything else gives the original.
        switch (ApptimizeFlags.getAmexSecondAccountHeadlineVariant()){
            case 1:
                return context.getString(R.string.amex_offer_header_1);
            case 2:
                return context.getString(R.string.amex_offer_header_2);
            case  3:
                return context.getString(R.string.amex_offer_header_3);
            default:
                return context.getString(R.string.amex_original_header);
        }
    }


    /**
     * Method to return offer cache if present else null
     */
    public static ArrayMap<String, OfferCard> getOfferCache(){
        // Unchecked cast: whatever is stored under the key is assumed to be this map type, which
        // storeCardOffers and the removal methods write. The result is null when nothing is
        // stored.
        return (ArrayMap<String, OfferCard>) ObjectCache.getInstance().get("CARD_ID_AND_OFFER_LIST");
    }


    /**
     * Method to get the card which has the reinstatement offer available.
     * @return Card with reinstatement available
     */
    public static Card getCardWithReinstatement(){
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if ( cards == null ) {
            // Returns a new empty Card instead of null, both when there is no cache and when no
            // card has a reinstatement offer.
            return new Card();
        }

        List<Card> cardList = CardCache.getUnsortedCards();

        for (Card card:cardList) {
            if ( cards.get(card.getCardId()) != null && cards.get(card.getCardId()).getCardOffersList() != null ) {
                for (Offer offer : cards.get(card.getCardId()).getCardOffersList()) {
                    // Uses the same ordinal comparison as hasReinstatementOffer and returns the
                    // first matching card in CardCache order.
                    if ( offer.getType() == Offer.Type.ACCOUNTREINSTATEMENT.ordinal() ) {
                        return card;
                    }
                }
            }
        }
        return new Card();
    }

    /**
     * Create default offer to show when no other offer is found
     * @param context context object
     * @return Offer
     */
    private static Offer createDefaultOffer(Context context) {
        // The default offer carries a description, one action titled from see_your_offers and the
        // DEFAULTOFFER category; setType is not called on it.
        Offer offer = new Offer();
        offer.setShortDescription(context.getString(R.string.desc_default_offer_account));
        List<ActionItem> actionItemList = new ArrayList<>();
        ActionItem actionItem = new ActionItem();
        actionItem.setActionTitle(context.getString(R.string.see_your_offers));
        actionItemList.add(actionItem);
        offer.setActionItems(actionItemList);
        offer.setOfferCategory(Offer.Type.DEFAULTOFFER.name());
        return offer;
    }

    /**
     * Method to return visa or amex specific offer description
     * @param offerType offer type
     * @return String offer description
     */
    public static String getOfferDescription(Context context, Offer.Type offerType, String description) {
        // Like getOfferHeader, two types get resource text, and every other type, or a null
        // context, returns description unchanged. Unlike the header, no character replacement
        // happens here.
        if (context != null) {
            if (Offer.Type.MULTIPLEACCOUNTC1BVISA == offerType) {
                return context.getString(R.string.visa_offer_description);
            } else if (Offer.Type.MULTIPLEACCOUNTC1BAMEX == offerType) {
                return getAmexOfferDescription(context);
            }
        } else {
            return description;
        }
        return description;
    }


    /**
     * Method to return the first action item from the offer
     * @param offer offer object
     * @return first action item or null
     */
    public static ActionItem getFirstActionItem(Offer offer) {
        // Guards each level, so a null offer, a null list or an empty list all give null instead
        // of throwing.
        if (offer == null || offer.getActionItems() == null || offer.getActionItems().isEmpty()) {
            return null;
        }
        return offer.getActionItems().get(0);
    }


    /**
     * Method to return offer by card Id
     * @param cardId card id
     * @return List<Offer> offer list of selected card
     */
    public static List<Offer> getCardOffers(String cardId) {
        ArrayMap<String, OfferCard> cards = getOfferCache();

        // Every missing case gives a new empty list rather than null: no cache, a null id, no
        // entry, or a null list.
        if(cards != null && cardId != null && cards.get(cardId) != null) {
            if(cards.get(cardId).getCardOffersList() != null) {
                return cards.get(cardId).getCardOffersList();
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first offer on the card whose enum type is offerType. It compares getOfferType,
     * not the stored int type that the reinstatement checks use. A null cardId, no cache, no entry
     * or an empty list gives null.
     */
    public static Offer findOffer(String cardId, Offer.Type offerType) {
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if (cards != null && cardId != null && cards.get(cardId) != null
                && !CommonUtils.isListEmpty(cards.get(cardId).getCardOffersList())) {
            for (Offer offer : cards.get(cardId).getCardOffersList()) {
                if (offer.getOfferType() == offerType) {
                    return offer;
                }
            }
        }

        return null;
    }

    public static Offer findOfferAcrossCards(Offer.Type offerType){
        List<Card> availableCards = CardCache.getAllCards();

        if (!CommonUtils.isListEmpty(availableCards)) {
            for (Card card:availableCards) {
                // Walks CardCache.getAllCards in order and stamps the card id onto the found offer
                // before returning it, so the caller learns which card it came from.
                Offer offer = OfferUtils.findOffer(card.getCardId(), offerType);
                if (offer != null) {
                    offer.setCardId(card.getCardId());
                    return offer;
                }
            }
        }
        return null;
    }

    public static OfferCard getOfferCard(String cardId){

        ArrayMap<String, OfferCard> cards = getOfferCache();

        // Null when cardId is null, when no cache exists, or when the card has no entry.
        if(cardId != null && cards != null) {
            return cards.get(cardId);
        }

        return null;
    }

    /**
     * @param context: context used to get the strings
     * @return offer for the Home screen banner, or a default offer if none is found
     */
    @Nullable
    public static Offer getHomeBannerOffer(@NonNull Context context) {
        Offer offer;
        // Example: cached offers of two multiple-account types, on one card or on two, give a
        // count of 2, so a synthesized summary offer is returned instead of any cached offer. With
        // a count of 0 or 1, types are tried in priority order and, within a type, cards in
        // getAllCards order. With no match at all, the default offer is returned.
        int countMultipleAccOffers = countMultipleAccountOffers();
        if (countMultipleAccOffers >= 2) {
            offer = new Offer();
            offer.setTitle(context.getString(R.string.mutliple_account_header));
            offer.setShortDescription(context.getString(R.string.multiple_account_offer_description));
            offer.setActionItems(buildActionItems(context.getString(R.string.learn_more_now)));
            Offer.Type type = Offer.Type.MULTIPLEACCOUNTC1BMASTER;
            // The summary offer stores the MULTIPLEACCOUNTC1BMASTER ordinal as its int type and
            // the constant's name as its category, so type checks downstream treat it as that
            // type.
            offer.setType(type.ordinal());
            offer.setOfferCategory(type.name());
            return offer;
        }

        List<Offer.Type> offerTypePriorityList = getOfferTypePriorityList();
        List<Card> availableCards = CardCache.getAllCards();
        for (Offer.Type type : offerTypePriorityList) {
            offer = OfferUtils.findOfferForCards(availableCards, type);
            if (offer != null) {
                return offer;
            }
        }

        return createDefaultOffer(context);
    }

    public static String getInteractionId(String cardId) {
        // Three outcomes: null when the cache or cardId is null; an empty string when the card has
        // no entry or no interaction id; otherwise the stored id.
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if(cards != null && cardId != null) {
            OfferCard offerCard = cards.get(cardId);
            if (offerCard != null && offerCard.getInteractionId() != null) {
                return offerCard.getInteractionId();
            } else {
                return "";
            }
        }

        return null;
    }

    public static String getOfferPropositionId(String cardId, Offer.Type offerType) {
        // Three outcomes: null when there is no cache, no cardId or no entry; the first matching
        // offer's proposition id; otherwise an empty string, including when the card's offer list
        // is empty or null.
        ArrayMap<String, OfferCard> cards = getOfferCache();

        if (cards != null && cardId != null && cards.get(cardId) != null) {
            if (!CommonUtils.isListEmpty(cards.get(cardId).getCardOffersList())) {
                List<Offer> offerList = cards.get(cardId).getCardOffersList();
                if (!CommonUtils.isListEmpty(offerList)) {
                    for(Offer offer : offerList) {
                        if (offer.getOfferType() == offerType) {
                            return offer.getPropositionId();
                        }
                    }
                }
            }
        } else {
            return null;
        }
        return "";
    }

    /**
     * Method to create and return offer request to be sent to the server.
     * @param cardId card id
     * @param mContext context object
     * @return offer request
     */
    public static OfferRequest buildOfferRequest(String cardId, Context mContext) {
        // Container and page are fixed values; only the card id, the app version and the OS
        // version vary per call.
        OfferRequest request = new OfferRequest();
        request.setCardId(cardId);
        request.setContainer("MobileOffersTab");
        request.setPage("MobileMainPage");
        request.setAppVersion(CommonUtils.getVersionWithCode(mContext));
        request.setMobileOsVersion(CommonUtils.getAndroidVersion());
        return request;
    }

    public static int getOfferTypeOrdinal(@Nullable String cardOffer) {
        // Matches names against all enum constants, ignoring case; an unknown or null name gives
        // the OTHERS ordinal. Example: "esign" returns the ordinal of ESIGN.
        for (Offer.Type type : Offer.Type.values()) {
            if (type.name().equalsIgnoreCase(cardOffer)) {
                return type.ordinal();
            }
        }

        return Offer.Type.OTHERS.ordinal();
    }

    @NonNull
    private static List<Offer.Type> getOfferTypePriorityList() {
        // List order is the priority: multiple-account types first, then credit line, balance
        // transfer and the other account offers, with ACCOUNTREINSTATEMENT last. A new list is
        // built on each call.
        List<Offer.Type> offerTypeList = new ArrayList<>();
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BVISA);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BMASTER);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BAMEX);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTAMEX95);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTNASCAR);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTGRAD);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BWANDERPREM);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BWANDER);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BWWESUPERSTAR);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BWWECHAMPION);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BWWELEGEND);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS39);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTC1BSIXFLAGS0);
        offerTypeList.add(Offer.Type.MultipleAccountC1BBESTFRIENDS39);
        offerTypeList.add(Offer.Type.MultipleAccountC1BBESTFRIENDS0);
        offerTypeList.add(Offer.Type.MultipleAccountC1BE3Visa0);
        offerTypeList.add(Offer.Type.MultipleAccountC1BE3Visa39);
        offerTypeList.add(Offer.Type.MULTIPLEACCOUNTAMORT);
        offerTypeList.add(Offer.Type.CREDITLINEINCREASE);
        offerTypeList.add(Offer.Type.BALANCETRANSFERAPR);
        offerTypeList.add(Offer.Type.BALANCETRANSFERDURATION);
        offerTypeList.add(Offer.Type.BALANCETRANSFERSCORE);
        offerTypeList.add(Offer.Type.ESIGN);
        offerTypeList.add(Offer.Type.CREDITPROTECTION);
        offerTypeList.add(Offer.Type.AUTHORIZEDUSER);
        offerTypeList.add(Offer.Type.PREMIUMCARD);
        offerTypeList.add(Offer.Type.CREDITSCORETOCUSTOMER);
        offerTypeList.add(Offer.Type.ACCOUNTREINSTATEMENT);
        return offerTypeList;
    }

    /**
     * A submitted offer is taken out of the card's cached offers (removeOfferByProductGroup).
     */
    public static void trackOfferSubmitted(String productGroupName, String cardId) {
        removeOfferByProductGroup(productGroupName, cardId);
    }

    /**
     * Tells the offer badge about the offer now in progress, or none (sendOfferBadgeBroadcast).
     */
    public static void setPendingOffer(Offer offer, Context context) {
        sendOfferBadgeBroadcast(offer, context);
    }

    /**
     * Starts the offer sync for the given step of the offer flow (startOfferSync).
     */
    public static void setOfferStep(int isFrom, Application application) {
        startOfferSync(isFrom, application);
    }
}
