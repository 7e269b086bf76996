/*
 * A list row that carries only a title, and whose getItemType always returns ITEM_SETTING (101) so
 * an adapter can pick the matching holder.
 */
package com.raldevan.mobile.ui.home.model;

import common.result.ListItem;

public class SettingItem extends ListItem {

    public static final int ITEM_SETTING = 101;

    private String title;

    @Override
    public int getItemType() {
        return ITEM_SETTING;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
