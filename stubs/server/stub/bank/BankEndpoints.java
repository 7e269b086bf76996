/*
 * The bank API stand-in's endpoints for bank accounts and the customer's profile (see
 * BankApiServer): the bank accounts on file (added, verified by micro-deposits or through the
 * Yodlee stand-in), phones and e-mail, mailing address, income, password, and the
 * cease-and-desist suppression of account notifications (state.doc("notifications"), by card id:
 * {"Code": "CUST" or "ATTY", "CustomerInitials", "CreatedDate" (epoch seconds)}, set when the customer or an
 * attorney asks the bank to stop them).
 *
 * Bank accounts live in state.doc("bankAccounts").Accounts (pay's payments read them there), one
 * object per account with the fields of the app's Account and GetCustomerBankResponse models;
 * VerificationStatus is null once an account is verified. The rest lives in the documents
 * "microDeposits", "yodlee", "profile" and "notifications".
 *
 * Yodlee (instant verification) is an outside service: its FastLink web flow gets a plain
 * stand-in page here (POST /authenticate/samplebank/fastlink/), which checks the access token the
 * get_yodlee_token command handed out and posts the exit message the app's YWebViewHandler reads.
 */
package stub.bank;

import static stub.bank.Request.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

final class BankEndpoints {

    /** Routing numbers this bank knows, with the bank's name (the get_bank_name directory). */
    static final Map<String, String> BANKS = new LinkedHashMap<>();
    /** The states the mailing address form offers. */
    static final String[][] STATES = {
            {"AZ", "Arizona"}, {"CA", "California"}, {"NV", "Nevada"}, {"NY", "New York"}, {"TX", "Texas"}};
    /** How many wrong micro-deposit tries lock the verification. */
    static final int MAX_DEPOSIT_ATTEMPTS = 3;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
    private static final Pattern PHONE = Pattern.compile("[2-9]\\d{9}");
    private static final Pattern ZIP = Pattern.compile("\\d{5}(-?\\d{4})?");
    private static final long INCOME_UPDATE_WINDOW = TimeUnit.DAYS.toMillis(330);

    static {
        BANKS.put("021000021", "First Example Bank");
        BANKS.put("011000015", "Harbor Savings Bank");
        BANKS.put("121000358", "Pacific Example Bank");
    }

    private BankEndpoints() {
    }

    static void register(BankApiServer server) {
        seed(server.state());
        server.command("customer_bank_accounts", BankEndpoints::bankAccounts);
        server.command("get_customer_bank_accounts", BankEndpoints::bankAccounts);
        server.command("get_bank_name", BankEndpoints::bankName);
        server.command("all_cards_without_verification", BankEndpoints::allCards);
        server.command("save_customer_bank_account", BankEndpoints::saveBankAccount);
        server.command("has_pending_payments", BankEndpoints::pendingPayments);
        server.command("has_pending_payments_v2", BankEndpoints::pendingPayments);
        server.command("initiate_microdeposit_verification", BankEndpoints::initiateMicroDeposits);
        server.command("start_bank_account_verification", BankEndpoints::startVerification);
        server.command("validate_bank_account_verification_deposits", BankEndpoints::validateDeposits);
        server.command("validate_microdeposits", BankEndpoints::validateMicroDeposits);
        server.command("get_yodlee_token", BankEndpoints::yodleeToken);
        server.command("get_yodlee_verification_decision", BankEndpoints::yodleeDecision);
        server.command("get_yodlee_can_try_again", BankEndpoints::yodleeCanTryAgain);
        server.route("POST", "/authenticate/samplebank/fastlink/", BankEndpoints::fastLinkPage);
        server.command("get_phone_email", BankEndpoints::phoneEmail);
        server.command("update_phone_email_without_card_info", BankEndpoints::updatePhoneEmail);
        server.command("get_mailing_address", BankEndpoints::mailingAddress);
        server.command("update_mailing_address", BankEndpoints::updateMailingAddress);
        server.command("get_income_information", BankEndpoints::income);
        server.command("update_income_information", BankEndpoints::updateIncome);
        server.command("update_password", BankEndpoints::updatePassword);
        server.command("get_suppression_group", BankEndpoints::suppressionGroup);
        server.command("set_suppression_group", BankEndpoints::setSuppressionGroup);
    }

    // ---------------------------------------------------------------- state

