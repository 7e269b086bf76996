/*
 * Forms the body of a card detail request: callers fill the card id, statement id, search text and
 * transaction count through setters, and Gson writes them under the capitalised keys.
 */
package com.raldevan.mobile.api.models.cards;

import com.google.gson.annotations.SerializedName;

public class CardDetailRequest {

    @SerializedName("CardId")
    private String cardId;

    @SerializedName("StatementId")
    private String statementId;

    @SerializedName("SearchString")
    private String searchString;

    /**
     * Sent as a string, not a number. Under Gson's default settings, any field left null here is
     * omitted from the JSON rather than written as null.
     */
    @SerializedName("RecentTransactionCount")
    private String recentTransactionCount;

    public String getCardId() {
        return cardId;
    }

    public String getRecentTransactionCount() {
        return recentTransactionCount;
    }

    public String getSearchString() {
        return searchString;
    }

    public String getStatementId() {
        return statementId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setRecentTransactionCount(String recentTransactionCount) {
        this.recentTransactionCount = recentTransactionCount;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }
}
