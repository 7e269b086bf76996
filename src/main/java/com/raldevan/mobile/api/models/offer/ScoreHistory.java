/*
 * Pairs one credit score with its date as Gson deserializes them. Both fields are primitives, so
 * an absent key yields 0, and the date is kept as an unconverted long.
 */
package com.raldevan.mobile.api.models.offer;

import com.google.gson.annotations.SerializedName;

public class ScoreHistory {
    @SerializedName("CreditScore")
    private int creditScore;

    @SerializedName("CreditScoreDate")
    private long creditScoreDate;

    public int getCreditScore() {
        return creditScore;
    }

    public long getCreditScoreDate() {
        return creditScoreDate;
    }

    public void setCreditScore(int creditScore) {
        this.creditScore = creditScore;
    }

    public void setCreditScoreDate(long creditScoreDate) {
        this.creditScoreDate = creditScoreDate;
    }
}
