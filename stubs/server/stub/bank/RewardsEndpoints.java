/*
 * The bank API stand-in's rewards and documents endpoints (see BankApiServer), and the stand-ins
 * of the two outside sites these jobs reach: the rewards redemption site (web pages the app opens)
 * and the cash-back offers (loyalty) service.
 *
 * - Points and cash-back rewards: the rewards summary of a card (get_fiserv_rewards_summary_v2,
 *   shaped as the app's RewardsProduct), the cash-back summary (get_monetary_rewards, shaped as
 *   MonetaryRewardResponse) and the address of the redemption site (get_redemption_url). The
 *   redemption site (GET/POST /rewards/redeem) takes the points or cash back: a redemption lowers
 *   the balance and is listed in the card's redeemed rewards.
 * - Documents and statements: the e-sign documents of a card (esign_document by card id,
 *   get_documents by account for the sign-in token's calls; shaped as EsignDocumentsResponse), a
 *   PDF (esign_pdf2, statement_pdf2, get_document_content) or HTML document (esign_letter2, handed
 *   on by OffersEndpoints; get_document_content) as base64 bytes ({"byteData": ...}), the viewed
 *   date (update_view_date, update_document_viewdate), and paperless delivery: its status and terms
 *   (get_esign_offer_info, esign_offer_info), enrollment (enroll_esign) and opting out
 *   (turnoff_esign).
 * - Cash-back offers (outside loyalty service, /portal/edo/api/partners/...): the cardholder, the
 *   offers near a postal code or a location (radius, sort, categories, pages of 20), activating
 *   (boosting) an offer, and the cardholder's redemptions ("my savings"). An offer's shop opens
 *   in the app's web screen, which first signs the card on to the bank's web pages (POST
 *   /jumphost/api/command with no command: a web session cookie for a card of this customer).
 *
 * Where the data is kept in BankState:
 * - the cards: card 1001 earns points (RewardsProductType PNTS, a Six Flags points program), card
 *   1002 earns cash back (source code CBX5: the app treats it as an X5 card when its remote
 *   configuration lists that code in x5_cashback_reward_source_codes);
 * - doc("rewards"): per card id, Program (PNTS or CASH), ProductName, ProductId, Balance (points,
 *   or dollars of cash back), Earned and Redeemed (shaped as PointsEarned and PointsRedeemed,
 *   newest first), and for cash back AmountLast12Months' basis and RedemptionOption;
 * - doc("documents"): per card id, the document lists (shaped as EsignDocumentsResponse), and
 *   Paperless (Opted, EmailAddress, TermsVersion, TermsChanged, Hold: the bank refuses e-sign
 *   enrollment while a hold is set);
 * - doc("loyaltyOffers"): the loyalty service's cardholders (per credit account id), offers (shaped as
 *   AugeoOffer) and redemptions (shaped as Redemption).
 * All dates the app reads as numbers are epoch seconds.
 */
package stub.bank;

