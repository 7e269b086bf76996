/*
 * A list row for one settings entry that reports view type ITEM_SETTINGS_DETAILS. It keeps a title
 * and four flags: whether the row can expand, whether it is expanded, and whether its API call has
 * started and finished. The flags are only stored here, and SettingsDetailViewHolder reads them to
 * choose between a progress bar and an up or down arrow.
 */
package com.raldevan.mobile.ui.home.model;

import common.result.ListItem;

public class SettingsDetailItem extends ListItem {

    public static final int ITEM_SETTINGS_DETAILS = 100;

    private String title;
    private boolean isExpandable;
    private boolean isExpanded;       // Track if this item is expanded
    private boolean isApiCalled;      // Track if API has been called
    private boolean isApiCallCompleted; // Track if API call is completed

    @Override
    public int getItemType() {
        return ITEM_SETTINGS_DETAILS;
    }

    public String getTitle() {
        return title;
    }

    public boolean isApiCallCompleted() {
        return isApiCallCompleted;
    }

    public boolean isApiCalled() {
        return isApiCalled;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setApiCallCompleted(boolean apiCallCompleted) {
        isApiCallCompleted = apiCallCompleted;
    }

    public void setApiCalled(boolean apiCalled) {
        isApiCalled = apiCalled;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Only title and isExpandable appear in the string, so the expansion and API flags are
        // left out of log output.
        return "SettingsDetailItem{" +
                "title='" + title + '\'' +
                ", isExpandable=" + isExpandable +
                '}';
    }
}
