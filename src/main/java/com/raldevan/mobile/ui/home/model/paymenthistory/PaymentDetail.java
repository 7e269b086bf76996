package com.raldevan.mobile.ui.home.model.paymenthistory;

import common.result.ListItem;

/**
 * One payment of the payment history list (row type 1): formatted amount, reference, posted date
 * and description.
 */
public class PaymentDetail extends ListItem {

    public static final int ITEM_PAYMENT_DETAIL = 1;

    private String amount;
    private String reference;
    private String postedDate;
    private String description;

    @Override
    public int getItemType() {
        return ITEM_PAYMENT_DETAIL;
    }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getReference() { return reference; }

    public void setReference(String reference) { this.reference = reference; }

    public String getPostedDate() { return postedDate; }

    public void setPostedDate(String postedDate) { this.postedDate = postedDate; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
