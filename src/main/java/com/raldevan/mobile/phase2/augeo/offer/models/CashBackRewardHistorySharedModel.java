/*
 * A plain holder for a search string and an int image resource, each set and read through a setter
 * and getter with no checks; they start as null and 0.
 */
package com.raldevan.mobile.phase2.augeo.offer.models;

public class CashBackRewardHistorySharedModel {

    private String searchString;
    private int offerStatusImageResource;

    public int getOfferStatusImageResource() {
        return offerStatusImageResource;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setOfferStatusImageResource(int offerStatusImageResource) {
        this.offerStatusImageResource = offerStatusImageResource;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
