package timeperiod;

import common.result.ListItem;

/**
 * A pending payment row (row type 0): "Payment <status>" label, amount, date and reference number.
 * The title and the status are the label; the authorised date is the date.
 */
public class DetailItem extends ListItem {
    private String referenceNumber;
    private String label;
    private String amount;
    private String date;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getReferenceNumber() { return referenceNumber; }

    public void setReferenceNumber(String referenceNumber) { this.referenceNumber = referenceNumber; }

    public void setLabel(String label) { this.label = label; }

    public void setTitle(String title) { this.label = title; }

    public String getStatus() { return label; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getAuthorisedDate() { return date; }
}
