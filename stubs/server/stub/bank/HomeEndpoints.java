/*
 * The bank API stand-in's endpoints for home and account (see BankApiServer): the card's
 * transactions by statement period, the statements list, a transaction's details, the payment
 * history, the credit score (enroll, score and its history), the savings account behind a secured
 * card, the customer profile with its notification settings, the contact information edit, and the
 * session's idle timeout.
 *
 * Data kept in BankState: the cards themselves (RecentTransactions, CreditScoreOpted,
 * IsScoreAvailable, Email, MobileAddress), and the named documents "statements" (card id -> the
 * card's statements, each with its posted activity and rate summaries), "payments" (card id ->
 * payment history, newest first; the payment endpoints add to it), "creditScores" (card id ->
 * score history, newest first), "savings" (card id -> savings account), "profile" (the customer's
 * contact details, paperless and push choices) and "notificationSettings" (card id -> settings).
 */
package stub.bank;

import static stub.bank.Request.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

final class HomeEndpoints {

    /** The bank's dates are epoch seconds, as the app reads them (see BankState). */
    private static final long DAY = TimeUnit.DAYS.toSeconds(1);

    private HomeEndpoints() {
    }

    static void register(BankApiServer server) {
        server.command("statements", HomeEndpoints::statements);
        server.command("transactions", HomeEndpoints::transactions);
        server.command("transaction_details", HomeEndpoints::transactionDetails);
        server.command("payment_history", HomeEndpoints::paymentHistory);
        server.command("credit_score", HomeEndpoints::creditScore);
        server.command("submit_credit_score_enrollment", HomeEndpoints::creditScoreEnrollment);
        server.command("get_savings_account_info", HomeEndpoints::savingsAccountInfo);
        server.command("savings_account_overview", HomeEndpoints::savingsAccountOverview);
        server.command("customer_profile", HomeEndpoints::customerProfile);
        server.command("notification_settings", HomeEndpoints::notificationSettings);
        server.command("update_contact_information", HomeEndpoints::updateContactInformation);
        server.command("timeout", HomeEndpoints::sessionTimeout);
    }

