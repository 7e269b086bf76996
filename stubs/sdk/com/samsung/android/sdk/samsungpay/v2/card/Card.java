/*
 * Stand-in for a card in the Samsung Pay wallet (see CardManager in this folder).
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class Card {

    private final String cardId;
    private final String cardStatus;
    private final Bundle cardInfo;

    Card(String cardId, String cardStatus, Bundle cardInfo) {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardInfo = cardInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
