package timeperiod;

/**
 * The head of a transaction's detail screen: title, formatted amount, transaction and posted
 * dates, and reference number (read as getReferenceNumber or getReferenceNo).
 */
public class TransactionDetailHeader {
    private final String title;
    private final String amount;
    private final String date;
    private final String postedDate;
    private final String referenceNumber;

    public TransactionDetailHeader(String title, String amount, String date, String postedDate,
                                   String referenceNumber) {
        this.title = title;
        this.amount = amount;
        this.date = date;
        this.postedDate = postedDate;
        this.referenceNumber = referenceNumber;
    }

    public String getTitle() { return title; }

    public String getAmount() { return amount; }

    public String getDate() { return date; }

    public String getPostedDate() { return postedDate; }

    public String getReferenceNumber() { return referenceNumber; }

    public String getReferenceNo() { return referenceNumber; }
}