import static stub.bank.Request.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class RewardsEndpoints {

    private static final long DAY = 24 * 60 * 60;
    private static final ZoneId BANK_ZONE = ZoneId.of("America/Los_Angeles");

    /** The periods of a rewards summary request (the app's StatementPeriod, by ordinal). */
    private static final int SINCE_LAST_STATEMENT = 0;
    private static final int LAST_30_DAYS = 1;
    private static final int LAST_60_DAYS = 2;
    /** Points redemptions are always listed for the last 60 days (the app labels them so). */
    private static final int POINTS_REDEEMED_DAYS = 60;

    /** The points catalog of the redemption site: code, description, category, points. */
    private static final String[][] CATALOG = {
        {"SF1D", "Six Flags 1-Day Ticket", "Tickets", "5000"},
        {"SFSP", "Six Flags Season Pass", "Passes", "15000"},
        {"SFPK", "Six Flags Parking Pass", "Parking", "1500"},
    };

    /** The e-sign document lists of EsignDocumentsResponse, by the type codes the app uses. */
    private static final String[] DOCUMENT_LISTS = {
        "Statements", "StatementInserts", "AdverseActionNotices", "ChangeInTerms", "AnnualFeeNotices",
        "PrivacyNotices", "NachaLetters", "DelinquencyNotices", "EsignInformation", "CustomerLetters",
        "FraudLetters", "PaymentLetters", "ReturnedPaymentLetters", "FreeCLILetters", "PaidCLILetters",
        "CardholderAgreement", "SavingsStatement",
    };
    private static final int PDF = 0;
    private static final int HTML = 1;

    /** Postal codes the loyalty service knows, with their place and coordinates. */
    private static final Object[][] POSTAL_CODES = {
        {"89101", "Las Vegas, NV", 36.1727, -115.1410},
        {"89052", "Henderson, NV", 35.9933, -115.1021},
        {"89501", "Reno, NV", 39.5262, -119.8126},
        {"90012", "Los Angeles, CA", 34.0614, -118.2385},
    };
    private static final String PARTNER_CODE = "CONE";
    private static final int OFFERS_PAGE_SIZE = 20;

    private RewardsEndpoints() {
    }

    static void register(BankApiServer server) {
        seed(server.state());
        server.command("get_fiserv_rewards_summary_v2", RewardsEndpoints::rewardsSummary);
        server.command("get_monetary_rewards", RewardsEndpoints::monetaryRewards);
        server.command("get_redemption_url", RewardsEndpoints::redemptionUrl);
        server.route("GET", "/rewards/redeem", RewardsEndpoints::redemptionPage);
        server.route("POST", "/rewards/redeem", RewardsEndpoints::redeem);
        server.route("POST", "/jumphost/api/command", RewardsEndpoints::webAuth);
        server.command("esign_document", RewardsEndpoints::documents);
        server.command("get_documents", RewardsEndpoints::documentsByAccount);
        server.command("get_document_content", RewardsEndpoints::documentContent);
        server.command("update_document_viewdate", RewardsEndpoints::updateDocumentViewDate);
        server.command("esign_pdf2", RewardsEndpoints::documentPdf);
        server.command("statement_pdf2", RewardsEndpoints::statementPdf);
        server.command("update_view_date", RewardsEndpoints::updateViewDate);
        server.command("get_esign_offer_info", RewardsEndpoints::paperlessOffer);
        server.command("esign_offer_info", RewardsEndpoints::paperlessStatus);
        server.command("enroll_esign", RewardsEndpoints::enrollPaperless);
        server.command("turnoff_esign", RewardsEndpoints::turnOffPaperless);
        server.route("GET", "/portal/edo/api/partners/CONE/cardholders", RewardsEndpoints::cardholders);
        server.route("GET", "/portal/edo/api/partners/CONE/cardholders/{cardholderId}/offers",
                RewardsEndpoints::offers);
        server.route("GET", "/portal/edo/api/partners/CONE/cardholders/{cardholderId}/redemptions",
                RewardsEndpoints::mySavings);
        server.route("POST",
                "/portal/edo/api/partners/{partnerCode}/cardholders/{cardholderId}/offers/{dealNumber}/states/ACTIVE",
                RewardsEndpoints::activateOffer);
    }

    // ---- the test customer's rewards, documents and offers

    private static void seed(BankState state) {
        long now = Instant.now().getEpochSecond();
        JsonObject points = state.card("1001");
        points.addProperty("RewardsProductType", "PNTS");
        JsonObject cash = state.card("1002");
        cash.addProperty("RewardsProductType", "CASH");
        cash.addProperty("SourceCode", "CBX5");

        JsonObject program = new JsonObject();
        program.addProperty("Program", "PNTS");
        program.addProperty("ProductName", "Six Flags");
        program.addProperty("ProductId", "SF-PTS");
        program.addProperty("Description", "Earn 1 point for every dollar spent.");
        program.addProperty("EnrollmentDate", now - 400 * DAY);
        JsonArray earned = new JsonArray();
        earned.add(earned("Grocery Market", 84.12, 84, now - 2 * DAY, "Six Flags"));
        earned.add(earned("Fuel Station", 41.30, 41, now - 4 * DAY, "Six Flags"));
        earned.add(earned("Online Books", 19.99, 19, now - 9 * DAY, "Six Flags"));
        earned.add(earned("Theme Park Shop", 150.00, 150, now - 40 * DAY, "Six Flags"));
        earned.add(earned("Hotel Stay", 420.00, 420, now - 100 * DAY, "Six Flags"));
        program.add("Earned", earned);
        JsonArray redeemed = new JsonArray();
        redeemed.add(redeemed(state, "Six Flags", "Six Flags Parking Pass", "Parking", "Digital", 1500,
                "SFPK-" + state.nextId(), now - 50 * DAY));
        program.add("Redeemed", redeemed);
        program.addProperty("Balance", 12500.0);
        state.doc("rewards").add("1001", program);

        JsonObject cashBack = new JsonObject();
        cashBack.addProperty("Program", "CASH");
        cashBack.addProperty("ProductName", "Cash Back");
        cashBack.addProperty("ProductId", "CB-X5");
        cashBack.addProperty("Description", "Earn 1.5% cash back on every purchase.");
        cashBack.addProperty("EnrollmentDate", now - 400 * DAY);
        cashBack.addProperty("RedemptionOption", "Manual");
        JsonArray cashEarned = new JsonArray();
        cashEarned.add(earned("Grocery Market", 84.12, 1.26, now - 2 * DAY, "Cash Back"));
        cashEarned.add(earned("Fuel Station", 41.30, 0.62, now - 4 * DAY, "Cash Back"));
        cashEarned.add(earned("Online Books", 19.99, 0.30, now - 9 * DAY, "Cash Back"));
        cashEarned.add(earned("Home Supplies", 230.00, 3.45, now - 45 * DAY, "Cash Back"));
        cashEarned.add(earned("Electronics Outlet", 1200.00, 18.00, now - 120 * DAY, "Cash Back"));
        cashEarned.add(earned("Furniture Gallery", 2400.00, 36.00, now - 200 * DAY, "Cash Back"));
        cashBack.add("Earned", cashEarned);
        JsonArray cashRedeemed = new JsonArray();
        cashRedeemed.add(redeemed(state, "Cash Back", "Statement Credit", "Cash Back", "Statement Credit", 17.45,
                null, now - 80 * DAY));
        cashBack.add("Redeemed", cashRedeemed);
        cashBack.addProperty("Balance", 42.18);
        state.doc("rewards").add("1002", cashBack);

        for (JsonObject card : state.cards) {
            state.doc("documents").add(card.get("CardId").getAsString(), documents(state, card, now));
        }

        JsonObject offers = state.doc("loyaltyOffers");
        JsonObject cardholders = new JsonObject();
        long cardholderId = 880101;
        for (JsonObject card : state.cards) {
            JsonObject cardholder = new JsonObject();
            cardholder.addProperty("id", cardholderId++);
            cardholder.addProperty("partnerCode", PARTNER_CODE);
            cardholder.addProperty("postalCode", "89101");
            cardholder.addProperty("status", "ACTIVE");
            cardholder.addProperty("emailAddress", state.email);
            cardholder.addProperty("_resource", "cardholder");
            cardholders.add(card.get("CreditAccountId").getAsString(), cardholder);
        }
        offers.add("Cardholders", cardholders);
        JsonArray deals = new JsonArray();
        deals.add(deal(1001, "Bella Trattoria", "RESTAURANTS", "Restaurants", "In-Store", "PERCENTAGE", 0.10, 0.15,
                "CLICK_TO_ACTIVATE", now - 5 * DAY, store("1 Fremont St", "89101", 36.1700, -115.1440)));
        deals.add(deal(1002, "Green Basket Grocers", "GROCERY", "Grocery", "In-Store", "PERCENTAGE", 0.05, 0.05,
                "AUTO_ACTIVATE", now - 60 * DAY, store("2500 Green Valley Pkwy", "89052", 36.0190, -115.0870)));
        deals.add(deal(1003, "QuickFuel", "FUEL", "Fuel", "In-Store", "DOLLAR", 3.00, 5.00,
                "CLICK_TO_ACTIVATE", now - 3 * DAY, store("400 S Casino Center Blvd", "89101", 36.1650, -115.1470)));
        deals.add(deal(1004, "Sierra Outfitters", "SPORTING_GOODS", "Sporting Goods", "In-Store", "PERCENTAGE", 0.08,
                0.08, "AUTO_ACTIVATE", now - 90 * DAY, store("100 N Virginia St", "89501", 39.5270, -119.8130)));
        deals.add(deal(1005, "Cityline Travel", "TRAVEL", "Travel", "Online", "PERCENTAGE", 0.04, 0.06,
                "CLICK_TO_ACTIVATE", now - 30 * DAY, null));
        deals.add(deal(1006, "Pet Pantry", "PET", "Pet", "Online", "DOLLAR", 5.00, 5.00,
                "AUTO_ACTIVATE", now - 10 * DAY, null));
        deals.add(deal(1007, "Angel City Diner", "RESTAURANTS", "Restaurants", "In-Store", "PERCENTAGE", 0.12, 0.12,
                "AUTO_ACTIVATE", now - 50 * DAY, store("800 N Alameda St", "90012", 34.0560, -118.2370)));
        JsonArray offerList = new JsonArray();
        long offerId = 7001;
        for (JsonElement deal : deals) {
            JsonObject offer = new JsonObject();
            offer.addProperty("id", offerId++);
            offer.addProperty("partnerCode", PARTNER_CODE);
            offer.addProperty("status", "AVAILABLE");
            offer.add("networkDeal", deal.getAsJsonObject().get("networkDeal"));
            offer.add("storeLocations", deal.getAsJsonObject().get("storeLocations"));
            offer.addProperty("_resource", "offer");
            offerList.add(offer);
        }
        offers.add("Offers", offerList);
        // The cardholder's earlier cash back: one paid, one still pending (redeemed, not yet paid).
        JsonArray redemptions = new JsonArray();
        redemptions.add(redemption(offerList.get(1).getAsJsonObject(), 64.20, "PAID", now - 35 * DAY));
        redemptions.add(redemption(offerList.get(0).getAsJsonObject(), 48.00, "REDEEMED", now - 6 * DAY));
        offers.add("Redemptions", redemptions);
    }

    private static JsonObject earned(String merchant, double amount, double points, long date, String product) {
        JsonObject earned = new JsonObject();
        earned.addProperty("DateEarned", date);
        earned.addProperty("EarnedAmount", points);
        earned.addProperty("EarnedDescription", "Purchase");
        earned.addProperty("MerchantName", merchant);
        earned.addProperty("ProductDescription", product + " rewards");
        earned.addProperty("ProductId", product.replace(" ", "").toUpperCase(Locale.ROOT));
        earned.addProperty("ProductName", product);
        earned.addProperty("StatementDate", date);
        earned.addProperty("TransactionAmount", amount);
        return earned;
    }

    private static JsonObject redeemed(BankState state, String product, String description, String category,
            String type, double amount, String itemCode, long date) {
        JsonObject redeemed = new JsonObject();
        redeemed.addProperty("DateRedeemed", date);
        redeemed.addProperty("PointsRedeemed", amount);
        redeemed.addProperty("ProductDescription", product + " rewards");
        redeemed.addProperty("ProductId", "R" + state.nextId());
        redeemed.addProperty("ProductName", product);
        redeemed.addProperty("RedeemDescription", description);
        redeemed.addProperty("RedemptionCategory", category);
        redeemed.addProperty("RedemptionType", type);
        redeemed.addProperty("SupplierName", product);
        redeemed.addProperty("ItemCode", itemCode);
        return redeemed;
    }

    // ---- points and cash-back rewards

    private static JsonObject program(Request request) {
        JsonObject body = request.jsonObject();
        String cardId = body.has("CardId") && !body.get("CardId").isJsonNull() ? body.get("CardId").getAsString() : null;
        JsonObject rewards = request.state().doc("rewards");
        return cardId != null && rewards.has(cardId) ? rewards.getAsJsonObject(cardId) : null;
    }

    private static String cardId(Request request) {
        JsonObject body = request.jsonObject();
        return body.has("CardId") && !body.get("CardId").isJsonNull() ? body.get("CardId").getAsString() : "";
    }

    /**
     * The rewards summary of a card for the period the app asks for (PointsEarnedPeriod): the
     * rewards earned in it and their total; the rewards redeemed in it (points programs: always the
     * last 60 days); the current balance.
     */
    private static Response rewardsSummary(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject program = program(request);
            if (program == null) {
                return Response.error(404, "NoRewards", "This card has no rewards program.");
            }
            JsonObject body = request.jsonObject();
            int period = body.has("PointsEarnedPeriod") ? body.get("PointsEarnedPeriod").getAsInt() : LAST_30_DAYS;
            String cardId = body.get("CardId").getAsString();
            long since = periodStart(state, cardId, period);
            boolean points = "PNTS".equals(program.get("Program").getAsString());
            long redeemedSince = points ? Instant.now().getEpochSecond() - POINTS_REDEEMED_DAYS * DAY : since;
            JsonArray earned = since(program.getAsJsonArray("Earned"), "DateEarned", since);
            JsonArray redeemed = since(program.getAsJsonArray("Redeemed"), "DateRedeemed", redeemedSince);
            JsonObject product = new JsonObject();
            product.addProperty("CreditAccountId", state.card(cardId).get("CreditAccountId").getAsString());
            product.addProperty("CurrentPointsBalance", program.get("Balance").getAsDouble());
            product.add("PointsEarned", earned);
            product.add("PointsRedeemed", redeemed);
            product.addProperty("ProgramEnrollmentDate", program.get("EnrollmentDate").getAsLong());
            product.add("ProgramUnenrollmentDate", null);
            product.addProperty("RedemptionUrl", redemptionAddress(request, cardId));
            product.addProperty("RewardsProductDescription", program.get("Description").getAsString());
            product.addProperty("RewardsProductId", program.get("ProductId").getAsString());
            product.addProperty("RewardsProductName", program.get("ProductName").getAsString());
            product.addProperty("TotalRewardsEarned", round(sum(earned, "EarnedAmount")));
            product.addProperty("TotalRewardsExpired", 0.0);
            product.addProperty("TotalRewardsForfeited", 0.0);
            product.addProperty("TotalRewardsRedeemed", round(sum(redeemed, "PointsRedeemed")));
            return Response.ok(product);
        }
    }

    /** The cash-back summary of a card: what is available, what was earned (12 months, this year). */
    private static Response monetaryRewards(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject program = program(request);
            if (program == null || !"CASH".equals(program.get("Program").getAsString())) {
                return Response.error(404, "NoCashBack", "This card does not earn cash back.");
            }
            String cardId = cardId(request);
            long now = Instant.now().getEpochSecond();
            long yearStart = LocalDate.now(BANK_ZONE).withDayOfYear(1).atStartOfDay(BANK_ZONE).toEpochSecond();
            JsonArray earned = program.getAsJsonArray("Earned");
            JsonObject summary = new JsonObject();
            summary.addProperty("amountAccrued", program.get("Balance").getAsDouble());
            summary.addProperty("amountLast12Months", round(sum(since(earned, "DateEarned", now - 365 * DAY),
                    "EarnedAmount")));
            summary.addProperty("amountTotal", program.get("Balance").getAsDouble());
            summary.addProperty("amountYtd", round(sum(since(earned, "DateEarned", yearStart), "EarnedAmount")));
            summary.addProperty("creditAccountId", state.card(cardId).get("CreditAccountId").getAsLong());
            summary.addProperty("dateLastUpdated",
                    ZonedDateTime.now(BANK_ZONE).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            summary.addProperty("redemptionOption", program.get("RedemptionOption").getAsString());
            return Response.ok(summary);
        }
    }

    /** Where the customer redeems the rewards of a card (the redemption site's page for it). */
    private static Response redemptionUrl(Request request) {
        BankState state = request.state();
        synchronized (state) {
            if (program(request) == null) {
                return Response.error(404, "NoRewards", "This card has no rewards program.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("redemptionUrl", redemptionAddress(request, cardId(request)));
            return Response.ok(answer);
        }
    }

    private static String redemptionAddress(Request request, String cardId) {
        return "https://" + request.header("Host") + "/rewards/redeem?CardId=" + cardId;
    }

    /**
     * The bank's sign-on of a card into its web pages (the web screen asks for it, with the card
     * as the body and no command, before it loads a page such as an offer's shop): a web session
     * cookie for a card of this customer; any other card is refused.
     */
    private static Response webAuth(Request request) {
        if (request.state().card(cardId(request)) == null) {
            return Response.error(404, "CardNotFound", "This account was not found.");
        }
        return Response.status(200)
                .header("Set-Cookie", "web-session=" + request.state().nextId() + "; Secure; HttpOnly");
    }

    /** The redemption site: the points catalog, or the cash back to take as a statement credit. */
    private static Response redemptionPage(Request request) {
        BankState state = request.state();
        String cardId = request.param("CardId");
        synchronized (state) {
            JsonObject program = cardId == null ? null : state.doc("rewards").getAsJsonObject(cardId);
            if (program == null) {
                return page("Rewards", "<p>No rewards program was found for this card.</p>");
            }
            StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/rewards/redeem\">"
                    + "<input type=\"hidden\" name=\"CardId\" value=\"" + cardId + "\">");
            if ("PNTS".equals(program.get("Program").getAsString())) {
                form.append("<p>Available: ").append(points(program.get("Balance").getAsDouble()))
                        .append(" points</p>");
                for (String[] item : CATALOG) {
                    form.append("<label><input type=\"radio\" name=\"Item\" value=\"").append(item[0]).append("\">")
                            .append(item[1]).append(" - ").append(points(Double.parseDouble(item[3])))
                            .append(" points</label>");
                }
            } else {
                form.append("<p>Available: ").append(dollars(program.get("Balance").getAsDouble())).append("</p>")
                        .append("<label>Statement credit amount <input name=\"Amount\"></label>");
            }
            form.append("<button type=\"submit\">Redeem</button></form>");
            return page("Redeem " + program.get("ProductName").getAsString() + " rewards", form.toString());
        }
    }

    /**
     * Takes a redemption: a catalog item for points, a statement credit for cash back. Refused
     * when the card has fewer points or less cash back than it takes, or the amount is not a
     * positive amount of dollars and cents.
     */
    private static Response redeem(Request request) {
        BankState state = request.state();
        String cardId = request.param("CardId");
        synchronized (state) {
            JsonObject program = cardId == null ? null : state.doc("rewards").getAsJsonObject(cardId);
            if (program == null) {
                return page("Rewards", "<p>No rewards program was found for this card.</p>");
            }
            double balance = program.get("Balance").getAsDouble();
            long now = Instant.now().getEpochSecond();
            JsonObject redemption;
            if ("PNTS".equals(program.get("Program").getAsString())) {
                String[] item = catalogItem(request.param("Item"));
                if (item == null) {
                    return page("Not redeemed", "<p>Choose a reward.</p>");
                }
                double cost = Double.parseDouble(item[3]);
                if (cost > balance) {
                    return page("Not redeemed", "<p>You don't have enough points for the " + item[1] + ".</p>");
                }
                redemption = redeemed(state, program.get("ProductName").getAsString(), item[1], item[2], "Digital",
                        cost, item[0] + "-" + state.nextId(), now);
                program.addProperty("Balance", balance - cost);
            } else {
                String amountText = request.param("Amount") == null ? "" : request.param("Amount").trim();
                if (!amountText.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amountText) <= 0) {
                    return page("Not redeemed", "<p>Enter an amount in dollars and cents.</p>");
                }
                double amount = Double.parseDouble(amountText);
                if (amount > balance) {
                    return page("Not redeemed", "<p>You have " + dollars(balance) + " of cash back to redeem.</p>");
                }
                redemption = redeemed(state, program.get("ProductName").getAsString(), "Statement Credit",
                        "Cash Back", "Statement Credit", amount, null, now);
                program.addProperty("Balance", round(balance - amount));
            }
            JsonArray list = new JsonArray();
            list.add(redemption);
            list.addAll(program.getAsJsonArray("Redeemed"));
            program.add("Redeemed", list);
            return page("Redeemed", "<p>" + redemption.get("RedeemDescription").getAsString() + " redeemed.</p>");
        }
    }

    private static String[] catalogItem(String code) {
        for (String[] item : CATALOG) {
            if (item[0].equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The start of a period of the rewards summary: since the card's last statement, the last 30
     * or 60 days, or this calendar year.
     */
    private static long periodStart(BankState state, String cardId, int period) {
        long now = Instant.now().getEpochSecond();
        switch (period) {
            case SINCE_LAST_STATEMENT:
                JsonArray statements = state.doc("documents").getAsJsonObject(cardId).getAsJsonArray("Statements");
                return statements.size() == 0 ? now - 30 * DAY
                        : statements.get(0).getAsJsonObject().get("PostedDate").getAsLong();
            case LAST_30_DAYS:
                return now - 30 * DAY;
            case LAST_60_DAYS:
                return now - 60 * DAY;
            default:
                return LocalDate.now(BANK_ZONE).withDayOfYear(1).atStartOfDay(BANK_ZONE).toEpochSecond();
        }
    }

    private static JsonArray since(JsonArray entries, String dateField, long since) {
        JsonArray found = new JsonArray();
        for (JsonElement entry : entries) {
            if (entry.getAsJsonObject().get(dateField).getAsLong() >= since) {
                found.add(entry);
            }
        }
        return found;
    }

    private static double sum(JsonArray entries, String field) {
        double total = 0;
        for (JsonElement entry : entries) {
            total += entry.getAsJsonObject().get(field).getAsDouble();
        }
        return total;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String points(double points) {
        return String.format(Locale.US, "%,d", (long) points);
    }

    private static String dollars(double amount) {
        return String.format(Locale.US, "$%,.2f", amount);
    }

    private static Response page(String title, String body) {
        return Response.html("<html><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    // ---- documents and statements

    /**
     * The documents of a card: the last three monthly statements (the newest not yet viewed), a
     * change in terms notice and the e-sign disclosure (HTML), a privacy notice and the cardholder
     * agreement; the other lists are empty.
     */
    private static JsonObject documents(BankState state, JsonObject card, long now) {
        String cardId = card.get("CardId").getAsString();
        JsonObject documents = new JsonObject();
        for (String list : DOCUMENT_LISTS) {
            documents.add(list, new JsonArray());
        }
        LocalDate statementDay = LocalDate.now(BANK_ZONE).withDayOfMonth(5);
        if (statementDay.isAfter(LocalDate.now(BANK_ZONE))) {
            statementDay = statementDay.minusMonths(1);
        }
        for (int i = 0; i < 3; i++) {
            LocalDate day = statementDay.minusMonths(i);
            long posted = day.atStartOfDay(BANK_ZONE).toEpochSecond();
            documents.getAsJsonArray("Statements").add(document(state, 0, "Statement " + day.format(
                    DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US)), "STMT-" + cardId + "-" + day.format(
                    DateTimeFormatter.ofPattern("yyyyMM")), PDF, posted, i == 0 ? 0 : posted + 3 * DAY));
        }
        documents.getAsJsonArray("ChangeInTerms").add(document(state, 3, "Change in Terms Notice",
                "CIT-" + cardId, HTML, now - 20 * DAY, 0));
        documents.getAsJsonArray("PrivacyNotices").add(document(state, 5, "Privacy Notice",
                "PRIV-" + cardId, PDF, now - 200 * DAY, now - 190 * DAY));
        documents.getAsJsonArray("EsignInformation").add(document(state, 8, "Electronic Disclosure and Communication",
                "ESIGN-" + cardId, HTML, now - 400 * DAY, now - 399 * DAY));
        documents.getAsJsonArray("CardholderAgreement").add(document(state, 15, "Cardholder Agreement",
                "CHA-" + cardId, PDF, now - 400 * DAY, now - 399 * DAY));
        JsonObject paperless = new JsonObject();
        paperless.addProperty("Opted", false);
        paperless.addProperty("EmailAddress", state.email);
        paperless.addProperty("TermsVersion", "3");
        paperless.addProperty("TermsChanged", false);
        paperless.addProperty("Hold", false);
        documents.add("Paperless", paperless);
        return documents;
    }

    private static JsonObject document(BankState state, int type, String title, String name, int format, long posted,
            long viewed) {
        JsonObject document = new JsonObject();
        document.addProperty("DocumentId", "DOC" + state.nextId());
        document.addProperty("DocumentTitle", title);
        document.addProperty("DocumentType", type);
        document.addProperty("PostedDate", posted);
        document.addProperty("ViewedDate", viewed);
        document.addProperty("DocumentFormat", format);
        document.addProperty("DocumentName", name);
        return document;
    }

    private static JsonObject cardDocuments(Request request) {
        String cardId = cardId(request);
        JsonObject all = request.state().doc("documents");
        return all.has(cardId) ? all.getAsJsonObject(cardId) : null;
    }

    /** The e-sign documents of a card ({"CardId"}) and whether it gets them paperless. */
    private static Response documents(Request request) {
        BankState state = request.state();
        synchronized (state) {
            return documentsAnswer(cardDocuments(request));
        }
    }

    /**
     * The same, for the sign-in token's calls (get_documents): the account is named by its
     * encrypted credit account id, base64 encoded ({"CreditAccountId"}).
     */
    private static Response documentsByAccount(Request request) {
        BankState state = request.state();
        synchronized (state) {
            return documentsAnswer(accountDocuments(request));
        }
    }

    /** The documents of the card whose encrypted credit account id the request names (base64). */
    private static JsonObject accountDocuments(Request request) {
        String encoded = string(request.jsonObject(), "CreditAccountId");
        String account;
        try {
            account = encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            account = null;
        }
        for (JsonObject card : request.state().cards) {
            if (card.has("CreditAccountIdEncrypt") && card.get("CreditAccountIdEncrypt").getAsString().equals(account)) {
                return request.state().doc("documents").getAsJsonObject(card.get("CardId").getAsString());
            }
        }
        return null;
    }

    private static Response documentsAnswer(JsonObject documents) {
        if (documents == null) {
            return Response.error(404, "UnknownCard", "The card was not found.");
        }
        JsonObject answer = new JsonObject();
        for (String list : DOCUMENT_LISTS) {
            answer.add(list, documents.getAsJsonArray(list).deepCopy());
        }
        answer.add("Coupon", null);
        answer.addProperty("PaperlessDocumentOpted",
                documents.getAsJsonObject("Paperless").get("Opted").getAsBoolean());
        return Response.ok(answer);
    }

    /** Finds a document of any of the customer's cards by a field (DocumentName or DocumentId). */
    private static JsonObject findDocument(BankState state, String field, String value) {
        if (value == null) {
            return null;
        }
        for (String cardId : state.doc("documents").keySet()) {
            JsonObject documents = state.doc("documents").getAsJsonObject(cardId);
            for (String list : DOCUMENT_LISTS) {
                for (JsonElement document : documents.getAsJsonArray(list)) {
                    if (value.equals(document.getAsJsonObject().get(field).getAsString())) {
                        return document.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A PDF document by its name ({"Name", "DocumentType"}), as base64 bytes. */
    private static Response documentPdf(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject body = request.jsonObject();
            JsonObject document = findDocument(state, "DocumentName", string(body, "Name"));
            if (document == null) {
                // The cardholder agreement is asked for by its id.
                document = findDocument(state, "DocumentId", string(body, "Name"));
            }
            if (document == null || document.get("DocumentFormat").getAsInt() != PDF) {
                return Response.error(404, "NoDocument", "The document was not found.");
            }
            return byteData(pdf(document.get("DocumentTitle").getAsString()).getBytes(StandardCharsets.US_ASCII));
        }
    }

    /** A document by its name ({"DocumentName", "Type"}), for the sign-in token's calls. */
    private static Response documentContent(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject document = findDocument(state, "DocumentName", string(request.jsonObject(), "DocumentName"));
            if (document == null) {
                document = findDocument(state, "DocumentId", string(request.jsonObject(), "DocumentName"));
            }
            if (document == null) {
                return Response.error(404, "NoDocument", "The document was not found.");
            }
            String title = document.get("DocumentTitle").getAsString();
            return document.get("DocumentFormat").getAsInt() == PDF
                    ? byteData(pdf(title).getBytes(StandardCharsets.US_ASCII))
                    : byteData(html(title).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A statement by card and statement id (a statement document's DocumentId, or a StatementId of
     * the statements list), as base64 PDF bytes.
     */
    private static Response statementPdf(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject body = request.jsonObject();
            JsonObject documents = cardDocuments(request);
            String statementId = string(body, "StatementId");
            if (documents != null) {
                for (JsonElement statement : documents.getAsJsonArray("Statements")) {
                    if (statement.getAsJsonObject().get("DocumentId").getAsString().equals(statementId)) {
                        return byteData(pdf(statement.getAsJsonObject().get("DocumentTitle").getAsString())
                                .getBytes(StandardCharsets.US_ASCII));
                    }
                }
            }
            // The statements list of the home screen (HomeEndpoints' doc("statements")).
            JsonObject listed = state.doc("statements");
            String cardId = cardId(request);
            if (statementId != null && listed.has(cardId)) {
                for (JsonElement statement : listed.getAsJsonArray(cardId)) {
                    if (statementId.equals(statement.getAsJsonObject().get("StatementId").getAsString())) {
                        String ending = LocalDate.ofInstant(Instant.ofEpochSecond(statement.getAsJsonObject()
                                .get("StatementEndingDate").getAsLong()), BANK_ZONE).toString();
                        return byteData(pdf("Statement ending " + ending).getBytes(StandardCharsets.US_ASCII));
                    }
                }
            }
            return Response.error(404, "NoStatement", "The statement was not found.");
        }
    }

    /**
     * An HTML document ({"CardId", "Name", "DocumentId"}), as base64 bytes; null when it is not
     * one of the customer's documents. esign_letter2 is registered by OffersEndpoints (letters),
     * which hands on the ids it doesn't hold to this.
     */
    static Response documentHtml(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject body = request.jsonObject();
            JsonObject document = findDocument(state, "DocumentId", string(body, "DocumentId"));
            if (document == null) {
                document = findDocument(state, "DocumentName", string(body, "Name"));
            }
            if (document == null || document.get("DocumentFormat").getAsInt() != HTML) {
                return null;
            }
            return byteData(html(document.get("DocumentTitle").getAsString()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String html(String title) {
        return "<html><body><h1>" + title + "</h1><p>" + title + " for your credit card account.</p></body></html>";
    }

    private static Response byteData(byte[] bytes) {
        JsonObject answer = new JsonObject();
        answer.addProperty("byteData", Base64.getEncoder().encodeToString(bytes));
        return Response.ok(answer);
    }

    /** Records when a document ({"DocumentId", "DocumentType"}) was first viewed. */
    private static Response updateViewDate(Request request) {
        BankState state = request.state();
        synchronized (state) {
            return viewed(findDocument(state, "DocumentId", string(request.jsonObject(), "DocumentId")));
        }
    }

    /** The same for the sign-in token's calls, which name the document ({"DocumentId": its name, "Type"}). */
    private static Response updateDocumentViewDate(Request request) {
        BankState state = request.state();
        synchronized (state) {
            String name = string(request.jsonObject(), "DocumentId");
            JsonObject document = findDocument(state, "DocumentName", name);
            return viewed(document != null ? document : findDocument(state, "DocumentId", name));
        }
    }

    private static Response viewed(JsonObject document) {
        if (document == null) {
            return Response.error(404, "NoDocument", "The document was not found.");
        }
        if (document.get("ViewedDate").getAsLong() <= 0) {
            document.addProperty("ViewedDate", Instant.now().getEpochSecond());
        }
        return Response.status(200);
    }

    /**
     * A one-page PDF showing the title, all ASCII (the offsets of its cross-reference table are
     * byte offsets).
     */
    static String pdf(String title) {
        String text = "BT /F1 20 Tf 72 720 Td (" + title.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }

    // ---- paperless delivery (e-sign)

    private static String terms(String version) {
        return "<html><body><h1>Electronic Disclosure and Communication</h1><p>Version " + version
                + ". You agree to receive your statements and notices electronically.</p></body></html>";
    }

    /** Whether the card gets its documents paperless, the e-mail they go to, and the terms (base64). */
    private static Response paperlessOffer(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject documents = cardDocuments(request);
            if (documents == null) {
                return Response.error(404, "UnknownCard", "The card was not found.");
            }
            JsonObject paperless = documents.getAsJsonObject("Paperless");
            String version = paperless.get("TermsVersion").getAsString();
            JsonObject answer = new JsonObject();
            answer.addProperty("EmailAddress", paperless.get("EmailAddress").getAsString());
            answer.addProperty("EsignTermsChanged", paperless.get("TermsChanged").getAsBoolean());
            answer.addProperty("PaperlessDocumentOpted", paperless.get("Opted").getAsBoolean());
            answer.addProperty("TermsAndCondition",
                    Base64.getEncoder().encodeToString(terms(version).getBytes(StandardCharsets.UTF_8)));
            answer.addProperty("CurrentVersion", version);
            return Response.ok(answer);
        }
    }

    /** Whether the account (base64 encrypted credit account id) gets its documents paperless, and where. */
    private static Response paperlessStatus(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject documents = accountDocuments(request);
            if (documents == null) {
                return Response.error(404, "UnknownAccount", "The account was not found.");
            }
            JsonObject paperless = documents.getAsJsonObject("Paperless");
            JsonObject answer = new JsonObject();
            answer.addProperty("IsEnrolled", paperless.get("Opted").getAsBoolean());
            answer.addProperty("EmailAddress", paperless.get("EmailAddress").getAsString());
            return Response.ok(answer);
        }
    }

    /**
     * Enrolls the card in paperless delivery to the e-mail address given ({"CardId",
     * "EmailAddress", ...}). Refused (400) for an address that is not an e-mail address, and (409)
     * while the account has an e-sign hold.
     */
    private static Response enrollPaperless(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject documents = cardDocuments(request);
            if (documents == null) {
                return Response.error(404, "UnknownCard", "The card was not found.");
            }
            JsonObject paperless = documents.getAsJsonObject("Paperless");
            String email = string(request.jsonObject(), "EmailAddress");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                return Response.error(400, "InvalidEmail", "Enter a valid e-mail address.");
            }
            if (paperless.get("Hold").getAsBoolean()) {
                return Response.error(409, "EsignHold", "Paperless delivery can't be turned on for this account.");
            }
            paperless.addProperty("Opted", true);
            paperless.addProperty("EmailAddress", email);
            paperless.addProperty("TermsChanged", false);
            return Response.status(200);
        }
    }

    /** Turns paperless delivery off ({"CardId", "EmailAddress"}): paper documents again. */
    private static Response turnOffPaperless(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject documents = cardDocuments(request);
            if (documents == null) {
                return Response.error(404, "UnknownCard", "The card was not found.");
            }
            documents.getAsJsonObject("Paperless").addProperty("Opted", false);
            return Response.status(200);
        }
    }

    // ---- cash-back offers (the outside loyalty service)

    private static JsonObject deal(long number, String merchant, String category, String categoryMessage,
            String usage, String amountType, double amount, double activatedAmount, String activation, long start,
            JsonObject store) {
        JsonObject merchantCategory = new JsonObject();
        merchantCategory.addProperty("messageCode", "category." + category.toLowerCase(Locale.ROOT));
        merchantCategory.addProperty("message", categoryMessage);
        merchantCategory.addProperty("name", category);
        JsonObject deal = new JsonObject();
        deal.addProperty("amount", amount);
        String shown = "PERCENTAGE".equals(amountType) ? (int) Math.round(amount * 100) + "%" : dollars(amount);
        deal.addProperty("headline", shown + " cash back at " + merchant);
        deal.addProperty("description", "Earn " + shown + " cash back when you pay with your card.");
        deal.addProperty("fullPrewardDetails", "Earn " + shown + " cash back on purchases at " + merchant
                + ". Cash back is credited within 30 days.");
        deal.addProperty("merchantName", merchant);
        deal.addProperty("merchantWebsite", "https://" + merchant.toLowerCase(Locale.ROOT).replace(" ", "")
                + ".example");
        deal.add("merchantCategory", merchantCategory);
        deal.addProperty("merchantLogoSmall", "");
        deal.addProperty("merchantLogoLarge", "");
        deal.add("targetingTags", new JsonArray());
        deal.addProperty("awardUsageType", usage);
        deal.addProperty("startDate", LocalDate.ofInstant(Instant.ofEpochSecond(start), BANK_ZONE).toString());
        deal.addProperty("networkDealNumber", number);
        deal.addProperty("activationType", activation);
        deal.addProperty("activatedAmount", activatedAmount);
        deal.addProperty("unactivatedAmount", amount);
        deal.addProperty("awardAmountType", amountType);
        JsonObject entry = new JsonObject();
        entry.add("networkDeal", deal);
        JsonArray stores = new JsonArray();
        if (store != null) {
            stores.add(store);
        }
        entry.add("storeLocations", stores);
        return entry;
    }

    private static JsonObject store(String address, String postalCode, double latitude, double longitude) {
        JsonObject store = new JsonObject();
        store.addProperty("id", postalCode.hashCode() & 0xffff);
        store.addProperty("address1", address);
        store.addProperty("address2", "");
        store.addProperty("postalCode", postalCode);
        store.addProperty("latitude", latitude);
        store.addProperty("longitude", longitude);
        store.addProperty("distance", 0.0);
        Object[] place = postalCode(postalCode);
        String[] cityState = ((String) place[1]).split(", ");
        store.addProperty("locality", cityState[0]);
        store.addProperty("adminAreaLevelOne", cityState[1]);
        store.addProperty("storeName", address);
        return store;
    }

    private static JsonObject redemption(JsonObject offer, double transactionAmount, String status, long date) {
        JsonObject deal = offer.getAsJsonObject("networkDeal");
        double rate = deal.get("amount").getAsDouble();
        double credit = "PERCENTAGE".equals(deal.get("awardAmountType").getAsString())
                ? round(transactionAmount * rate) : rate;
        String time = ZonedDateTime.ofInstant(Instant.ofEpochSecond(date), BANK_ZONE)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        JsonObject redemption = new JsonObject();
        redemption.addProperty("partnerCode", PARTNER_CODE);
        redemption.addProperty("transactionDateTime", time);
        redemption.addProperty("transactionAmount", transactionAmount);
        redemption.addProperty("offerNumber", deal.get("networkDealNumber").getAsLong());
        redemption.addProperty("creditAmount", credit);
        redemption.addProperty("redemptionDateTime", time);
        redemption.add("lastFourDigits", null);
        redemption.add("networkDeal", deal);
        redemption.addProperty("status", status);
        redemption.addProperty("_resource", "redemption");
        return redemption;
    }

    private static Object[] postalCode(String code) {
        for (Object[] place : POSTAL_CODES) {
            if (place[0].equals(code)) {
                return place;
            }
        }
        return null;
    }

    private static JsonObject cardholder(BankState state, String cardholderId) {
        JsonObject cardholders = state.doc("loyaltyOffers").getAsJsonObject("Cardholders");
        for (String key : cardholders.keySet()) {
            if (cardholders.getAsJsonObject(key).get("id").getAsString().equals(cardholderId)) {
                return cardholders.getAsJsonObject(key);
            }
        }
        return null;
    }

    private static JsonObject page(int totalPages, int totalElements) {
        JsonObject page = new JsonObject();
        page.addProperty("totalPages", totalPages);
        page.addProperty("totalElements", totalElements);
        return page;
    }

    private static JsonArray categories(JsonArray offers) {
        JsonArray categories = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonElement offer : offers) {
            JsonObject category = offer.getAsJsonObject().getAsJsonObject("networkDeal")
                    .getAsJsonObject("merchantCategory");
            if (!names.contains(category.get("name").getAsString())) {
                names.add(category.get("name").getAsString());
                categories.add(category);
            }
        }
        return categories;
    }

    /** The loyalty service's cardholder of a credit account (externalId = CreditAccountId). */
    private static Response cardholders(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject all = state.doc("loyaltyOffers").getAsJsonObject("Cardholders");
            String externalId = request.param("externalId");
            JsonArray found = new JsonArray();
            if (externalId != null && all.has(externalId)) {
                found.add(all.getAsJsonObject(externalId));
            }
            JsonObject answer = new JsonObject();
            answer.add("cardholders", found);
            answer.add("_links", new JsonArray());
            answer.add("_page", page(1, found.size()));
            answer.addProperty("_resource", "cardholders");
            return Response.ok(answer);
        }
    }

    /**
     * The offers of a cardholder near a postal code (the cardholder's own when none is given) or a
     * location, within the radius in miles: in-store offers with a store in range (its distance
     * set), online offers always; only the categories asked for; sorted by merchant name, distance
     * or boosted offers first; in pages of 20 (page counts from 0). An unknown postal code is
     * refused (400).
     */
    private static Response offers(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject cardholder = cardholder(state, request.pathParam("cardholderId"));
            if (cardholder == null) {
                return Response.json(404, "{\"message\":\"Cardholder not found\"}");
            }
            double latitude;
            double longitude;
            String lat = request.param("latitude");
            String lng = request.param("longitude");
            if (lat != null && lng != null && Double.parseDouble(lat) != 0.0 && Double.parseDouble(lng) != 0.0) {
                latitude = Double.parseDouble(lat);
                longitude = Double.parseDouble(lng);
            } else {
                String postal = request.param("postalCode");
                if (postal == null || postal.isEmpty()) {
                    postal = cardholder.get("postalCode").getAsString();
                }
                Object[] place = postalCode(postal);
                if (place == null) {
                    return Response.json(400, "{\"message\":\"Unknown postal code " + postal + "\"}");
                }
                latitude = (Double) place[2];
                longitude = (Double) place[3];
            }
            double radius = request.param("radius") == null ? 50 : Double.parseDouble(request.param("radius"));
            List<String> categories = request.params("categories");
            JsonArray all = state.doc("loyaltyOffers").getAsJsonArray("Offers");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : all) {
                JsonObject offer = element.getAsJsonObject().deepCopy();
                JsonObject deal = offer.getAsJsonObject("networkDeal");
                if (!categories.isEmpty() && !categories.contains("")
                        && !categories.contains(deal.getAsJsonObject("merchantCategory").get("name").getAsString())) {
                    continue;
                }
                JsonArray inRange = new JsonArray();
                for (JsonElement store : offer.getAsJsonArray("storeLocations")) {
                    JsonObject location = store.getAsJsonObject();
                    double miles = miles(latitude, longitude, location.get("latitude").getAsDouble(),
                            location.get("longitude").getAsDouble());
                    location.addProperty("distance", Math.round(miles * 10) / 10.0);
                    if (miles <= radius || radius >= 50) {
                        inRange.add(location);
                    }
                }
                boolean online = "Online".equals(deal.get("awardUsageType").getAsString());
                if (!online && inRange.size() == 0) {
                    continue;
                }
                offer.addProperty("cardholderId", cardholder.get("id").getAsLong());
                offer.add("storeLocations", inRange);
                found.add(offer);
            }
            String sort = request.param("sort") == null ? "NAME" : request.param("sort");
            Comparator<JsonObject> byName = Comparator.comparing(
                    offer -> offer.getAsJsonObject("networkDeal").get("merchantName").getAsString());
            if ("DISTANCE".equals(sort)) {
                found.sort(Comparator.comparingDouble(RewardsEndpoints::nearest).thenComparing(byName));
            } else if ("BOOSTED_OFFERS".equals(sort)) {
                found.sort(Comparator.comparing((JsonObject offer) -> !"CLICK_TO_ACTIVATE".equals(
                        offer.getAsJsonObject("networkDeal").get("activationType").getAsString()))
                        .thenComparing(byName));
            } else {
                found.sort(byName);
            }
            int pageNumber = request.param("page") == null ? 0 : Integer.parseInt(request.param("page"));
            int totalPages = Math.max(1, (found.size() + OFFERS_PAGE_SIZE - 1) / OFFERS_PAGE_SIZE);
            JsonArray offers = new JsonArray();
            for (int i = pageNumber * OFFERS_PAGE_SIZE; i < Math.min(found.size(), (pageNumber + 1) * OFFERS_PAGE_SIZE);
                    i++) {
                offers.add(found.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", categories(all));
            answer.add("offers", offers);
            answer.add("_page", page(totalPages, found.size()));
            answer.add("_links", new JsonArray());
            answer.addProperty("_resource", "offers");
            return Response.ok(answer);
        }
    }

    private static double nearest(JsonObject offer) {
        double nearest = Double.MAX_VALUE;
        for (JsonElement store : offer.getAsJsonArray("storeLocations")) {
            nearest = Math.min(nearest, store.getAsJsonObject().get("distance").getAsDouble());
        }
        return nearest;
    }

    /** Great-circle distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Activates (boosts) a click-to-activate offer for the cardholder: the offer is assigned to
     * them and earns its activated amount. Other offers can't be activated (400).
     */
    private static Response activateOffer(Request request) {
        BankState state = request.state();
        synchronized (state) {
            if (cardholder(state, request.pathParam("cardholderId")) == null) {
                return Response.json(404, "{\"message\":\"Cardholder not found\"}");
            }
            for (JsonElement element : state.doc("loyaltyOffers").getAsJsonArray("Offers")) {
                JsonObject offer = element.getAsJsonObject();
                JsonObject deal = offer.getAsJsonObject("networkDeal");
                if (deal.get("networkDealNumber").getAsString().equals(request.pathParam("dealNumber"))) {
                    if (!"CLICK_TO_ACTIVATE".equals(deal.get("activationType").getAsString())) {
                        return Response.json(400, "{\"message\":\"This offer can't be activated\"}");
                    }
                    offer.addProperty("status", "ASSIGNED");
                    JsonObject answer = new JsonObject();
                    answer.addProperty("state", "ACTIVE");
                    answer.add("_links", new JsonArray());
                    answer.addProperty("_resource", "offerState");
                    return Response.ok(answer);
                }
            }
            return Response.json(404, "{\"message\":\"Offer not found\"}");
        }
    }

    /** The cardholder's cash back from offers: each redemption, and the paid and pending totals. */
    private static Response mySavings(Request request) {
        BankState state = request.state();
        synchronized (state) {
            if (cardholder(state, request.pathParam("cardholderId")) == null) {
                return Response.json(404, "{\"message\":\"Cardholder not found\"}");
            }
            JsonArray redemptions = state.doc("loyaltyOffers").getAsJsonArray("Redemptions");
            double paid = 0;
            double pending = 0;
            for (JsonElement element : redemptions) {
                JsonObject redemption = element.getAsJsonObject();
                if ("PAID".equals(redemption.get("status").getAsString())) {
                    paid += redemption.get("creditAmount").getAsDouble();
                } else {
                    pending += redemption.get("creditAmount").getAsDouble();
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", categories(state.doc("loyaltyOffers").getAsJsonArray("Offers")));
            answer.addProperty("totalRedemptions", redemptions.size());
            answer.addProperty("paidAndNonBillableRedemptionsCreditAmount", round(paid));
            answer.addProperty("paidRedemptionsCreditAmount", round(paid));
            answer.addProperty("redeemedRedemptionsCreditAmount", round(pending));
            answer.add("redemptions", redemptions.deepCopy());
            answer.add("_links", new JsonArray());
            answer.addProperty("_resource", "redemptions");
            answer.add("_page", page(1, redemptions.size()));
            return Response.ok(answer);
        }
    }
}
