package app.model;

/**
 * Card fields the phone/email screen asks for to confirm the cardholder: the card number, the
 * good-thru date and the signature panel code (CVV), in the order the screen passes them.
 */
public class CardDetails {

    private final String cardNumber;
    private final String expiryDate;
    private final String cvv;

    public CardDetails(String cardNumber, String expiryDate, String cvv) {
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
        this.cvv = cvv;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getCvv() {
        return cvv;
    }
}
