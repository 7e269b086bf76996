/*
 * A ListItem holding a name, with item type 81, between UserId's 80 and UserAuthDetail's 82.
 */
package com.raldevan.mobile.phase2.welrovex.model;

import common.result.ListItem;

public class UserIdHeader extends ListItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 81;
    }
}
