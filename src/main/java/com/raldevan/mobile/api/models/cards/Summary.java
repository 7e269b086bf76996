/*
 * Holds an APR, an average daily balance, a monthly periodic rate and a description, all read by
 * Gson from their JSON keys.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

public class Summary {
    @SerializedName("APR") private double apr;
    @SerializedName("AvgDailyBalance") private double avgDailyBalance;
    @SerializedName("Description") private String description;
    @SerializedName("MonthlyPeriodicRate") private double monthlyPeriodicRate;

    public double getApr() {
        return apr;
    }

    public double getAvgDailyBalance() {
        return avgDailyBalance;
    }

    public String getDescription() {
        return description;
    }

    public double getMonthlyPeriodicRate() {
        return monthlyPeriodicRate;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    /**
     * Takes an int, so a balance set by hand is a whole number widened to double, for example 120
     * becomes 120.0; Gson sets the field directly and keeps any fraction.
     */
    public void setAvgDailyBalance(int avgDailyBalance) {
        this.avgDailyBalance = avgDailyBalance;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMonthlyPeriodicRate(double monthlyPeriodicRate) {
        this.monthlyPeriodicRate = monthlyPeriodicRate;
    }
}
