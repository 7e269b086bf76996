/*
 * A list row of view type ITEM_SETTINGS_HELP_AND_FEEDBACK that carries a single Android visibility
 * value for its feedback tile.
 */
package com.raldevan.mobile.ui.home.model;

import android.view.View;

import common.result.ListItem;

public class SettingsHelpAndFeedbackItem extends ListItem {

    public static final int ITEM_SETTINGS_HELP_AND_FEEDBACK = 104;
    /**
     * Starts as View.GONE, so the tile stays hidden until a caller sets another visibility.
     */
    private int feedbackTileVisibility = View.GONE;

    public int getFeedbackTileVisibility() {
        return feedbackTileVisibility;
    }

    @Override
    public int getItemType() {
        return ITEM_SETTINGS_HELP_AND_FEEDBACK;
    }

    public void setFeedbackTileVisibility(int feedbackTileVisibility) {
        this.feedbackTileVisibility = feedbackTileVisibility;
    }

}
