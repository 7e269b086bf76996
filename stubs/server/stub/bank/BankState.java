/*
 * The state the bank API stand-in answers from (see BankApiServer): one test customer, whose
 * sign-in name, password and one-time code are the settings stub.username, stub.password and
 * stub.code, with two credit cards. The cards are JSON documents shaped as the app's Card model
 * reads them (CardId, Balance, Payment, RecentTransactions, ...), so the endpoints hand them out
 * as they are and change them as the customer acts (a payment lowers the balance and is listed).
 * Each part of the app keeps the further data of its endpoints in the named documents (doc).
 */
package stub.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BankState {

    /** The bank's dates are epoch seconds, as the app reads them. */
    private static final long DAY = TimeUnit.DAYS.toSeconds(1);

    public final String username = System.getProperty("stub.username", "testuser");
    public final String password = System.getProperty("stub.password", "Password1!");
    public final String code = System.getProperty("stub.code", "123456");
    public final long customerId = 100234567L;
    public final String firstName = "Alex";
    public final String lastName = "Morgan";
    public final String email = "alex.morgan@mail.example";
    public final String phone = "5555550142";

    /** The cards, as the app's Card model reads them. */
    public final List<JsonObject> cards = new ArrayList<>();

    /** Session ids handed out at sign-in, by customer. */
    public final Map<String, Long> sessions = new LinkedHashMap<>();

    private final Map<String, JsonObject> docs = new LinkedHashMap<>();
    /** The cards' whole numbers, by CardId. */
    private final Map<String, String> numbers = new LinkedHashMap<>();
    private long nextId = 5000;

    public BankState() {
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        cards.add(card("1001", "4111111111111111", "Visa", "Platinum Visa", 1250.40, 3000.0, 35.0, now + 20 * DAY, now));
        cards.add(card("1002", "5454545454545454", "Mastercard", "Platinum Mastercard", 310.75, 1500.0, 25.0, now + 12 * DAY, now));
    }

    /** A named JSON document, made empty the first time it is asked for. */
    public synchronized JsonObject doc(String name) {
        return docs.computeIfAbsent(name, key -> new JsonObject());
    }

    /** A new id, unique in this state. */
    public synchronized long nextId() {
        return ++nextId;
    }

    public synchronized JsonObject card(String cardId) {
        for (JsonObject card : cards) {
            if (card.get("CardId").getAsString().equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    /** The card's whole number, which the bank serves only as its last four digits. */
    public synchronized String number(JsonObject card) {
        return numbers.get(card.get("CardId").getAsString());
    }

    private JsonObject card(String id, String number, String type, String product, double balance, double limit,
            double minimum, long dueDate, long now) {
        JsonObject card = new JsonObject();
        card.addProperty("CardId", id);
        card.addProperty("RealCardId", "R" + id);
        numbers.put(id, number);
        card.addProperty("CardNumber", number.substring(number.length() - 4));
        card.addProperty("CardType", type);
        card.addProperty("ProductGroupName", product);
        card.addProperty("FirstName", firstName);
        card.addProperty("LastName", lastName);
        card.addProperty("Email", email);
        card.addProperty("MobileAddress", phone);
        card.addProperty("IsCardActivated", true);
        card.addProperty("ExpirationDate", "12/29");
        card.addProperty("CreditCardExpireDate", "2029-12-31");
        card.addProperty("Default", "1001".equals(id));
        card.addProperty("Balance", balance);
        card.addProperty("CreditLimit", limit);
        card.addProperty("AvailableCredit", limit - balance);
        card.addProperty("CashLimit", limit / 5);
        card.addProperty("AvailableCash", limit / 5);
        card.addProperty("LastStatementBalance", balance);
        card.addProperty("TotalTransactions", 0.0);
        card.addProperty("TotalPaymentsCredits", 0.0);
        card.addProperty("IsPastDue", false);
        card.addProperty("DaysDelinquent", 0);
        card.addProperty("CreditAccountId", Long.parseLong(id) * 1000 + 7);
        card.addProperty("CreditAccountIdEncrypt", "enc-" + id);
        card.addProperty("StatementId", "S" + id);
        card.addProperty("CreditScoreOpted", false);
        card.addProperty("IsScoreAvailable", false);
        card.addProperty("MonthlyIncome", "4500");
        card.addProperty("SourceCode", "STD");
        JsonObject payment = new JsonObject();
        payment.addProperty("FullAmount", balance);
        payment.addProperty("MinimumAmount", minimum);
        payment.addProperty("DueDate", dueDate);
        payment.addProperty("PaymentStatus", "Due");
        payment.addProperty("Amount", 0.0);
        card.add("Payment", payment);
        JsonArray transactions = new JsonArray();
        transactions.add(transaction(id, "Grocery Market", 84.12, now - 2 * DAY));
        transactions.add(transaction(id, "Fuel Station", 41.30, now - 4 * DAY));
        transactions.add(transaction(id, "Online Books", 19.99, now - 9 * DAY));
        card.add("RecentTransactions", transactions);
        card.addProperty("RecentTransactionCount", String.valueOf(transactions.size()));
        card.add("PendingActivities", new JsonArray());
        card.add("PendingPayments", new JsonArray());
        card.add("Rewards", new JsonArray());
        card.add("Donations", new JsonArray());
        return card;
    }

    JsonObject transaction(String cardId, String title, double amount, long date) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("TransactionId", "T" + nextId());
        transaction.addProperty("CardId", cardId);
        transaction.addProperty("Title", title);
        transaction.addProperty("Amount", amount);
        transaction.addProperty("TransactionDate", date);
        transaction.addProperty("AuthorizedDate", date);
        transaction.addProperty("PostedDate", date + DAY);
        return transaction;
    }
}
