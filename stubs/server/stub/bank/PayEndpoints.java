/*
 * The bank API stand-in's payment endpoints (see BankApiServer): payment status, standard and
 * express payments, scheduled payments and their cancellation, AutoPay, the customer's debit
 * cards (with the bank web page that adds one), the card services (replacement card, payment due
 * date change).
 *
 * Where the data is kept in BankState:
 * - the cards (state.cards): a payment lowers Balance, raises AvailableCredit and
 *   TotalPaymentsCredits, lowers Payment.MinimumAmount and Payment.FullAmount, and is listed in the
 *   card's PendingPayments (shaped as the app's Payment) until it is cancelled;
 * - doc("payments"): per card id, the payment history, newest first, shaped as the app's
 *   PaymentHistoryResponse (Amount, Description, PaymentDate in epoch seconds, Reference);
 * - doc("bankAccounts").Accounts: the bank accounts, shaped as the app's (yodlee) Account;
 * - doc("autopay").Configs: the AutoPay enrolments, shaped as AutoPayConfigResponse;
 * - doc("debitCards"): per card id, the debit cards, shaped as CustomerPaymentModel.DebitFundModel;
 * - doc("cardServices"): per card id, when a replacement card was requested and when the due date
 *   was last changed (epoch seconds).
 * All dates the app reads are epoch seconds.
 */
package stub.bank;

import static stub.bank.Request.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;

final class PayEndpoints {

    /** Payment dates are days in the bank's time zone, as the app sends them (Pacific midnight). */
    private static final ZoneId BANK_ZONE = ZoneId.of("America/Los_Angeles");
    private static final long DAY_SECONDS = 24 * 60 * 60;
    /** How far ahead a payment can be scheduled. */
    private static final int MAX_SCHEDULE_DAYS = 60;
    /** The fees of an express payment (as the configuration tells the app). */
    private static final double EXPRESS_ACH_FEE = 9.95;
    private static final double EXPRESS_DEBIT_FEE = 9.95;
    /** The AutoPay "other amount" limits (as the configuration tells the app). */
    private static final double AUTOPAY_MIN_AMOUNT = 25.0;
    private static final double AUTOPAY_MAX_AMOUNT = 5000.0;
    /** At most this many debit cards are kept per card. */
    private static final int MAX_DEBIT_CARDS = 2;
    /** A replacement card can be requested again after this many days. */
    private static final int REPLACEMENT_DAYS = 30;
    /** The payment due date can be changed again after this many days. */
    private static final int DUE_DATE_CHANGE_DAYS = 180;

    /** Warning codes of a refused payment (the app looks its message up by code). */
    static final int WARNING_INVALID_AMOUNT = 1;
    static final int WARNING_INVALID_DATE = 2;
    static final int WARNING_NO_BANK_ACCOUNT = 3;
    static final int WARNING_UNVERIFIED_BANK_ACCOUNT = 4;
    static final int WARNING_NO_DEBIT_CARD = 5;
    static final int WARNING_EXPIRED_DEBIT_CARD = 6;

    private PayEndpoints() {
    }

    static void register(BankApiServer server) {
        server.command("all_cards", PayEndpoints::allCards);
        server.command("express_payments_status", PayEndpoints::paymentStatus);
        server.command("express_payments_status_v2", PayEndpoints::paymentStatus);
        server.command("max_payment_date", PayEndpoints::maxPaymentDate);
        server.command("customer_standard_payment_nacha", PayEndpoints::standardPayment);
        server.command("customer_standard_payment_v2", PayEndpoints::standardPayment);
        server.command("customer_express_ach_payment", PayEndpoints::expressAchPayment);
        server.command("customer_express_ach_payment_v2", PayEndpoints::expressAchPayment);
        server.command("customer_express_debit_payment", PayEndpoints::expressDebitPayment);
        server.command("cancel_payment", PayEndpoints::cancelPayment);
        server.command("check_autopay_eligibility", PayEndpoints::autoPayEligibility);
        server.command("get_autopay_config", PayEndpoints::autoPayConfigs);
        server.command("enroll_autopay", PayEndpoints::enrollAutoPay);
        server.command("unenroll_autopay", PayEndpoints::unEnrollAutoPay);
        server.command("cancel_autopay_instance", PayEndpoints::cancelAutoPayInstance);
        server.command("get_document", PayEndpoints::autoPayTerms);
        server.command("account_debit_funds", PayEndpoints::debitFunds);
        server.command("express_delete_debit_fund", PayEndpoints::deleteDebitFund);
        server.route("POST", "/api/v1/mobile-authentication/login-redirect", PayEndpoints::loginRedirect);
        // The same call from the services whose base URL is the jumphost's.
        server.route("POST", "/jumphost/api/api/v1/mobile-authentication/login-redirect", PayEndpoints::loginRedirect);
        server.route("GET", "/web/debit-funds", PayEndpoints::debitFundPage);
        server.route("POST", "/web/debit-funds", PayEndpoints::saveDebitFund);
        server.route("GET", "/web/debit-funds/add-success", PayEndpoints::debitFundSaved);
        server.route("GET", "/web/debit-funds/edit-success", PayEndpoints::debitFundSaved);
        server.command("get_replacement_card_eligibility", PayEndpoints::replacementEligibility);
        server.command("request_replacement_card", PayEndpoints::requestReplacement);
        server.command("update_payment_due_date_eligibility", PayEndpoints::dueDateEligibility);
        server.command("update_payment_due_date", PayEndpoints::updateDueDate);
    }

