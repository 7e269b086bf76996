/*
 * Request body for reporting income, created empty and filled through setters. It also carries the
 * app and OS version inherited from DeviceInfo. Gson writes the four declared fields under the
 * JSON names given.
 */
package com.raldevan.mobile.api.models.phase2.settings.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.SerializedName;

public class IncomeInformationRequest extends DeviceInfo {

    @SerializedName("CardId")
    private String cardId;

    /**
     * A primitive double that was never set is 0.0, and it is still serialized, because a
     * primitive cannot be null.
     */
    @SerializedName("Income")
    private double income;

    /**
     * A plain int with no range check; if it is never set it is sent as 0.
     */
    @SerializedName("IncomeType")
    private int incomeType;

    @SerializedName("InteractionId")
    private String interactionId;

    public IncomeInformationRequest() {

    }

    public String getCardId() {
        return this.cardId;
    }

    public double getIncome() {
        return this.income;
    }

    public int getIncomeType() {
        return this.incomeType;
    }

    public String getInteractionId() {
        return this.interactionId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    @Override
    public String toString() {
        // Unlike the declared fields, the version values are read through the inherited DeviceInfo
        // getters, so they show whatever was set on the parent.
        return "IncomeInformationRequest{"
                + "cardId='" + cardId + '\''
                + ", income=" + income
                + ", incomeType=" + incomeType
                + ", interactionId='" + interactionId + '\''
                + ", mobileOperatingSystem='" + getMobileOSVersion() + '\''
                + ", mobileAppVersion='" + getAppVersion() + '\''
                + '}';
    }
}
