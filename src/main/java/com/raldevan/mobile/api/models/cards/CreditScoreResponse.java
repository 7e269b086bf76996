/*
 * Holds one credit score reply as Gson reads it: the current score with its min and max bounds,
 * two timestamps, a history list, a keyed summary, reasons and a status string. Gson fills the
 * private fields by JSON key through reflection, so the setters matter only to code that builds or
 * edits an instance by hand.
 */
package com.raldevan.mobile.api.models.cards;

import com.raldevan.mobile.api.models.offer.ScoreHistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CreditScoreResponse {
    /**
     * Timestamps and bounds are primitives, so a key absent from the JSON leaves them at 0 rather
     * than null, and a missing value looks the same as a real zero.
     */
    @SerializedName("LastUpdatedDate")
    private long lastUpdatedDate;
    @SerializedName("Max")
    private int max;
    @SerializedName("Min")
    private int min;
    @SerializedName("Score")
    private int score;
    @SerializedName("ScoreHistory")
    private List<ScoreHistory> scoreHistoryList;
    /**
     * Each member of the Summary JSON object becomes one map entry with its number parsed as a
     * Double; a JSON null gives a null entry, and a missing Summary key leaves the whole map null.
     */
    @SerializedName("Summary")
    private Map<String, Double> summary;
    @SerializedName("Reasons")
    private List<Reason> reasons;
    @SerializedName("Status")
    private String status;
    @SerializedName("MostRecentScoreDate")
    private long mostRecentScoreDate;

    public long getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    public int getScore() {
        return score;
    }

    public List<ScoreHistory> getScoreHistoryList() {
        return scoreHistoryList;
    }

    public Map<String, Double> getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    public long getMostRecentScoreDate() {
        return mostRecentScoreDate;
    }

    public void setLastUpdatedDate(long lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreHistoryList(List<ScoreHistory> scoreHistoryList) {
        this.scoreHistoryList = scoreHistoryList;
    }

    public void setSummary(Map<String, Double> summary) {
        this.summary = summary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMostRecentScoreDate(long mostRecentScoreDate) {
        this.mostRecentScoreDate = mostRecentScoreDate;
    }
}
