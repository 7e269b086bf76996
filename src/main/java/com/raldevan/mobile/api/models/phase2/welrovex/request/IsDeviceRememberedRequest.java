package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.SerializedName;

/**
 * Two string fields, both null until set. No field is checked.
 */
public class IsDeviceRememberedRequest {
    @SerializedName("CardId")
    private String cardId;
    @SerializedName("VendorId")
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