    // ---- the cards

    /**
     * The customer's cards as they are now (the app's Card, as the sign-in gave them), with the
     * balances the payments have changed; RecentTransactions keeps the RecentTransactionCount
     * latest when the request names one.
     */
    private static Response allCards(Request request) {
        BankState state = request.state();
        String count = string(request.jsonObject(), "RecentTransactionCount");
        int limit = count != null && count.matches("\\d+") ? Integer.parseInt(count) : Integer.MAX_VALUE;
        JsonArray cards = new JsonArray();
        synchronized (state) {
            for (JsonObject card : state.cards) {
                JsonObject copy = card.deepCopy();
                if (copy.has("RecentTransactions") && copy.get("RecentTransactions").isJsonArray()) {
                    JsonArray recent = new JsonArray();
                    for (JsonElement transaction : copy.getAsJsonArray("RecentTransactions")) {
                        if (recent.size() < limit) {
                            recent.add(transaction);
                        }
                    }
                    copy.add("RecentTransactions", recent);
                }
                cards.add(copy);
            }
        }
        return Response.ok(cards);
    }

    // ---- payment status

    /**
     * What the card can be paid with: standard (ACH) payments need a verified bank account on
     * file; express payments go by bank account (real-time) or by debit card.
     */
    private static Response paymentStatus(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        BankState state = request.state();
        boolean hasBankAccount = false;
        for (JsonElement account : bankAccounts(state)) {
            hasBankAccount |= account.getAsJsonObject().get("Verified").getAsBoolean();
        }
        boolean hasBalance = card.get("Balance").getAsDouble() > 0;
        JsonObject status = new JsonObject();
        status.addProperty("ExpressAchPaymentFee", EXPRESS_ACH_FEE);
        status.addProperty("ExpressDebitPaymentFee", EXPRESS_DEBIT_FEE);
        status.addProperty("Availability", "Normal");
        status.addProperty("RTPEnabled", true);
        status.addProperty("PaymentFeeApplies", true);
        status.add("AchPaymentEligibility", eligibility(hasBalance,
                hasBalance ? "" : "There is no balance to pay."));
        status.add("DebitPaymentEligibility", eligibility(hasBalance,
                hasBalance ? "" : "There is no balance to pay."));
        if (!hasBankAccount) {
            status.getAsJsonObject("AchPaymentEligibility").addProperty("WarningCode", WARNING_NO_BANK_ACCOUNT);
        }
        return Response.ok(status);
    }

    private static JsonObject eligibility(boolean allowed, String warning) {
        JsonObject eligibility = new JsonObject();
        eligibility.addProperty("PaymentAllowed", allowed);
        eligibility.addProperty("WarningCode", 0);
        eligibility.addProperty("WarningMessage", warning);
        return eligibility;
    }

    /** The last day a payment can be scheduled for (epoch seconds). */
    private static Response maxPaymentDate(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("MaximumPaymentDate", startOfDay(today().plusDays(MAX_SCHEDULE_DAYS)));
        return Response.ok(answer);
    }

    // ---- payments

