/*
 * Stand-in for a Samsung Pay add-card request (see CardManager in this folder).
 */
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

public class AddCardInfo {

    private final String cardType;
    private final String cardBrand;
    private final Bundle cardDetail;

    public AddCardInfo(String cardType, String cardBrand, Bundle cardDetail) {
        this.cardType = cardType;
        this.cardBrand = cardBrand;
        this.cardDetail = cardDetail;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public Bundle getCardDetail() {
        return cardDetail;
    }
}