    /**
     * The signed-in session's idle timeout in minutes, which the app asks for on its screens (it
     * signs out when the answer is missing); none without a session.
     */
    private static Response sessionTimeout(Request request) {
        if (request.state().sessions.isEmpty()) {
            return Response.error(401, "SessionExpired", "Your session has expired.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("SessionTimeout", 15);
        return Response.ok(answer);
    }

    /** The statements of the request's card, newest first, as the app's Statement model. */
    private static Response statements(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonArray answer = new JsonArray();
        synchronized (state) {
            for (JsonElement element : statementsOf(state, card)) {
                JsonObject statement = element.getAsJsonObject();
                JsonObject shown = new JsonObject();
                for (String field : new String[] {"StatementId", "StatementEndingDate", "PdfUrl",
                        "HasPdfStatementImage", "IsNew"}) {
                    shown.add(field, statement.get(field));
                }
                answer.add(shown);
            }
        }
        return Response.ok(answer);
    }

    /**
     * The activity of one statement period (StatementId), or with none the current period's
     * (recent and pending transactions, pending payments); a SearchString keeps the posted
     * transactions whose title contains it.
     */
    private static Response transactions(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String statementId = string(sent, "StatementId");
        String search = string(sent, "SearchString");
        JsonObject answer = new JsonObject();
        synchronized (state) {
            if (statementId == null) {
                answer.add("PostedActivities", matching(card.getAsJsonArray("RecentTransactions"), search));
                answer.add("PendingActivities", card.get("PendingActivities").deepCopy());
                answer.add("PendingPayments", card.get("PendingPayments").deepCopy());
                return Response.ok(answer);
            }
            for (JsonElement element : statementsOf(state, card)) {
                JsonObject statement = element.getAsJsonObject();
                if (statementId.equals(statement.get("StatementId").getAsString())) {
                    answer.add("PostedActivities", matching(statement.getAsJsonArray("PostedActivities"), search));
                    answer.add("PendingActivities", new JsonArray());
                    answer.add("PendingPayments", new JsonArray());
                    answer.add("PurchaseSummary", statement.get("PurchaseSummary").deepCopy());
                    answer.add("CashAdvanceSummary", statement.get("CashAdvanceSummary").deepCopy());
                    answer.addProperty("StatementEndingDate",
                            String.valueOf(statement.get("StatementEndingDate").getAsLong()));
                    return Response.ok(answer);
                }
            }
        }
        return Response.error(404, "StatementNotFound", "This statement was not found.");
    }

    /** The details of one of the card's transactions, found by its TransactionId. */
    private static Response transactionDetails(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String transactionId = string(request.jsonObject(), "TransactionId");
        JsonObject found = null;
        synchronized (state) {
            found = find(card.getAsJsonArray("RecentTransactions"), transactionId);
            if (found == null) {
                found = find(card.getAsJsonArray("PendingActivities"), transactionId);
            }
            for (JsonElement statement : statementsOf(state, card)) {
                if (found == null) {
                    found = find(statement.getAsJsonObject().getAsJsonArray("PostedActivities"), transactionId);
                }
            }
        }
        if (found == null) {
            return Response.error(404, "TransactionNotFound", "This transaction was not found.");
        }
        double amount = found.get("Amount").getAsDouble();
        long posted = found.has("PostedDate") ? found.get("PostedDate").getAsLong() : 0;
        JsonObject detail = new JsonObject();
        detail.addProperty("TransactionId", transactionId);
        detail.addProperty("Title", found.get("Title").getAsString());
        detail.addProperty("Amount", amount);
        detail.addProperty("TransactionDate", found.get("TransactionDate").getAsLong());
        detail.addProperty("PostedDate", posted);
        detail.addProperty("ReferenceNumber", "24" + transactionId.replaceAll("\\D", "") + "0"
                + card.get("CardId").getAsString());
        detail.addProperty("TransactionType", amount < 0 ? "Credit" : "Purchase");
        detail.addProperty("TransactionStatus", posted > 0 && posted <= now() ? "Posted" : "Pending");
        detail.addProperty("Details", (amount < 0 ? "Credit from " : "Purchase at ") + found.get("Title").getAsString()
                + ", card ending " + last4(card));
        return Response.ok(detail);
    }

    /** The payments made on the request's card, newest first (the payment endpoints add them). */
    private static Response paymentHistory(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        synchronized (state) {
            JsonArray payments = state.doc("payments").getAsJsonArray(card.get("CardId").getAsString());
            return Response.ok(payments == null ? new JsonArray() : payments.deepCopy());
        }
    }

    /** The card's credit score with its history; refused until the card is enrolled. */
    private static Response creditScore(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        synchronized (state) {
            if (!card.get("CreditScoreOpted").getAsBoolean()) {
                return Response.error(400, "NotEnrolled", "This account is not enrolled in the free credit score.");
            }
            JsonArray history = state.doc("creditScores").getAsJsonArray(card.get("CardId").getAsString());
            if (!card.get("IsScoreAvailable").getAsBoolean() || history == null || history.size() == 0) {
                return Response.error(404, "ScoreNotAvailable", "Your credit score is not available yet.");
            }
            JsonObject latest = history.get(0).getAsJsonObject();
            int score = latest.get("CreditScore").getAsInt();
            JsonObject answer = new JsonObject();
            answer.addProperty("Score", score);
            answer.addProperty("Min", 300);
            answer.addProperty("Max", 850);
            answer.addProperty("LastUpdatedDate", latest.get("CreditScoreDate").getAsLong());
            answer.addProperty("MostRecentScoreDate", latest.get("CreditScoreDate").getAsLong());
            answer.addProperty("Status", score >= 670 ? "Good" : score >= 580 ? "Fair" : "Poor");
            answer.add("ScoreHistory", history.deepCopy());
            double balance = card.get("Balance").getAsDouble();
            double limit = card.get("CreditLimit").getAsDouble();
            JsonObject summary = new JsonObject();
            summary.addProperty("OpenAccounts", state.cards.size());
            summary.addProperty("LatePayments", card.get("IsPastDue").getAsBoolean() ? 1 : 0);
            summary.addProperty("HardInquiries", 1);
            summary.addProperty("CreditUsage", Math.round(limit == 0 ? 0 : balance * 100 / limit));
            double total = 0;
            for (JsonObject each : state.cards) {
                total += each.get("Balance").getAsDouble();
            }
            summary.addProperty("TotalBalance", total);
            answer.add("Summary", summary);
            JsonArray reasons = new JsonArray();
            reasons.add(reason("Credit usage", "Balances are " + summary.get("CreditUsage").getAsLong()
                    + "% of your credit limits; keeping them lower helps your score."));
            reasons.add(reason("Payment history", "On-time payments raise your score over time."));
            answer.add("Reasons", reasons);
            return Response.ok(answer);
        }
    }

    /**
     * Enrolls the request's card in the free credit score: the card is opted in and its score is
     * pulled at once (six monthly scores, newest first).
     */
    private static Response creditScoreEnrollment(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        synchronized (state) {
            String cardId = card.get("CardId").getAsString();
            card.addProperty("CreditScoreOpted", true);
            card.addProperty("IsScoreAvailable", true);
            if (state.doc("creditScores").get(cardId) == null) {
                long now = now();
                int[] scores = {712, 698, 701, 690, 684, 676};
                JsonArray history = new JsonArray();
                for (int i = 0; i < scores.length; i++) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("CreditScore", scores[i]);
                    entry.addProperty("CreditScoreDate", now - i * 30 * DAY);
                    history.add(entry);
                }
                state.doc("creditScores").add(cardId, history);
            }
        }
        return Response.status(200);
    }

    /**
     * Whether the card (named by its encrypted credit account id, Base64 encoded) is a secured
     * card, and the number of the savings account that secures it.
     */
    private static Response savingsAccountInfo(Request request) {
        BankState state = request.state();
        String sent = string(request.jsonObject(), "CreditAccountId");
        String encrypted;
        try {
            encrypted = sent == null ? null : new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            encrypted = null;
        }
        synchronized (state) {
            for (JsonObject card : state.cards) {
                if (card.get("CreditAccountIdEncrypt").getAsString().equals(encrypted)) {
                    JsonObject savings = savingsOf(state).getAsJsonObject(card.get("CardId").getAsString());
                    JsonObject answer = new JsonObject();
                    answer.addProperty("IsSecuredCard", savings != null);
                    answer.addProperty("SavingsAccountNumber",
                            savings == null ? null : savings.get("SavingsAccountNumber").getAsString());
                    return Response.ok(answer);
                }
            }
        }
        return Response.error(404, "AccountNotFound", "This account was not found.");
    }

    /** The balance and last transaction of a savings account, by its number. */
    private static Response savingsAccountOverview(Request request) {
        BankState state = request.state();
        String number = string(request.jsonObject(), "SavingsAccountNumber");
        synchronized (state) {
            JsonObject accounts = savingsOf(state);
            for (String cardId : accounts.keySet()) {
                JsonObject savings = accounts.getAsJsonObject(cardId);
                if (savings.get("SavingsAccountNumber").getAsString().equals(number)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("Balance", savings.get("Balance").getAsDouble());
                    answer.addProperty("LastFourAccount", number.substring(number.length() - 4));
                    answer.add("LastTransaction", savings.get("LastTransaction").deepCopy());
                    return Response.ok(answer);
                }
            }
        }
        return Response.error(404, "AccountNotFound", "This savings account was not found.");
    }

    /** The customer's profile for the request's card, with the card's notification settings. */
    private static Response customerProfile(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        synchronized (state) {
            JsonObject profile = profileOf(state);
            JsonObject answer = new JsonObject();
            answer.addProperty("FirstName", state.firstName);
            answer.addProperty("LastName", state.lastName);
            answer.addProperty("SsnLast4", "6789");
            answer.add("EmailAddress", profile.get("EmailAddress"));
            answer.add("MobileAddress", profile.get("MobileAddress"));
            answer.add("PaperlessDocumentOpted", profile.get("PaperlessDocumentOpted"));
            answer.add("PaperlessDocumentEnrollDate", profile.get("PaperlessDocumentEnrollDate"));
            answer.addProperty("EsignTermsChanged", false);
            answer.add("PushNotificationsOpted", profile.get("PushNotificationsOpted"));
            answer.add("CreditScoreOpted", card.get("CreditScoreOpted"));
            answer.add("IsScoreAvailable", card.get("IsScoreAvailable"));
            answer.add("NotificationSettings", settingsOf(state, card).deepCopy());
            return Response.ok(answer);
        }
    }

    /**
     * Saves the card's notification settings. A setting that sends by email or text while the
     * customer has no email address or mobile number on file is refused with 400, as the app
     * expects (it then tells the customer which is missing).
     */
    private static Response notificationSettings(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonArray settings = sent.has("Settings") && sent.get("Settings").isJsonArray()
                ? sent.getAsJsonArray("Settings") : null;
        if (settings == null || settings.size() == 0) {
            return Response.error(400, "InvalidSettings", "No notification settings were sent.");
        }
        synchronized (state) {
            JsonObject profile = profileOf(state);
            for (JsonElement element : settings) {
                JsonObject setting = element.getAsJsonObject();
                if (flag(setting, "Email") && blank(profile, "EmailAddress")
                        || flag(setting, "Text") && blank(profile, "MobileAddress")) {
                    return Response.error(400, "ContactMissing", "A notification channel has no contact on file.");
                }
            }
            JsonArray saved = settingsOf(state, card);
            for (JsonElement element : settings) {
                JsonObject setting = element.getAsJsonObject();
                for (JsonElement each : saved) {
                    JsonObject current = each.getAsJsonObject();
                    if (current.get("NotificationSettingId").getAsInt() == setting.get("NotificationSettingId").getAsInt()) {
                        for (String field : new String[] {"Email", "Text", "Push", "AmountLimit", "Frequency"}) {
                            if (setting.has(field)) {
                                current.add(field, setting.get(field));
                            }
                        }
                    }
                }
            }
            if (sent.has("PushNotificationsOpted")) {
                profile.add("PushNotificationsOpted", sent.get("PushNotificationsOpted"));
            }
        }
        return Response.status(200);
    }

    /** Saves the customer's email address and mobile number, given with the card they came from. */
    private static Response updateContactInformation(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String email = string(sent, "Email");
        String mobile = string(sent, "MobileAddress");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Response.error(400, "InvalidEmail", "The email address is not valid.");
        }
        synchronized (state) {
            JsonObject profile = profileOf(state);
            if (email != null) {
                profile.addProperty("EmailAddress", email);
            }
            if (mobile != null) {
                profile.addProperty("MobileAddress", mobile);
            }
            for (JsonObject each : state.cards) {
                each.add("Email", profile.get("EmailAddress"));
                each.add("MobileAddress", profile.get("MobileAddress"));
            }
        }
        return Response.status(200);
    }