    /** A standard (ACH) payment from a bank account on the date the customer chose. */
    private static Response standardPayment(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        BankState state = request.state();
        synchronized (state) {
            double amount = number(sent, "Amount");
            long date = sent.has("PaymentDate") ? sent.get("PaymentDate").getAsLong() : 0;
            JsonObject account = bankAccount(state, sent.has("BankAccountId") ? sent.get("BankAccountId").getAsLong() : 0);
            Integer refused = refusal(card, amount, account);
            if (refused == null && !isSchedulable(date)) {
                refused = WARNING_INVALID_DATE;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("BankAccountVerificationStarted", false);
            answer.addProperty("ShowText", false);
            answer.addProperty("GhostFeeText", "");
            if (refused != null) {
                refuse(answer, refused);
                return Response.ok(answer);
            }
            String reference = "P" + state.nextId();
            JsonObject payment = pay(state, card, amount, date, account.get("AccountNumber").getAsString(),
                    account.get("AccountTypeIndex").getAsInt(), 0, reference, false);
            history(state, card, amount, date, "Payment - thank you", reference);
            answer.addProperty("PaymentAllowed", true);
            answer.addProperty("ReferenceNumber", reference);
            answer.addProperty("PaymentId", payment.get("PaymentId").getAsLong());
            answer.addProperty("WarningCode", 0);
            answer.addProperty("WarningMessage", "");
            return Response.ok(answer);
        }
    }

    /** An express payment from a bank account: posted today, with the express fee. */
    private static Response expressAchPayment(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        BankState state = request.state();
        synchronized (state) {
            double amount = number(sent, "Amount");
            JsonObject account = bankAccount(state, sent.has("BankAccountId") ? sent.get("BankAccountId").getAsLong() : 0);
            Integer refused = refusal(card, amount, account);
            JsonObject answer = expressAnswer();
            if (refused != null) {
                refuse(answer, refused);
                return Response.ok(answer);
            }
            String accountNumber = account.get("AccountNumber").getAsString();
            answer.addProperty("BankAccountLastFour", lastFour(accountNumber));
            return Response.ok(express(state, card, amount, EXPRESS_ACH_FEE, accountNumber,
                    account.get("AccountTypeIndex").getAsInt(), 1, answer));
        }
    }

    /** An express payment from one of the customer's debit cards: posted today, with the fee. */
    private static Response expressDebitPayment(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        BankState state = request.state();
        synchronized (state) {
            double amount = number(sent, "Amount");
            long fundId = sent.has("DebitFundId") && !sent.get("DebitFundId").isJsonNull()
                    ? sent.get("DebitFundId").getAsLong() : 0;
            JsonObject fund = debitFund(state, card.get("CardId").getAsString(), fundId);
            Integer refused = invalidAmount(card, amount) ? WARNING_INVALID_AMOUNT : null;
            if (refused == null && fund == null) {
                refused = WARNING_NO_DEBIT_CARD;
            } else if (refused == null && fund.get("IsExpired").getAsBoolean()) {
                refused = WARNING_EXPIRED_DEBIT_CARD;
            }
            JsonObject answer = expressAnswer();
            if (refused != null) {
                refuse(answer, refused);
                return Response.ok(answer);
            }
            return Response.ok(express(state, card, amount, EXPRESS_DEBIT_FEE,
                    fund.get("FundAccountLast4").getAsString(), 0, 2, answer));
        }
    }

    private static JsonObject expressAnswer() {
        JsonObject answer = new JsonObject();
        answer.addProperty("BankAccountVerificationStarted", false);
        answer.addProperty("ShowText", false);
        answer.addProperty("GhostFeeText", "");
        answer.addProperty("PaymentFeeAplies", true);
        answer.addProperty("PaymentFloated", false);
        return answer;
    }

    private static JsonObject express(BankState state, JsonObject card, double amount, double fee, String from,
            int accountType, int type, JsonObject answer) {
        long now = Instant.now().getEpochSecond();
        String reference = "X" + state.nextId();
        pay(state, card, amount, now, from, accountType, type, reference, false);
        history(state, card, amount, now, "Express payment - thank you", reference);
        answer.addProperty("ReferenceNumber", reference);
        answer.addProperty("PaymentAllowed", true);
        answer.addProperty("AdditionalAvailableCredit", amount);
        answer.addProperty("PaymentAmount", amount);
        answer.addProperty("PaymentFee", fee);
        answer.addProperty("PaymentTotal", round(amount + fee));
        answer.addProperty("FundsAvailableDate", now);
        answer.addProperty("PaymentPostDate", now);
        answer.addProperty("CardLastFour", lastFour(card.get("CardNumber").getAsString()));
        answer.addProperty("CardType", card.get("CardType").getAsString());
        answer.addProperty("WarningCode", 0);
        answer.addProperty("WarningMessage", "");
        return answer;
    }

    /**
     * Why a payment is refused, or null: the amount must be above zero and at most the balance;
     * a bank account payment needs an account on file that is verified.
     */
    private static Integer refusal(JsonObject card, double amount, JsonObject account) {
        if (invalidAmount(card, amount)) {
            return WARNING_INVALID_AMOUNT;
        }
        if (account == null) {
            return WARNING_NO_BANK_ACCOUNT;
        }
        if (!account.get("Verified").getAsBoolean()) {
            return WARNING_UNVERIFIED_BANK_ACCOUNT;
        }
        return null;
    }

    /** Nothing, or more than the card's balance. */
    private static boolean invalidAmount(JsonObject card, double amount) {
        return amount <= 0 || amount > card.get("Balance").getAsDouble() + 0.005;
    }

    private static void refuse(JsonObject answer, int warningCode) {
        answer.addProperty("PaymentAllowed", false);
        answer.addProperty("WarningCode", warningCode);
        answer.addProperty("WarningMessage", warningMessage(warningCode));
    }

    private static String warningMessage(int warningCode) {
        switch (warningCode) {
            case WARNING_INVALID_AMOUNT:
                return "The payment amount must be more than $0.00 and no more than the current balance.";
            case WARNING_INVALID_DATE:
                return "The payment date must be between today and " + MAX_SCHEDULE_DAYS + " days from today.";
            case WARNING_NO_BANK_ACCOUNT:
                return "Add a bank account to make this payment.";
            case WARNING_UNVERIFIED_BANK_ACCOUNT:
                return "The bank account must be verified before it can be used.";
            case WARNING_NO_DEBIT_CARD:
                return "Add a debit card to make this payment.";
            default:
                return "The debit card has expired.";
        }
    }

    /** Today or a later day, up to the last day a payment can be scheduled. */
    private static boolean isSchedulable(long date) {
        LocalDate day = Instant.ofEpochSecond(date).atZone(BANK_ZONE).toLocalDate();
        return !day.isBefore(today()) && !day.isAfter(today().plusDays(MAX_SCHEDULE_DAYS));
    }

    /** Applies a payment to the card and lists it in the card's pending payments. */
    private static JsonObject pay(BankState state, JsonObject card, double amount, long date, String from,
            int accountType, int type, String reference, boolean automatic) {
        applyToBalance(state, card, amount);
        JsonObject payment = new JsonObject();
        payment.addProperty("PaymentId", state.nextId());
        payment.addProperty("PaymentReferenceNumber", reference);
        payment.addProperty("Amount", amount);
        payment.addProperty("PaymentDate", date);
        payment.addProperty("SubmittedDate", Instant.now().getEpochSecond());
        payment.addProperty("BankAccountNumber", from);
        payment.addProperty("BankAccountType", accountType);
        payment.addProperty("Type", type);
        payment.addProperty("IsAutomatic", automatic);
        // A payment can be cancelled until the day it is made.
        payment.addProperty("IsCancellable", startOfDay(today().plusDays(1)) <= date);
        payment.addProperty("PaymentStatus", automatic ? "AutoPay" : "Scheduled");
        card.getAsJsonArray("PendingPayments").add(payment);
        return payment;
    }

    /**
     * A payment (or, with a negative amount, a cancelled one) changes what is owed: the balance,
     * and the minimum still due of the statement (its minimum less what was paid since).
     */
    private static void applyToBalance(BankState state, JsonObject card, double amount) {
        JsonObject due = card.getAsJsonObject("Payment");
        JsonObject services = services(state, card);
        if (!services.has("StatementMinimumAmount")) {
            services.addProperty("StatementMinimumAmount", due.get("MinimumAmount").getAsDouble());
        }
        double balance = round(card.get("Balance").getAsDouble() - amount);
        double paid = round(card.get("TotalPaymentsCredits").getAsDouble() + amount);
        double minimum = round(Math.max(0, services.get("StatementMinimumAmount").getAsDouble() - paid));
        card.addProperty("Balance", balance);
        card.addProperty("AvailableCredit", round(card.get("CreditLimit").getAsDouble() - balance));
        card.addProperty("TotalPaymentsCredits", paid);
        due.addProperty("FullAmount", balance);
        due.addProperty("MinimumAmount", minimum);
        due.addProperty("PaymentStatus", minimum == 0 ? "Paid" : "Due");
    }

    private static void history(BankState state, JsonObject card, double amount, long date, String description,
            String reference) {
        JsonObject entry = new JsonObject();
        entry.addProperty("Amount", amount);
        entry.addProperty("Description", description);
        entry.addProperty("PaymentDate", date);
        entry.addProperty("Reference", reference);
        JsonArray history = payments(state, card.get("CardId").getAsString());
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(entry);
        newestFirst.addAll(history);
        state.doc("payments").add(card.get("CardId").getAsString(), newestFirst);
    }

    /** The payment history of a card (doc "payments"), newest first. */
    static JsonArray payments(BankState state, String cardId) {
        JsonObject doc = state.doc("payments");
        if (!doc.has(cardId)) {
            doc.add(cardId, new JsonArray());
        }
        return doc.getAsJsonArray(cardId);
    }

    /**
     * Cancels a pending payment of the card: it leaves the pending payments and the history, and
     * the amount is owed again. A payment that is made already (not cancellable) is refused.
     */
    private static Response cancelPayment(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject sent = request.jsonObject();
        long paymentId = sent.has("PaymentId") ? sent.get("PaymentId").getAsLong() : 0;
        BankState state = request.state();
        synchronized (state) {
            JsonObject payment = pendingPayment(card, paymentId);
            if (payment == null) {
                return Response.error(404, "PaymentNotFound", "There is no such scheduled payment.");
            }
            if (!payment.get("IsCancellable").getAsBoolean()) {
                return Response.error(400, "PaymentNotCancellable", "This payment is being processed and can't be cancelled.");
            }
            removePending(state, card, payment);
            return Response.status(200);
        }
    }

    private static void removePending(BankState state, JsonObject card, JsonObject payment) {
        card.getAsJsonArray("PendingPayments").remove(payment);
        if (!payment.get("IsAutomatic").getAsBoolean()) {
            applyToBalance(state, card, -payment.get("Amount").getAsDouble());
            JsonArray history = payments(state, card.get("CardId").getAsString());
            for (JsonElement entry : history) {
                if (entry.getAsJsonObject().get("Reference").getAsString()
                        .equals(payment.get("PaymentReferenceNumber").getAsString())) {
                    history.remove(entry);
                    break;
                }
            }
        }
    }

    private static JsonObject pendingPayment(JsonObject card, long paymentId) {
        for (JsonElement element : card.getAsJsonArray("PendingPayments")) {
            if (element.getAsJsonObject().get("PaymentId").getAsLong() == paymentId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- AutoPay

    /** An activated card that is not enrolled yet and has a balance can enrol in AutoPay. */
    private static Response autoPayEligibility(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        JsonArray errors = new JsonArray();
        if (!card.get("IsCardActivated").getAsBoolean()) {
            errors.add("CardNotActivated");
        }
        if (card.get("IsPastDue").getAsBoolean()) {
            errors.add("AccountPastDue");
        }
        answer.addProperty("IsEligible", errors.size() == 0);
        answer.add("ValidationErrors", errors);
        return Response.ok(answer);
    }

    private static Response autoPayConfigs(Request request) {
        return Response.ok(autoPay(request.state()));
    }

    /** The AutoPay enrolments (doc "autopay"). */
    static JsonArray autoPay(BankState state) {
        JsonObject doc = state.doc("autopay");
        if (!doc.has("Configs")) {
            doc.add("Configs", new JsonArray());
        }
        return doc.getAsJsonArray("Configs");
    }

    /**
     * Enrols the card in AutoPay (or replaces its settings): from a verified bank account, the
     * minimum, the last statement balance or another amount within the limits. The next bill is
     * paid automatically when the due date is more than three days away; that payment is listed
     * in the card's pending payments. A refused request is a 400 carrying the validation errors.
     */
    private static Response enrollAutoPay(Request request) {
        JsonObject sent = request.jsonObject();
        BankState state = request.state();
        String cardId = string(sent, "PayToCardId");
        JsonObject card = cardId == null ? null : state.card(cardId);
        synchronized (state) {
            JsonArray errors = new JsonArray();
            JsonObject account = bankAccount(state, sent.has("PayFromBankAccountId")
                    ? sent.get("PayFromBankAccountId").getAsLong() : 0);
            String type = string(sent, "PaymentAmountType");
            double chosen = number(sent, "ChosenAmount");
            if (card == null) {
                errors.add("The card was not found.");
            } else if (account == null) {
                errors.add("Add a bank account to set up AutoPay.");
            } else if (!account.get("Verified").getAsBoolean()) {
                errors.add("The bank account must be verified before it can be used for AutoPay.");
            } else if (!"Minimum".equals(type) && !"LastStatement".equals(type) && !"OtherAmount".equals(type)) {
                errors.add("Choose the amount AutoPay pays.");
            } else if ("OtherAmount".equals(type) && (chosen < AUTOPAY_MIN_AMOUNT || chosen > AUTOPAY_MAX_AMOUNT)) {
                errors.add(String.format(Locale.US, "The AutoPay amount must be between $%.2f and $%.2f.",
                        AUTOPAY_MIN_AMOUNT, AUTOPAY_MAX_AMOUNT));
            }
            JsonObject answer = new JsonObject();
            answer.add("ValidationErrors", errors);
            if (errors.size() > 0) {
                answer.addProperty("IsSuccessful", false);
                answer.addProperty("IsNextBillProcessedByAutopay", false);
                answer.addProperty("Message", errors.get(0).getAsString());
                return Response.json(400, answer.toString());
            }
            removeAutoPay(state, card);
            JsonObject config = new JsonObject();
            config.addProperty("PayFromBankAccountId", account.get("BankAccountId").getAsLong());
            config.addProperty("PayToCardId", cardId);
            config.addProperty("PaymentAmountType", type);
            config.addProperty("ChosenAmount", "OtherAmount".equals(type) ? chosen : 0.0);
            autoPay(state).add(config);
            long dueDate = card.getAsJsonObject("Payment").get("DueDate").getAsLong();
            boolean nextBill = dueDate - Instant.now().getEpochSecond() > 3 * DAY_SECONDS;
            double amount = "OtherAmount".equals(type) ? chosen : "Minimum".equals(type)
                    ? card.getAsJsonObject("Payment").get("MinimumAmount").getAsDouble()
                    : card.get("LastStatementBalance").getAsDouble();
            if (nextBill && amount > 0) {
                JsonObject payment = new JsonObject();
                payment.addProperty("PaymentId", state.nextId());
                payment.addProperty("PaymentReferenceNumber", "A" + state.nextId());
                payment.addProperty("Amount", amount);
                payment.addProperty("PaymentDate", dueDate);
                payment.addProperty("SubmittedDate", Instant.now().getEpochSecond());
                payment.addProperty("BankAccountNumber", account.get("AccountNumber").getAsString());
                payment.addProperty("BankAccountType", account.get("AccountTypeIndex").getAsInt());
                payment.addProperty("Type", 0);
                payment.addProperty("IsAutomatic", true);
                payment.addProperty("IsCancellable", true);
                payment.addProperty("PaymentStatus", "AutoPay");
                card.getAsJsonArray("PendingPayments").add(payment);
            }
            String due = java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")
                    .format(Instant.ofEpochSecond(dueDate).atZone(BANK_ZONE));
            answer.addProperty("IsSuccessful", true);
            answer.addProperty("IsNextBillProcessedByAutopay", nextBill);
            answer.addProperty("Message", nextBill ? "AutoPay starts with the payment due " + due + "."
                    : "AutoPay starts with your next statement. Please make the payment due " + due + " yourself.");
            return Response.ok(answer);
        }
    }

    /** Turns AutoPay off for the card; its automatic payments not yet made go with it. */
    private static Response unEnrollAutoPay(Request request) {
        JsonObject card = card(request);
        JsonObject answer = new JsonObject();
        answer.add("ValidationErrors", new JsonArray());
        BankState state = request.state();
        synchronized (state) {
            if (card == null || !removeAutoPay(state, card)) {
                answer.addProperty("IsSuccessful", false);
                answer.addProperty("Message", "AutoPay is not on for this card.");
                answer.getAsJsonArray("ValidationErrors").add("AutoPay is not on for this card.");
                return Response.ok(answer);
            }
            answer.addProperty("IsSuccessful", true);
            answer.addProperty("Message", "AutoPay is off.");
            return Response.ok(answer);
        }
    }

    private static boolean removeAutoPay(BankState state, JsonObject card) {
        String cardId = card.get("CardId").getAsString();
        boolean removed = false;
        JsonArray configs = autoPay(state);
        for (int i = configs.size() - 1; i >= 0; i--) {
            if (configs.get(i).getAsJsonObject().get("PayToCardId").getAsString().equals(cardId)) {
                configs.remove(i);
                removed = true;
            }
        }
        JsonArray pending = card.getAsJsonArray("PendingPayments");
        for (int i = pending.size() - 1; i >= 0; i--) {
            if (pending.get(i).getAsJsonObject().get("IsAutomatic").getAsBoolean()) {
                pending.remove(i);
            }
        }
        return removed;
    }

    /** Skips one automatic payment (by its id); AutoPay itself stays on. */
    private static Response cancelAutoPayInstance(Request request) {
        String id = string(request.jsonObject(), "PaymentId");
        BankState state = request.state();
        synchronized (state) {
            for (JsonObject card : state.cards) {
                JsonObject payment = id == null ? null : pendingPayment(card, Long.parseLong(id));
                if (payment != null && payment.get("IsAutomatic").getAsBoolean()) {
                    card.getAsJsonArray("PendingPayments").remove(payment);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("Message", "The automatic payment is cancelled.");
                    answer.add("ValidationErrors", new JsonArray());
                    return Response.ok(answer);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "There is no such automatic payment.");
        JsonArray errors = new JsonArray();
        errors.add("There is no such automatic payment.");
        answer.add("ValidationErrors", errors);
        return Response.json(400, answer.toString());
    }

    /** The AutoPay terms and conditions, as the document the app asks for (base64 HTML). */
    private static Response autoPayTerms(Request request) {
        String documentId = string(request.jsonObject(), "DocumentId");
        if (!"AUTOPAY_TERMS_AND_CONDITIONS".equals(documentId)) {
            return Response.error(404, "DocumentNotFound", "The document was not found.");
        }
        String html = "<html><body><h1>AutoPay Terms and Conditions</h1>"
                + "<p>AutoPay pays the chosen amount from the chosen bank account on each payment due date.</p>"
                + "<p>You can change or cancel AutoPay at any time before the payment date.</p></body></html>";
        JsonObject answer = new JsonObject();
        answer.addProperty("ByteData", java.util.Base64.getEncoder()
                .encodeToString(html.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return Response.ok(answer);
    }

    // ---- debit cards

    private static Response debitFunds(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        return Response.ok(debitCards(request.state(), card.get("CardId").getAsString()));
    }

    /** The debit cards of a card (doc "debitCards"). */
    static JsonArray debitCards(BankState state, String cardId) {
        JsonObject doc = state.doc("debitCards");
        if (!doc.has(cardId)) {
            doc.add(cardId, new JsonArray());
        }
        return doc.getAsJsonArray(cardId);
    }

    private static JsonObject debitFund(BankState state, String cardId, long fundId) {
        for (JsonElement element : debitCards(state, cardId)) {
            if (element.getAsJsonObject().get("DebitFundId").getAsLong() == fundId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static Response deleteDebitFund(Request request) {
        JsonObject card = card(request);
        JsonObject answer = new JsonObject();
        BankState state = request.state();
        synchronized (state) {
            long fundId = request.jsonObject().has("DebitFundId") ? request.jsonObject().get("DebitFundId").getAsLong() : 0;
            JsonObject fund = card == null ? null : debitFund(state, card.get("CardId").getAsString(), fundId);
            if (fund != null) {
                debitCards(state, card.get("CardId").getAsString()).remove(fund);
            }
            answer.addProperty("Deleted", fund != null);
        }
        return Response.ok(answer);
    }

    /**
     * The bank's single sign-on into its web site: the page asked for (RequestedOffer) opens
     * signed in. The debit card pages (AddDebitFund, EditDebitFund) are the ones below; others
     * are under /web/ by name.
     */
    private static Response loginRedirect(Request request) {
        JsonObject sent = request.jsonObject();
        String offer = string(sent, "RequestedOffer");
        if (offer == null) {
            return Response.error(400, "MissingOffer", "No page was asked for.");
        }
        String cardId = cardIdForAccount(request.state(), string(sent, "CreditAccount"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", "Success");
        // The page's address is a path the app appends to its base URL.
        answer.addProperty("RedirectUrl", "AddDebitFund".equals(offer) || "EditDebitFund".equals(offer)
                ? "/web/debit-funds?action=" + offer + "&cardId=" + cardId
                : "/web/" + offer + "?cardId=" + cardId);
        return Response.ok(answer).header("Set-Cookie", "web-session=" + request.state().nextId() + "; Secure; HttpOnly");
    }

    private static String cardIdForAccount(BankState state, String creditAccountId) {
        for (JsonObject card : state.cards) {
            if (card.get("CreditAccountId").getAsString().equals(creditAccountId)) {
                return card.get("CardId").getAsString();
            }
        }
        return state.cards.get(0).get("CardId").getAsString();
    }

    /** The bank web page where a debit card is added (or one is edited). */
    private static Response debitFundPage(Request request) {
        String action = request.param("action");
        String cardId = request.param("cardId");
        String fundId = request.param("fundId");
        return Response.html("<html><body><h1>" + ("EditDebitFund".equals(action) ? "Edit" : "Add")
                + " Debit Card</h1><form method=\"post\" action=\"/web/debit-funds\">"
                + "<input type=\"hidden\" name=\"cardId\" value=\"" + cardId + "\">"
                + "<input type=\"hidden\" name=\"fundId\" value=\"" + (fundId == null ? "" : fundId) + "\">"
                + "<label>Card number <input name=\"cardNumber\"></label>"
                + "<label>Expiration (MM/YY) <input name=\"expiration\"></label>"
                + "<label>Nickname <input name=\"nickName\"></label>"
                + "<button type=\"submit\">Save</button></form></body></html>");
    }

    /**
     * Saves the debit card form: a 16-digit card number and an expiration date not in the past;
     * at most two cards per credit card.
     */
    private static Response saveDebitFund(Request request) {
        BankState state = request.state();
        String cardId = request.param("cardId");
        String number = request.param("cardNumber") == null ? "" : request.param("cardNumber").replace(" ", "");
        String expiration = request.param("expiration") == null ? "" : request.param("expiration");
        String fundId = request.param("fundId");
        synchronized (state) {
            if (cardId == null || state.card(cardId) == null) {
                return errorPage("The card was not found.");
            }
            if (!number.matches("\\d{16}")) {
                return errorPage("Enter the 16-digit debit card number.");
            }
            if (!expiration.matches("(0[1-9]|1[0-2])/\\d{2}")) {
                return errorPage("Enter the expiration date as MM/YY.");
            }
            LocalDate expires = LocalDate.of(2000 + Integer.parseInt(expiration.substring(3)),
                    Integer.parseInt(expiration.substring(0, 2)), 1).plusMonths(1).minusDays(1);
            if (expires.isBefore(today())) {
                return errorPage("This debit card has expired.");
            }
            JsonArray cards = debitCards(state, cardId);
            JsonObject fund = fundId == null || fundId.isEmpty() ? null : debitFund(state, cardId, Long.parseLong(fundId));
            if (fund == null) {
                if (cards.size() >= MAX_DEBIT_CARDS) {
                    return errorPage("At most two debit cards can be kept on file.");
                }
                fund = new JsonObject();
                fund.addProperty("DebitFundId", state.nextId());
                fund.addProperty("SingleUse", false);
                fund.addProperty("FundSubType", number.startsWith("4") ? "Visa Debit" : "Mastercard Debit");
                fund.addProperty("CreatedDate", Instant.now().getEpochSecond());
                cards.add(fund);
            }
            String nickName = request.param("nickName");
            fund.addProperty("IsExpired", false);
            fund.addProperty("FundAccountLast4", lastFour(number));
            fund.addProperty("NickName", nickName == null ? "" : nickName);
            fund.addProperty("ExpirationDate", expires.atStartOfDay(BANK_ZONE).toEpochSecond());
            fund.addProperty("ModifiedDate", Instant.now().getEpochSecond());
        }
        // The app closes the page once it reaches an add-success or edit-success address.
        return Response.status(303).header("Location",
                "/web/debit-funds/" + (fundId == null || fundId.isEmpty() ? "add" : "edit") + "-success");
    }

    private static Response debitFundSaved(Request request) {
        return Response.html("<html><body><h1>Debit Card Saved</h1><p>Return to the app.</p></body></html>");
    }

    /** The form's answer when it can't be saved: the page again says why. */
    private static Response errorPage(String message) {
        return Response.html("<html><body><h1>Unable to Save</h1><p>" + message + "</p></body></html>");
    }

    // ---- card services

    /** A replacement card can be requested for an activated card, once in thirty days. */
    private static Response replacementEligibility(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Fee", 0);
        answer.addProperty("IsEligible", card.get("IsCardActivated").getAsBoolean());
        answer.addProperty("WasRequestedInLastXDays", recently(request.state(), card, "ReplacementRequested",
                REPLACEMENT_DAYS));
        return Response.ok(answer);
    }

    private static Response requestReplacement(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        BankState state = request.state();
        synchronized (state) {
            if (!card.get("IsCardActivated").getAsBoolean()) {
                return Response.error(400, "CardNotEligible", "A replacement card can't be requested for this card.");
            }
            if (recently(state, card, "ReplacementRequested", REPLACEMENT_DAYS)) {
                return Response.error(409, "RecentlyRequested", "A replacement card was requested recently.");
            }
            services(state, card).addProperty("ReplacementRequested", Instant.now().getEpochSecond());
        }
        return Response.status(200);
    }

    /**
     * Status 0: the account is not current; 2: the due date was changed recently; 1: it can be
     * changed, to any day from 1 to 28 other than the present one.
     */
    private static Response dueDateEligibility(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        JsonArray dates = new JsonArray();
        int current = dueDay(card);
        for (int day = 1; day <= 28; day++) {
            if (day != current) {
                dates.add(day);
            }
        }
        answer.add("AvailableDates", dates);
        answer.addProperty("Status", card.get("IsPastDue").getAsBoolean() ? 0
                : recently(request.state(), card, "DueDateChanged", DUE_DATE_CHANGE_DAYS) ? 2 : 1);
        return Response.ok(answer);
    }

    /** Moves the payment due date to the given day of the month, from the next cycle on. */
    private static Response updateDueDate(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        int day = request.jsonObject().has("NewDueDate") ? request.jsonObject().get("NewDueDate").getAsInt() : 0;
        BankState state = request.state();
        synchronized (state) {
            if (day < 1 || day > 28 || day == dueDay(card)) {
                return Response.error(400, "InvalidDueDate", "Choose a new due date from the 1st to the 28th.");
            }
            if (card.get("IsPastDue").getAsBoolean()) {
                return Response.error(400, "AccountNotCurrent", "The due date can't be changed while the account is past due.");
            }
            if (recently(state, card, "DueDateChanged", DUE_DATE_CHANGE_DAYS)) {
                return Response.error(400, "RecentlyChanged", "The due date was changed recently.");
            }
            JsonObject due = card.getAsJsonObject("Payment");
            ZonedDateTime current = Instant.ofEpochSecond(due.get("DueDate").getAsLong()).atZone(BANK_ZONE);
            ZonedDateTime next = current.withDayOfMonth(day);
            if (!next.isAfter(current)) {
                next = next.plusMonths(1);
            }
            due.addProperty("DueDate", next.toEpochSecond());
            services(state, card).addProperty("DueDateChanged", Instant.now().getEpochSecond());
        }
        return Response.status(200);
    }

    private static int dueDay(JsonObject card) {
        return Instant.ofEpochSecond(card.getAsJsonObject("Payment").get("DueDate").getAsLong())
                .atZone(BANK_ZONE).getDayOfMonth();
    }

    private static JsonObject services(BankState state, JsonObject card) {
        JsonObject doc = state.doc("cardServices");
        String cardId = card.get("CardId").getAsString();
        if (!doc.has(cardId)) {
            doc.add(cardId, new JsonObject());
        }
        return doc.getAsJsonObject(cardId);
    }

    private static boolean recently(BankState state, JsonObject card, String what, int days) {
        JsonObject services = services(state, card);
        return services.has(what)
                && Instant.now().getEpochSecond() - services.get(what).getAsLong() < days * DAY_SECONDS;
    }

    // ---- shared

    /**
     * The bank accounts (doc "bankAccounts", kept by BankEndpoints), shaped as the app's Account;
     * read only here.
     */
    static JsonArray bankAccounts(BankState state) {
        JsonObject doc = state.doc("bankAccounts");
        return doc.has("Accounts") ? doc.getAsJsonArray("Accounts") : new JsonArray();
    }

    private static JsonObject bankAccount(BankState state, long bankAccountId) {
        for (JsonElement element : bankAccounts(state)) {
            if (element.getAsJsonObject().get("BankAccountId").getAsLong() == bankAccountId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card the request names by its CardId. */
    private static JsonObject card(Request request) {
        String cardId = string(request.jsonObject(), "CardId");
        return cardId == null ? null : request.state().card(cardId);
    }

    private static Response unknownCard() {
        return Response.error(404, "CardNotFound", "The card was not found.");
    }

    /** A number the app sends as a number or as text ("25.0"); 0 when absent or unreadable. */
    private static double number(JsonObject object, String name) {
        try {
            return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lastFour(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static LocalDate today() {
        return LocalDate.now(BANK_ZONE);
    }

    private static long startOfDay(LocalDate day) {
        return day.atStartOfDay(BANK_ZONE).toEpochSecond();
    }
}
