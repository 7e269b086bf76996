/*
 * A list row of type 3 that carries three SpannableString texts and an int highlight color, all
 * stored and returned by plain setters and getters without checks.
 */
package com.raldevan.mobile.phase2.augeo.offer.model;

import android.text.SpannableString;

import common.result.ListItem;

public class NoLocationModel extends ListItem {

    private SpannableString zipCodeText;
    private SpannableString settingsText;
    private SpannableString defaultOfferText;
    private int highlightColor;

    /**
     * The fixed tag 3 tells this row apart from AugeoOfferModel, whose getItemType returns 1, when
     * both sit in one list of ListItem.
     */
    @Override
    public int getItemType() {
        return 3;
    }

    public SpannableString getZipCodeText() {
        return zipCodeText;
    }

    public SpannableString getSettingsText() {
        return settingsText;
    }

    public SpannableString getDefaultOfferText() {
        return defaultOfferText;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setZipCodeText(SpannableString zipCodeText) {
        this.zipCodeText = zipCodeText;
    }

    public void setSettingsText(SpannableString settingsText) {
        this.settingsText = settingsText;
    }

    public void setDefaultOfferText(SpannableString defaultOfferText) {
        this.defaultOfferText = defaultOfferText;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }
}
