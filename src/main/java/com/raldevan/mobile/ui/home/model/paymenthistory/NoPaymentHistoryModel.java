/*
 * A list row with no fields that reports view type 2, letting an adapter show its empty-history
 * row.
 */
package com.raldevan.mobile.ui.home.model.paymenthistory;

import common.result.ListItem;

public class NoPaymentHistoryModel extends ListItem {

    private static final int ITEM_NO_PAYMENT_HISTORY = 2;

    @Override
    public int getItemType() {
        return ITEM_NO_PAYMENT_HISTORY;
    }

}
