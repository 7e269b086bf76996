/*
 * Gson target for an income reply with three keys. Only income is a wrapper type, so it alone can
 * come back null when its key is absent, while the int and boolean fall back to 0 and false.
 */
package com.raldevan.mobile.api.models.phase2.settings.response;

import com.google.gson.annotations.SerializedName;

public class IncomeInformationResponse {

    @SerializedName("IncomeType")
    private int incomeType;

    @SerializedName("Income")
    private Double income;

    /**
     * The JSON key and the Java name differ; callers read this value through
     * isLastUpdatedInElevenMonth.
     */
    @SerializedName("WasUpdatedInLastXMonth")
    private boolean lastUpdatedInElevenMonth;

    public Double getIncome() {
        return income;
    }

    public int getIncomeType() {
        return incomeType;
    }

    public boolean isLastUpdatedInElevenMonth() {
        return lastUpdatedInElevenMonth;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }

    public void setLastUpdatedInElevenMonth(boolean lastUpdatedInElevenMonth) {
        this.lastUpdatedInElevenMonth = lastUpdatedInElevenMonth;
    }

    /**
     * Every value, numbers and booleans included, is wrapped in single quotes, e.g.
     * incomeType='2'.
     */
    @Override
    public String toString() {
        return "IncomeInformationResponse{" +
                "incomeType='" + incomeType + '\'' +
                ", income='" + income + '\'' +
                ", lastUpdatedInElevenMonth='" + lastUpdatedInElevenMonth + '\'' +
                '}';
    }
}
