/*
 * A list row with no fields whose view type is ITEM_PAYMENT_PERIOD, which is 0.
 */
package com.raldevan.mobile.ui.home.model.paymenthistory;

import common.result.ListItem;

public class PaymentPeriod extends ListItem {

    public static final int ITEM_PAYMENT_PERIOD = 0;

    @Override
    public int getItemType() {
        return ITEM_PAYMENT_PERIOD;
    }

}
