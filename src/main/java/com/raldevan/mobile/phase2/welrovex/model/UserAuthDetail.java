/*
 * A ListItem with no data of its own whose item type is 82.
 */
package com.raldevan.mobile.phase2.welrovex.model;

import common.result.ListItem;

public class UserAuthDetail extends ListItem {

    @Override
    public int getItemType() {
        return 82;
    }
}
