package com.raldevan.mobile.ui.home.model;

import common.result.ListItem;

/**
 * The settings footer row (row type 102, SupportItemViewHolder): privacy / security / terms links
 * and the app version, shown as versionName(versionCode).
 */
public class SupportItem extends ListItem {

    public static final int ITEM_SUPPORT = 102;

    private int versionCode;
    private String versionName;

    @Override
    public int getItemType() {
        return ITEM_SUPPORT;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