    // ---- state

    /** The card the request names by CardId, or null. */
    private static JsonObject card(Request request) {
        String cardId = string(request.jsonObject(), "CardId");
        return cardId == null ? null : request.state().card(cardId);
    }

    private static Response unknownCard() {
        return Response.error(404, "CardNotFound", "This account was not found.");
    }

    /**
     * The card's statements, newest first, made the first time they are asked for: three monthly
     * statements before the current period, each with its posted activity and rate summaries.
     */
    private static JsonArray statementsOf(BankState state, JsonObject card) {
        String cardId = card.get("CardId").getAsString();
        JsonObject all = state.doc("statements");
        if (!all.has(cardId)) {
            long now = now();
            String[][] merchants = {
                    {"Corner Pharmacy", "Hardware Depot", "Coffee House"},
                    {"City Utilities", "Pet Supplies", "Family Diner"},
                    {"Movie Theater", "Grocery Market", "Bookstore"}};
            double[][] amounts = {{23.45, 112.80, 6.75}, {96.10, 38.99, 54.20}, {27.00, 73.64, 15.49}};
            JsonArray statements = new JsonArray();
            for (int i = 0; i < merchants.length; i++) {
                long ending = now - (15 + 30L * i) * DAY;
                JsonObject statement = new JsonObject();
                statement.addProperty("StatementId", "S" + cardId + "-" + (i + 1));
                statement.addProperty("StatementEndingDate", ending);
                statement.addProperty("PdfUrl", "statements/S" + cardId + "-" + (i + 1) + ".pdf");
                statement.addProperty("HasPdfStatementImage", true);
                statement.addProperty("IsNew", i == 0);
                JsonArray posted = new JsonArray();
                double total = 0;
                for (int j = 0; j < merchants[i].length; j++) {
                    posted.add(state.transaction(cardId, merchants[i][j], amounts[i][j], ending - (3 + 7L * j) * DAY));
                    total += amounts[i][j];
                }
                statement.add("PostedActivities", posted);
                statement.add("PurchaseSummary", summary("Purchases", 24.99, card.get("Balance").getAsDouble() - total / 2));
                statement.add("CashAdvanceSummary", summary("Cash advances", 29.99, 0));
                statements.add(statement);
            }
            all.add(cardId, statements);
        }
        return all.getAsJsonArray(cardId);
    }

