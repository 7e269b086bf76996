package com.raldevan.mobile.api.models.phase2.welrovex.request;

import hn.c_2;

/**
 * Two string fields, both null until set. No field is checked.
 */
public class IsDeviceRememberedRequest {
    @c_2("CardId")
    private String cardId;
    @c_2("VendorId")
    private String vendorId;

    public IsDeviceRememberedRequest() {
    }

    public String getCardId() {
        return cardId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Both values are printed inside single quotes, and a null one appears as 'null'.
     */
    @Override
    public String toString() {
        return "IsDeviceRememberedRequest" + "{" +
                "cardId='" + cardId + '\'' +
                ", vendorId='" + vendorId + '\'' +
                '}';
    }
}
