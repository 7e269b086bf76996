package com.raldevan.mobile.api.models.phase2.settings.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import hn.c_2;

/**
 * A mutable request filled through setters. Income reads 0.0 and incomeType reads 0 until set, and
 * neither can be told apart from a real zero.
 */
public class IncomeInformationRequest extends DeviceInfo {

    @c_2("CardId")
    private String cardId;

    @c_2("Income")
    private double income;

    @c_2("IncomeType")
    private int incomeType;

    @c_2("InteractionId")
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

    /**
     * Also prints the inherited OS and app version, read through the DeviceInfo getters.
     */
    @Override
    public String toString() {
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