    /** The savings accounts by card id: the first card is a secured card. */
    private static JsonObject savingsOf(BankState state) {
        JsonObject savings = state.doc("savings");
        if (savings.size() == 0 && !state.cards.isEmpty()) {
            long now = now();
            JsonObject account = new JsonObject();
            account.addProperty("SavingsAccountNumber", "7700012345");
            account.addProperty("Balance", 500.00);
            JsonObject last = new JsonObject();
            last.addProperty("Amount", 25.00);
            last.addProperty("Date", now - 6 * DAY);
            last.addProperty("PostedDate", now - 5 * DAY);
            last.addProperty("Status", "Posted");
            last.addProperty("ReferenceNumber", "SV" + state.nextId());
            last.addProperty("Type", "Interest Deposit");
            account.add("LastTransaction", last);
            savings.add(state.cards.get(0).get("CardId").getAsString(), account);
        }
        return savings;
    }

    /** The customer's contact details and choices, made from the customer's own the first time. */
    private static JsonObject profileOf(BankState state) {
        JsonObject profile = state.doc("profile");
        if (!profile.has("EmailAddress")) {
            profile.addProperty("EmailAddress", state.email);
            profile.addProperty("MobileAddress", state.phone);
            profile.addProperty("PaperlessDocumentOpted", false);
            profile.addProperty("PaperlessDocumentEnrollDate", 0);
            profile.addProperty("PushNotificationsOpted", true);
        }
        return profile;
    }