    /** The customer starts with one verified primary checking account on file. */
    private static void seed(BankState state) {
        JsonObject doc = state.doc("bankAccounts");
        if (!doc.has("Accounts")) {
            JsonArray accounts = new JsonArray();
            JsonObject account = newAccount(state, 7001, "000123456789", 0, "021000021", BANKS.get("021000021"));
            account.addProperty("IsPrimary", true);
            markVerified(account);
            accounts.add(account);
            doc.add("Accounts", accounts);
        }
    }

    static JsonArray accounts(BankState state) {
        return state.doc("bankAccounts").getAsJsonArray("Accounts");
    }

    static JsonObject account(BankState state, long bankAccountId) {
        for (JsonElement element : accounts(state)) {
            if (element.getAsJsonObject().get("BankAccountId").getAsLong() == bankAccountId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newAccount(BankState state, long id, String number, int typeIndex, String routing,
            String bank) {
        JsonObject account = new JsonObject();
        account.addProperty("BankAccountId", id);
        account.addProperty("AccountNumber", number);
        account.addProperty("AccountType", typeIndex == 1 ? "Savings" : "Checking");
        account.addProperty("AccountTypeIndex", typeIndex);
        account.addProperty("Bank", bank);
        account.addProperty("IsPrimary", false);
        account.addProperty("RoutingNumber", routing);
        account.addProperty("Verified", false);
        account.addProperty("CanUpdate", true);
        account.addProperty("ReadyToVerify", false);
        account.addProperty("CreditAccountId", state.cards.get(0).get("CreditAccountId").getAsLong());
        return account;
    }

    /** A verified account carries no verification status. */
    private static void markVerified(JsonObject account) {
        account.addProperty("Verified", true);
        account.addProperty("ReadyToVerify", false);
        account.add("VerificationStatus", JsonNull.INSTANCE);
    }

    /** Status 3: verification required; 0: deposits sent and ready to verify. */
    private static void markUnverified(BankState state, JsonObject account, int status, String cardId) {
        JsonObject verification = new JsonObject();
        verification.addProperty("BankAccountId", account.get("BankAccountId").getAsLong());
        verification.addProperty("CardId", cardId);
        verification.addProperty("CustomerId", state.customerId);
        verification.addProperty("CurrentCycle", true);
        verification.addProperty("ReadyToVerify", status == 0);
        verification.addProperty("Status", status);
        account.addProperty("Verified", false);
        account.addProperty("ReadyToVerify", status == 0);
        account.add("VerificationStatus", verification);
    }

    private static JsonObject profile(BankState state) {
        JsonObject profile = state.doc("profile");
        if (!profile.has("MailingAddress")) {
            // The home endpoints keep EmailAddress here too: keep theirs when it is there.
            if (!profile.has("EmailAddress")) {
                profile.addProperty("EmailAddress", state.email);
            }
            profile.addProperty("MainPhoneNumber", state.phone);
            profile.addProperty("SecondPhoneNumber", "");
            JsonObject address = new JsonObject();
            address.addProperty("AddressLineOne", "100 Main Street");
            address.addProperty("AddressLineTwo", "");
            address.addProperty("City", "Las Vegas");
            address.addProperty("State", "NV");
            address.addProperty("ZipCode", "89101");
            profile.add("MailingAddress", address);
            profile.addProperty("IncomeType", 4);
            profile.addProperty("Income", 4500.0);
            profile.addProperty("IncomeUpdatedDate", 0L);
        }
        return profile;
    }

    /**
     * The customer's current password: the one set since (kept where the sign-in endpoints keep it,
     * state.doc("signin").password), else BankState's.
     */
    static String password(BankState state) {
        JsonObject signin = state.doc("signin");
        return signin.has("password") ? signin.get("password").getAsString() : state.password;
    }

    // ---------------------------------------------------------------- rules

    /** The ABA check: 3, 7, 1 weights over the nine digits sum to a multiple of ten. */
    static boolean isRoutingNumber(String routing) {
        if (routing == null || !routing.matches("\\d{9}")) {
            return false;
        }
        int[] weights = {3, 7, 1};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += (routing.charAt(i) - '0') * weights[i % 3];
        }
        return sum % 10 == 0;
    }

    private static Response invalid(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("IsSuccess", false);
        JsonArray errors = new JsonArray();
        errors.add(message);
        body.add("ValidationErrors", errors);
        return Response.json(status, body.toString());
    }

    private static JsonObject card(Request request, String cardId) {
        JsonObject card = request.state().card(cardId);
        return card != null ? card : request.state().card(text(request.jsonObject(), "CardId"));
    }

    /**
     * The card details that confirm a profile change: the card's number and expiry, and its
     * signature panel code (kept by the sign-in endpoints in state.doc("signin").signaturePanelCodes,
     * else any three or four digits). Null when they match, else the message to show.
     */
    private static String cardInformationError(BankState state, String cardId, JsonObject information) {
        JsonObject card = state.card(cardId);
        if (card == null) {
            return "We could not find this account.";
        }
        if (information == null) {
            return null;
        }
        String expiry = card.get("ExpirationDate").getAsString();
        int month = Integer.parseInt(expiry.substring(0, 2));
        int year = Integer.parseInt(expiry.substring(3));
        boolean numberMatches = text(information, "CardNumber").equals(state.number(card));
        int sentMonth = information.has("ExpirationMonth") ? information.get("ExpirationMonth").getAsInt() : 0;
        int sentYear = information.has("ExpirationYear") ? information.get("ExpirationYear").getAsInt() % 100 : -1;
        if (!numberMatches) {
            return "The card number does not match this account.";
        }
        if (sentMonth != month || sentYear != year) {
            return "The expiration date does not match this card.";
        }
        JsonElement codes = state.doc("signin").get("signaturePanelCodes");
        JsonElement code = codes != null && codes.isJsonObject() ? codes.getAsJsonObject().get(cardId) : null;
        if (code != null ? !code.getAsString().equals(text(information, "CVVCode"))
                : !text(information, "CVVCode").matches("\\d{3,4}")) {
            return "The security code does not match this card.";
        }
        return null;
    }

    // ---------------------------------------------------------------- bank accounts

    /**
     * The customer's cards as the yodlee AllCardsResponse model reads them (the card flow reloads
     * them after a bank account changes): the fields it declares as whole numbers are rounded, and
     * RecentTransactions keeps the RecentTransactionCount latest.
     */
    private static Response allCards(Request request) {
        BankState state = request.state();
        String count = text(request.jsonObject(), "RecentTransactionCount");
        int limit = count.matches("\\d+") ? Integer.parseInt(count) : Integer.MAX_VALUE;
        JsonArray cards = new JsonArray();
        synchronized (state) {
            for (JsonObject card : state.cards) {
                JsonObject copy = card.deepCopy();
                wholeNumbers(copy, "AvailableCash", "AvailableCredit", "CashLimit", "CreditLimit", "DaysDelinquent");
                JsonArray recent = new JsonArray();
                for (JsonElement transaction : copy.getAsJsonArray("RecentTransactions")) {
                    if (recent.size() < limit) {
                        recent.add(transaction);
                    }
                }
                copy.add("RecentTransactions", recent);
                for (JsonElement activity : copy.getAsJsonArray("PendingActivities")) {
                    wholeNumbers(activity.getAsJsonObject(), "Amount");
                }
                for (JsonElement payment : copy.getAsJsonArray("PendingPayments")) {
                    wholeNumbers(payment.getAsJsonObject(), "PaymentDate", "SubmittedDate", "PaymentId", "BankAccountType", "Type");
                }
                cards.add(copy);
            }
        }
        return Response.ok(cards);
    }

    private static void wholeNumbers(JsonObject object, String... names) {
        for (String name : names) {
            JsonElement value = object.get(name);
            if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                object.addProperty(name, Math.round(value.getAsDouble()));
            }
        }
    }

    private static Response bankAccounts(Request request) {
        return Response.ok(accounts(request.state()));
    }

    /** The bank of a routing number, from the directory; an empty name for one it does not know. */
    private static Response bankName(Request request) {
        String routing = text(request.jsonObject(), "RoutingNumber");
        if (!isRoutingNumber(routing)) {
            return invalid(400, "The routing number is not valid.");
        }
        JsonObject body = new JsonObject();
        body.addProperty("BankName", BANKS.getOrDefault(routing, ""));
        return Response.ok(body);
    }

    /**
     * Adds an account. The routing number must pass the ABA check and the account must not be on
     * file already. An account at a bank of the directory passes at once (verified); any other
     * needs verification first (decision StepUp: on file with status 3, not verified).
     */
    private static Response saveBankAccount(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject bankAccount = sent.has("BankAccount") && sent.get("BankAccount").isJsonObject()
                ? sent.getAsJsonObject("BankAccount") : new JsonObject();
        String routing = text(bankAccount, "RoutingNumber");
        String number = text(bankAccount, "AccountNumber");
        String cardId = text(sent, "CardId");
        if (!isRoutingNumber(routing)) {
            return invalid(422, "The routing number is not valid.");
        }
        if (!number.matches("\\d{4,17}")) {
            return invalid(422, "The account number must be 4 to 17 digits.");
        }
        synchronized (state) {
            for (JsonElement element : accounts(state)) {
                JsonObject existing = element.getAsJsonObject();
                if (existing.get("RoutingNumber").getAsString().equals(routing)
                        && existing.get("AccountNumber").getAsString().equals(number)) {
                    return invalid(409, "This bank account is already on file.");
                }
            }
            int typeIndex = bankAccount.has("AccountType") ? bankAccount.get("AccountType").getAsInt() : 0;
            String bank = BANKS.containsKey(routing) ? BANKS.get(routing) : text(bankAccount, "BankName");
            JsonObject account = newAccount(state, state.nextId(), number, typeIndex, routing, bank);
            account.addProperty("IsPrimary", accounts(state).size() == 0);
            boolean known = BANKS.containsKey(routing);
            if (known) {
                markVerified(account);
            } else {
                markUnverified(state, account, 3, cardId);
            }
            accounts(state).add(account);
            JsonObject body = new JsonObject();
            body.addProperty("Decision", known ? "Pass" : "StepUp");
            body.addProperty("IsSuccess", true);
            body.add("ValidationErrors", new JsonArray());
            body.addProperty("IsYodleeSupported", true);
            body.addProperty("YodleeCanTryAgain", true);
            return Response.ok(body);
        }
    }

    /** Whether a scheduled payment of any card is drawn on the account. */
    private static Response pendingPayments(Request request) {
        BankState state = request.state();
        JsonObject account = account(state, request.jsonObject().get("BankAccountId").getAsLong());
        if (account == null) {
            return invalid(404, "We could not find this bank account.");
        }
        String number = account.get("AccountNumber").getAsString();
        String tail = number.substring(Math.max(0, number.length() - 4));
        boolean pending = false;
        for (JsonObject card : state.cards) {
            for (JsonElement payment : card.getAsJsonArray("PendingPayments")) {
                String drawnOn = text(payment.getAsJsonObject(), "BankAccountNumber");
                pending |= !drawnOn.isEmpty() && (drawnOn.equals(number) || drawnOn.endsWith(tail));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("HasPendingPayments", pending);
        return Response.ok(body);
    }

    /**
     * Sends two deposits (between $0.01 and $0.99) to an account on file that is not verified yet;
     * the account becomes status 0, ready to verify. The amounts are kept in "microDeposits" by
     * bank account id. initiate_microdeposit_verification names the account by its numbers,
     * start_bank_account_verification by its id.
     */
    private static Response initiateMicroDeposits(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject bankAccount = sent.has("BankAccount") && sent.get("BankAccount").isJsonObject()
                ? sent.getAsJsonObject("BankAccount") : new JsonObject();
        synchronized (request.state()) {
            JsonObject account = accountByNumbers(request.state(), bankAccount);
            Response refused = sendDeposits(request.state(), account, text(sent, "CardId"));
            if (refused != null) {
                return refused;
            }
            JsonObject body = new JsonObject();
            body.addProperty("BankAccountId", account.get("BankAccountId").getAsLong());
            body.addProperty("IsSuccess", true);
            body.add("ValidationErrors", new JsonArray());
            return Response.ok(body);
        }
    }

    private static Response startVerification(Request request) {
        JsonObject sent = request.jsonObject();
        synchronized (request.state()) {
            JsonObject account = account(request.state(), sent.has("BankAccountId") ? sent.get("BankAccountId").getAsLong() : 0);
            if (account == null && sent.has("BankAccountInformation") && sent.get("BankAccountInformation").isJsonObject()) {
                // A just-added account is sent with id 0 and its numbers.
                account = accountByNumbers(request.state(), sent.getAsJsonObject("BankAccountInformation"));
            }
            Response refused = sendDeposits(request.state(), account, text(sent, "CardId"));
            return refused != null ? refused : Response.status(200);
        }
    }

    private static JsonObject accountByNumbers(BankState state, JsonObject numbers) {
        for (JsonElement element : accounts(state)) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("AccountNumber").getAsString().equals(text(numbers, "AccountNumber"))
                    && candidate.get("RoutingNumber").getAsString().equals(text(numbers, "RoutingNumber"))) {
                return candidate;
            }
        }
        return null;
    }

    private static Response sendDeposits(BankState state, JsonObject account, String cardId) {
        if (account == null) {
            return invalid(404, "We could not find this bank account.");
        }
        if (account.get("Verified").getAsBoolean()) {
            return invalid(409, "This bank account is already verified.");
        }
        long id = account.get("BankAccountId").getAsLong();
        JsonObject deposits = new JsonObject();
        deposits.addProperty("Deposit1", BigDecimal.valueOf(11 + id % 80, 2));
        deposits.addProperty("Deposit2", BigDecimal.valueOf(7 + id % 61, 2));
        deposits.addProperty("Attempts", 0);
        deposits.addProperty("CardId", cardId);
        state.doc("microDeposits").add(String.valueOf(id), deposits);
        markUnverified(state, account, 0, cardId);
        return null;
    }

    /**
     * The card's account awaiting verification (validate_bank_account_verification_deposits
     * sends the card id and Deposits {Deposit1, Deposit2}).
     */
    private static Response validateDeposits(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject amounts = sent.has("Deposits") && sent.get("Deposits").isJsonObject()
                ? sent.getAsJsonObject("Deposits") : new JsonObject();
        synchronized (state) {
            JsonObject account = null;
            for (Map.Entry<String, JsonElement> entry : state.doc("microDeposits").entrySet()) {
                JsonObject candidate = entry.getValue().getAsJsonObject();
                if (text(sent, "CardId").equals(text(candidate, "CardId")) && !candidate.has("Done")) {
                    account = account(state, Long.parseLong(entry.getKey()));
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("ValidationStatus",
                    checkDeposits(state, account, cents(amounts, "Deposit1"), cents(amounts, "Deposit2")));
            return Response.ok(body);
        }
    }

    /** The account named by its numbers (validate_microdeposits sends amount1 and amount2). */
    private static Response validateMicroDeposits(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject numbers = new JsonObject();
        numbers.addProperty("AccountNumber", text(sent, "BankAccountNumber"));
        numbers.addProperty("RoutingNumber", text(sent, "RoutingNumber"));
        synchronized (state) {
            int status = checkDeposits(state, accountByNumbers(state, numbers), cents(sent, "amount1"),
                    cents(sent, "amount2"));
            JsonObject body = new JsonObject();
            body.addProperty("ErrorMessage", status == 2 ? "" : status == 1
                    ? "Too many incorrect amounts. Bank account verification is locked."
                    : "The amounts do not match the deposits we sent.");
            body.addProperty("IsSuccess", status == 2);
            body.addProperty("ValidationStatus", status);
            return Response.ok(body);
        }
    }

    /**
     * Checks the two amounts the customer read on the statement against the deposits sent.
     * 2: they match, the account is verified; 0: they don't, tries are left; 1: too many wrong
     * tries (or no deposits awaiting), verification is locked (the account's status becomes 1,
     * verification unavailable).
     */
    private static int checkDeposits(BankState state, JsonObject account, long first, long second) {
        JsonElement element = account == null ? null
                : state.doc("microDeposits").get(account.get("BankAccountId").getAsString());
        JsonObject deposits = element == null ? null : element.getAsJsonObject();
        if (deposits == null || deposits.has("Done") || deposits.get("Attempts").getAsInt() >= MAX_DEPOSIT_ATTEMPTS) {
            return 1;
        }
        if (first == cents(deposits, "Deposit1") && second == cents(deposits, "Deposit2")) {
            deposits.addProperty("Done", true);
            markVerified(account);
            return 2;
        }
        int attempts = deposits.get("Attempts").getAsInt() + 1;
        deposits.addProperty("Attempts", attempts);
        if (attempts < MAX_DEPOSIT_ATTEMPTS) {
            return 0;
        }
        markUnverified(state, account, 1, text(deposits, "CardId"));
        return 1;
    }

    private static long cents(JsonObject object, String name) {
        return object.has(name) ? Math.round(object.get(name).getAsDouble() * 100) : -1;
    }

    // ---------------------------------------------------------------- Yodlee stand-in

    /** An access token for the FastLink page, tied to the account being verified. */
    private static Response yodleeToken(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject body = new JsonObject();
        if (!isRoutingNumber(text(sent, "RoutingNumber")) || text(sent, "AccountNumber").isEmpty()) {
            body.addProperty("IsSuccess", false);
            body.addProperty("ErrorMessage", "We could not start instant verification for this account.");
            return Response.ok(body);
        }
        String token = UUID.randomUUID().toString();
        synchronized (state) {
            state.doc("yodlee").add(token, sent.deepCopy());
        }
        body.addProperty("AccessToken", token);
        body.addProperty("IsSuccess", true);
        return Response.ok(body);
    }

    /**
     * The FastLink page: the app posts "accessToken=Bearer TOKEN&extraParams=...". A token this
     * stand-in handed out gives a page whose script reports the linked account through the app's
     * YWebViewHandler (action exit, one site with status SUCCESS); any other gives the exit of a
     * failed link.
     */
    private static Response fastLinkPage(Request request) {
        String bearer = request.param("accessToken");
        String token = bearer == null ? "" : bearer.replaceFirst("^Bearer\\s+", "");
        JsonObject linked;
        synchronized (request.state()) {
            JsonElement element = request.state().doc("yodlee").get(token);
            linked = element == null ? null : element.getAsJsonObject();
        }
        JsonObject site = new JsonObject();
        site.addProperty("providerId", 16441);
        site.addProperty("providerName", linked == null ? "" : text(linked, "BankName"));
        site.addProperty("requestId", UUID.randomUUID().toString());
        site.addProperty("status", linked == null ? "FAILED" : "SUCCESS");
        site.addProperty("additionalStatus", linked == null ? "TECH_ERROR" : "AVAILABLE_DATA_RETRIEVED");
        site.addProperty("reason", linked == null ? "The link could not be completed." : "");
        site.addProperty("accountId", 100000 + Math.abs(token.hashCode() % 900000));
        site.addProperty("providerAccountId", 200000 + Math.abs(token.hashCode() % 800000));
        JsonObject data = new JsonObject();
        data.addProperty("action", "exit");
        data.addProperty("fnToCall", "accountStatus");
        JsonArray sites = new JsonArray();
        sites.add(site);
        data.add("sites", sites);
        JsonObject message = new JsonObject();
        message.addProperty("type", "POST_MESSAGE");
        message.add("data", data);
        String script = message.toString().replace("</", "<\\/");
        return Response.html("<!DOCTYPE html><html><head><title>Link your bank account</title></head><body>"
                + "<p>Linking your bank account...</p><script id=\"fastlink-exit\">"
                + "window.YWebViewHandler.postMessage(JSON.stringify(" + script + "));</script></body></html>");
    }

    /**
     * The decision on an account linked through FastLink: Pass when the token is one this stand-in
     * handed out, for the same account, and the page reported the account; the account is then
     * verified. Otherwise it fails and may be tried again.
     */
    private static Response yodleeDecision(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject bankAccount = sent.has("BankAccount") && sent.get("BankAccount").isJsonObject()
                ? sent.getAsJsonObject("BankAccount") : new JsonObject();
        JsonObject body = new JsonObject();
        synchronized (state) {
            JsonElement linked = state.doc("yodlee").get(text(sent, "AccessToken").replaceFirst("^Bearer\\s+", ""));
            JsonObject account = null;
            for (JsonElement element : accounts(state)) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("AccountNumber").getAsString().equals(text(bankAccount, "AccountNumber"))
                        && candidate.get("RoutingNumber").getAsString().equals(text(bankAccount, "RoutingNumber"))) {
                    account = candidate;
                }
            }
            boolean pass = linked != null && account != null && !text(sent, "YodleeAccountId").isEmpty()
                    && text(linked.getAsJsonObject(), "AccountNumber").equals(account.get("AccountNumber").getAsString());
            if (pass) {
                markVerified(account);
            }
            body.addProperty("Decision", pass ? "Pass" : "Fail");
            body.addProperty("IsSuccess", pass);
            body.addProperty("CanTryAgain", !pass);
            body.add("ValidationErrors", new JsonArray());
            return Response.ok(body);
        }
    }

    private static Response yodleeCanTryAgain(Request request) {
        JsonObject body = new JsonObject();
        body.addProperty("CanTryAgain", request.state().card(text(request.jsonObject(), "CardId")) != null);
        body.addProperty("IsSuccess", true);
        body.add("ValidationErrors", new JsonArray());
        return Response.ok(body);
    }

    // ---------------------------------------------------------------- profile

    private static Response phoneEmail(Request request) {
        BankState state = request.state();
        JsonObject card = card(request, text(request.jsonObject(), "CardId"));
        if (card == null) {
            return invalid(404, "We could not find this account.");
        }
        JsonObject profile = profile(state);
        JsonObject body = new JsonObject();
        body.addProperty("MainPhoneNumber", profile.get("MainPhoneNumber").getAsString());
        body.addProperty("SecondPhoneNumber", profile.get("SecondPhoneNumber").getAsString());
        body.addProperty("EmailAddress", profile.get("EmailAddress").getAsString());
        body.addProperty("CreditAccountId", card.get("CreditAccountId").getAsLong());
        return Response.ok(body);
    }

    /**
     * The app sends the one field it changes and leaves the others empty: an empty field stays as
     * it is. A phone has ten digits, not starting with 0 or 1; an e-mail is an address.
     */
    private static Response updatePhoneEmail(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        if (state.card(text(sent, "CardId")) == null) {
            return invalid(404, "We could not find this account.");
        }
        JsonObject phoneEmail = sent.has("PhoneEmail") && sent.get("PhoneEmail").isJsonObject()
                ? sent.getAsJsonObject("PhoneEmail") : new JsonObject();
        String main = text(phoneEmail, "MainPhoneNumber").replaceAll("\\D", "");
        String second = text(phoneEmail, "SecondPhoneNumber").replaceAll("\\D", "");
        String email = text(phoneEmail, "EmailAddress");
        if (!(main.isEmpty() || PHONE.matcher(main).matches()) || !(second.isEmpty() || PHONE.matcher(second).matches())) {
            return invalid(400, "Enter a valid 10-digit phone number.");
        }
        if (!(email.isEmpty() || EMAIL.matcher(email).matches())) {
            return invalid(400, "Enter a valid email address.");
        }
        synchronized (state) {
            JsonObject profile = profile(state);
            if (!main.isEmpty()) {
                profile.addProperty("MainPhoneNumber", main);
            }
            if (!second.isEmpty()) {
                profile.addProperty("SecondPhoneNumber", second);
            }
            if (!email.isEmpty()) {
                profile.addProperty("EmailAddress", email);
            }
        }
        return Response.status(200);
    }

    private static Response mailingAddress(Request request) {
        if (card(request, text(request.jsonObject(), "CardId")) == null) {
            return invalid(404, "We could not find this account.");
        }
        JsonObject body = new JsonObject();
        body.add("CurrentAddress", profile(request.state()).getAsJsonObject("MailingAddress").deepCopy());
        JsonArray states = new JsonArray();
        for (String[] stateName : STATES) {
            JsonObject item = new JsonObject();
            item.addProperty("Value", stateName[0]);
            item.addProperty("Text", stateName[1]);
            states.add(item);
        }
        body.add("States", states);
        return Response.ok(body);
    }

    /** A street line, a city, one of the offered states and a ZIP code, confirmed by the card's details. */
    private static Response updateMailingAddress(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject address = sent.has("MailingAddress") && sent.get("MailingAddress").isJsonObject()
                ? sent.getAsJsonObject("MailingAddress") : new JsonObject();
        String cardError = cardInformationError(state, text(sent, "CardId"),
                sent.has("CardInformation") && sent.get("CardInformation").isJsonObject()
                        ? sent.getAsJsonObject("CardInformation") : null);
        if (cardError != null) {
            return invalid(400, cardError);
        }
        boolean knownState = false;
        for (String[] stateName : STATES) {
            knownState |= stateName[0].equals(text(address, "State"));
        }
        if (text(address, "AddressLineOne").isEmpty() || text(address, "City").isEmpty()) {
            return invalid(400, "Enter your street address and city.");
        }
        if (!knownState) {
            return invalid(400, "Select a state.");
        }
        if (!ZIP.matcher(text(address, "ZipCode")).matches()) {
            return invalid(400, "Enter a valid ZIP code.");
        }
        JsonObject saved = new JsonObject();
        for (String field : new String[] {"AddressLineOne", "AddressLineTwo", "City", "State", "ZipCode"}) {
            saved.addProperty(field, text(address, field));
        }
        synchronized (state) {
            profile(state).add("MailingAddress", saved);
        }
        return Response.status(200);
    }

    private static Response income(Request request) {
        if (card(request, text(request.jsonObject(), "CardId")) == null) {
            return invalid(404, "We could not find this account.");
        }
        JsonObject profile = profile(request.state());
        JsonObject body = new JsonObject();
        body.addProperty("IncomeType", profile.get("IncomeType").getAsInt());
        body.addProperty("Income", profile.get("Income").getAsDouble());
        body.addProperty("WasUpdatedInLastXMonth",
                System.currentTimeMillis() - profile.get("IncomeUpdatedDate").getAsLong() < INCOME_UPDATE_WINDOW);
        return Response.ok(body);
    }

    /** A positive income with its frequency, one of the app's income type codes 1 to 4. */
    private static Response updateIncome(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        if (state.card(text(sent, "CardId")) == null) {
            return invalid(404, "We could not find this account.");
        }
        double income = sent.has("Income") ? sent.get("Income").getAsDouble() : 0;
        int type = sent.has("IncomeType") ? sent.get("IncomeType").getAsInt() : -1;
        if (income <= 0 || type < 1 || type > 4) {
            return invalid(400, "Enter your income.");
        }
        synchronized (state) {
            JsonObject profile = profile(state);
            profile.addProperty("Income", income);
            profile.addProperty("IncomeType", type);
            profile.addProperty("IncomeUpdatedDate", System.currentTimeMillis());
        }
        return Response.status(200);
    }

    /**
     * The current password must be the customer's; the new one must be confirmed, differ from it,
     * and have 8 to 32 characters with a letter and a digit.
     */
    private static Response updatePassword(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        String cardError = cardInformationError(state, text(sent, "CardId"),
                sent.has("CardInformation") && sent.get("CardInformation").isJsonObject()
                        ? sent.getAsJsonObject("CardInformation") : null);
        if (cardError != null) {
            return invalid(400, cardError);
        }
        JsonObject update = sent.has("UpdatePassword") && sent.get("UpdatePassword").isJsonObject()
                ? sent.getAsJsonObject("UpdatePassword") : new JsonObject();
        String current = text(update, "CurrentPassword");
        String next = text(update, "NewPassword");
        synchronized (state) {
            if (!current.equals(password(state))) {
                return invalid(400, "The current password is not correct.");
            }
            if (!next.equals(text(update, "ConfirmPassword"))) {
                return invalid(400, "The new passwords do not match.");
            }
            if (next.equals(current) || next.length() < 8 || next.length() > 32
                    || !next.matches(".*[A-Za-z].*") || !next.matches(".*\\d.*")) {
                return invalid(400, "Choose a new password of 8 to 32 characters with a letter and a number.");
            }
            state.doc("signin").addProperty("password", next);
        }
        return Response.status(200);
    }

    // ---------------------------------------------------------------- cease and desist

    /**
     * The suppression of a card's account notifications: none, one the customer asked for
     * (Code "CUST": may be removed once the customer confirms with their initials) or one an
     * attorney asked for (Code "ATTY": may not be removed). Kept in "notifications" by card id.
     */
    private static Response suppressionGroup(Request request) {
        BankState state = request.state();
        String cardId = text(request.jsonObject(), "CardId");
        JsonObject card = state.card(cardId);
        if (card == null) {
            return invalid(404, "We could not find this account.");
        }
        JsonElement element = state.doc("notifications").get(cardId);
        JsonObject suppression = element == null ? null : element.getAsJsonObject();
        String code = suppression == null ? null : text(suppression, "Code");
        JsonObject body = new JsonObject();
        body.addProperty("IsRemovalForbidden", "ATTY".equals(code));
        body.addProperty("ShouldConfirmRemoval", "CUST".equals(code));
        body.addProperty("CreatedByAgentId", suppression == null ? 0 : 1042);
        body.addProperty("CreatedByAgentName", suppression == null ? null : "Customer Care");
        body.addProperty("CreditAccountId", card.get("CreditAccountId").getAsLong());
        body.addProperty("CustomerInitials", suppression == null ? null : text(suppression, "CustomerInitials"));
        body.addProperty("SuppressionGroupCode", code);
        body.addProperty("CreatedDate", suppression == null ? null : suppression.get("CreatedDate").getAsLong());
        body.addProperty("Misc2Value", (String) null);
        body.addProperty("DisplayCode", code);
        body.addProperty("IsSelectable", !"ATTY".equals(code));
        return Response.ok(body);
    }

    /**
     * Removes the customer's own suppression, signed with their initials (the customer's first
     * and last initials, in either case). An attorney's suppression stays.
     */
    private static Response setSuppressionGroup(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        String cardId = text(sent, "CardId");
        if (state.card(cardId) == null) {
            return invalid(404, "We could not find this account.");
        }
        String initials = "" + state.firstName.charAt(0) + state.lastName.charAt(0);
        synchronized (state) {
            JsonElement element = state.doc("notifications").get(cardId);
            String code = element == null ? null : text(element.getAsJsonObject(), "Code");
            if ("ATTY".equals(code)) {
                return invalid(403, "Notifications for this account cannot be resumed here.");
            }
            if (!initials.equalsIgnoreCase(text(sent, "CustomerInitials"))) {
                return invalid(400, "The initials do not match the account holder.");
            }
            state.doc("notifications").remove(cardId);
        }
        JsonObject body = new JsonObject();
        body.addProperty("Result", true);
        return Response.ok(body);
    }

}
