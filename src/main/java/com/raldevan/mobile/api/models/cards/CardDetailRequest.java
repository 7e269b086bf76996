package com.raldevan.mobile.api.models.cards;

import hn.c_2;

/**
 * Request for one card's details. Its keys match the same names on Card. The transaction count is
 * sent as text, and any field left unset stays null.
 */
public class CardDetailRequest {

    @c_2("CardId")
    private String cardId;

    @c_2("StatementId")
    private String statementId;

    @c_2("SearchString")
    private String searchString;

    @c_2("RecentTransactionCount")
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