    /** The card's notification settings, as the app's NotificationSetting model. */
    private static JsonArray settingsOf(BankState state, JsonObject card) {
        String cardId = card.get("CardId").getAsString();
        JsonObject all = state.doc("notificationSettings");
        if (!all.has(cardId)) {
            JsonArray settings = new JsonArray();
            settings.add(setting(1, "Payment due reminder", 1, "Payments", true, false, true, null, null));
            settings.add(setting(2, "Payment received", 1, "Payments", true, false, false, null, null));
            settings.add(setting(9, "Balance summary", 2, "Balance", false, false, true, null, "Weekly"));
            settings.add(setting(3, "Balance reaches an amount", 2, "Balance", false, false, false, 500, null));
            settings.add(setting(5, "Sign in from a new device", 3, "Security", true, false, true, null, null));
            all.add(cardId, settings);
        }
        return all.getAsJsonArray(cardId);
    }

    private static JsonObject setting(int id, String title, int headerId, String header, boolean email, boolean text,
            boolean push, Integer amountLimit, String frequency) {
        JsonObject setting = new JsonObject();
        setting.addProperty("NotificationSettingId", id);
        setting.addProperty("Title", title);
        setting.addProperty("HeaderId", headerId);
        setting.addProperty("Header", header);
        setting.addProperty("Email", email);
        setting.addProperty("Text", text);
        setting.addProperty("Push", push);
        setting.addProperty("AmountLimit", amountLimit);
        setting.addProperty("BalanceReaches", amountLimit == null ? 0 : amountLimit);
        setting.addProperty("Frequency", frequency);
        return setting;
    }

    // ---- helpers

    private static long now() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    private static JsonObject summary(String description, double apr, double averageDailyBalance) {
        JsonObject summary = new JsonObject();
        summary.addProperty("Description", description);
        summary.addProperty("APR", apr);
        summary.addProperty("MonthlyPeriodicRate", Math.round(apr / 12 * 1000) / 1000.0);
        summary.addProperty("AvgDailyBalance", Math.round(Math.max(0, averageDailyBalance) * 100) / 100.0);
        return summary;
    }

    private static JsonObject reason(String title, String description) {
        JsonObject reason = new JsonObject();
        reason.addProperty("Title", title);
        reason.addProperty("Description", description);
        return reason;
    }

    /** Copies of the transactions whose title contains the search text (all of them without one). */
    private static JsonArray matching(JsonArray transactions, String search) {
        JsonArray found = new JsonArray();
        for (JsonElement element : transactions) {
            String title = element.getAsJsonObject().get("Title").getAsString();
            if (search == null || search.isBlank()
                    || title.toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT))) {
                found.add(element.deepCopy());
            }
        }
        return found;
    }

    private static JsonObject find(JsonArray transactions, String transactionId) {
        if (transactions == null || transactionId == null) {
            return null;
        }
        for (JsonElement element : transactions) {
            JsonObject transaction = element.getAsJsonObject();
            if (transaction.has("TransactionId") && transactionId.equals(transaction.get("TransactionId").getAsString())) {
                return transaction;
            }
        }
        return null;
    }

    private static String last4(JsonObject card) {
        String number = card.get("CardNumber").getAsString();
        return number.substring(number.length() - 4);
    }

    private static boolean flag(JsonObject json, String field) {
        return json.has(field) && !json.get(field).isJsonNull() && json.get(field).getAsBoolean();
    }

    private static boolean blank(JsonObject json, String field) {
        String value = string(json, field);
        return value == null || value.isBlank();
    }
}
