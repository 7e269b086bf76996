/*
 * Stand-in for Samsung Pay's card manager (see SpaySdk in the folder above). The wallet's cards
 * are kept in memory for the process. A card is added from its provisioning payload, the
 * issuer's encrypted card data, which the real wallet sends to the card network; here the payload
 * must be present, and the card's last four digits are taken from a "last4Fpan" field when the
 * payload is readable JSON (the bank API stand-in sends it so).
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;
import android.util.Base64;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class CardManager extends SpaySdk {

    public static final String EXTRA_PROVISION_PAYLOAD = "provisionPayload";
    public static final String CARD_TYPE_CREDIT = "CREDIT";
    public static final String CARD_TYPE_DEBIT = "DEBIT";

    public static final int ERROR_MAX_CARD_NUM_REACHED = -505;
    public static final int ERROR_CARD_ALREADY_REGISTERED = -500;

    private static final List<Card> WALLET = new ArrayList<>();

    public CardManager(Context context, PartnerInfo partnerInfo) {
        super(partnerInfo);
    }

    public void addCard(AddCardInfo addCardInfo, AddCardListener listener) {
        Bundle detail = addCardInfo == null ? null : addCardInfo.getCardDetail();
        String payload = detail == null ? null : detail.getString(EXTRA_PROVISION_PAYLOAD);
        if (payload == null || payload.isEmpty()) {
            listener.onFail(ERROR_INVALID_INPUT, new Bundle());
            return;
        }
        Bundle info = new Bundle();
        info.putString("last4Fpan", lastFour(payload));
        info.putString("cardType", addCardInfo.getCardType());
        info.putString("cardBrand", addCardInfo.getCardBrand());
        synchronized (WALLET) {
            for (Card card : WALLET) {
                String last4 = card.getCardInfo().getString("last4Fpan");
                if (last4 != null && last4.equals(info.getString("last4Fpan"))) {
                    listener.onFail(ERROR_CARD_ALREADY_REGISTERED, new Bundle());
                    return;
                }
            }
            Card card = new Card("spay-" + (WALLET.size() + 1), "ACTIVE", info);
            WALLET.add(card);
            listener.onProgress(1, 1, new Bundle());
            listener.onSuccess(ERROR_NONE, card);
        }
    }

    public void getAllCards(Bundle cardFilter, GetCardListener listener) {
        synchronized (WALLET) {
            listener.onSuccess(new ArrayList<>(WALLET));
        }
    }

    private static String lastFour(String payload) {
        for (String text : new String[] {payload, decode(payload)}) {
            try {
                String last4 = new JSONObject(text).optString("last4Fpan", null);
                if (last4 != null) {
                    return last4;
                }
            } catch (Exception ignored) {
                // not JSON
            }
        }
        return null;
    }

    private static String decode(String payload) {
        try {
            return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
