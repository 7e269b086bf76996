/*
 * Builds LogDispositionRequest objects that record what a card member did with an offer. Every
 * request starts from one shared builder that fills the disposition value, interaction id, credit
 * account id looked up from the card id, customer id from ObjectCache, container and page. Only
 * the proposition ids differ: one id, a caller's list, or, for a cancelled offer, an id looked up
 * from the card and offer type together with a container chosen by offer type.
 */
package com.raldevan.mobile.utils;

import android.text.TextUtils;

import com.raldevan.mobile.api.models.offernew.Offer;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;

import app.cache.ObjectCache;

import java.util.ArrayList;
import java.util.List;

public class DispositionRequestFactory {

    private static LogDispositionRequest.Builder createDispositionBuilder(String dispositionValue, String cardId, String interactionId, String container, String page) {
        LogDispositionRequest.Builder builder = new LogDispositionRequest.Builder();
        builder.dispositionValue(dispositionValue)
                .interactionId(interactionId)
                .accountId(CardUtils.getCreditAccountIdByCardId(cardId))
                .customerId((Long)ObjectCache.getInstance().get("CUSTOMER_ID"))
                .container(container)
                .page(page);
        return builder;
    }
    public static LogDispositionRequest buildDispositionRequest(String dispositionValue, String cardId, String interactionId, String deliverableId, String container, String page) {
        // An empty or null deliverableId gives an empty proposition list rather than a list
        // holding an empty value.
        List<String> propositionIds = singletonPropositionList(deliverableId);
        LogDispositionRequest.Builder builder = createDispositionBuilder(dispositionValue, cardId, interactionId, container, page);
        builder.propositionIds(propositionIds);
        return builder.build();
    }

    public static LogDispositionRequest buildDispositionRequestWithList(String dispositionValue, String cardId, String interactionId, List<String> deliverableIds, String container, String page) {
        LogDispositionRequest.Builder builder = createDispositionBuilder(dispositionValue, cardId, interactionId, container, page);
        // The list is passed on as given, with no empty-value filtering.
        builder.propositionIds(deliverableIds);
        return builder.build();
    }

    private static String getContainerForOfferType(Offer.Type type) {
        // The multiple-account check runs before the switch, so it wins over any specific
        // container below.
        if (OfferUtils.isMultipleAccountType(type))
            return "MobileMultipleAccount";

        switch (type) {
            case CREDITLINEINCREASE:
                return "MobileCreditLineIncrease";
            case ESIGN:
                return "MobileESign";
            case CREDITSCORETOCUSTOMER:
                return "MobileCreditScore";
            case CREDITPROTECTION:
                return "MobileCreditProtection";
            case AUTHORIZEDUSER:
                return "MobileAuthorizedUser";
            case PREMIUMCARD:
                return "MobilePremiumCard";
            // Offer types with no mapping get a null container.
            default:
                return null;
        }
    }

    public static LogDispositionRequest buildOfferCanceledRequest(String cardId, Offer.Type offerType) {
        String container = getContainerForOfferType(offerType);
        List<String> propositionIds = singletonPropositionList(OfferUtils.getCardPropositionId(cardId, offerType));
        // Cancellation always uses a fixed disposition value and the main page, with the
        // interaction id taken from the card.
        LogDispositionRequest.Builder builder = createDispositionBuilder("CanceledByCardMemberDuringFulfillment", cardId, OfferUtils.getInteractionId(cardId), container, "MobileMainPage");
        builder.propositionIds(propositionIds);
        return builder.build();
    }

    /**
     * Returns a new ArrayList for each call, holding zero or one id.
     */
    private static List<String> singletonPropositionList(String propositionId) {
        List<String> propositionIds = new ArrayList<String>();
        if (TextUtils.isEmpty(propositionId)) return propositionIds;
        propositionIds.add(propositionId);
        return propositionIds;
    }

}
