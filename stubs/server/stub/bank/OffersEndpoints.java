/*
 * The bank API stand-in's endpoints for offers and features (see BankApiServer): the offers of
 * each card and their dispositions, the additional account application (offer, content, submit,
 * decision, decline letter and its e-sign consent), the credit line increase (request, decision,
 * letter and e-sign consent), credit protection (offer, enrolment), authorized users, premium card
 * designs, account reinstatement (income, card expiry, mailing address, reinstatement) and the
 * bank's web pages the app opens in a WebView (served as HTML).
 *
 * Data kept in BankState:
 * - doc("offers"): per card id, the card's offers shaped as the app's Offer (Type, Title,
 *   ShortDescription, PropositionId, InteractionId, ActionItems, CreditLineIncreaseDetails,
 *   ProductGroupName, MultiAccountOfferID); an accepted offer is taken off its card;
 * - doc("dispositions").List: the dispositions the app logged (card, offer, disposition);
 * - doc("applications").List: the additional account applications (ApplicationId, CardId,
 *   Income, Status, AuthorizedUser, CreditProtection, ApplicantESignInterest, PersonalInformation);
 * - doc("profile"): the customer's DateOfBirth, HomeAddress and MobileAddress, which an
 *   application asks for while the bank does not hold them, and keeps;
 * - doc("letters"): per letter id, the letter (decline letters of applications and credit line
 *   requests) as HTML, and whether its e-sign consent was given;
 * - doc("creditLineRequests").List: the credit line increase requests and their decisions; an
 *   approval raises the card's CreditLimit and AvailableCredit;
 * - doc("creditProtection"): per card id, IsEnrolled, EnrolledDate (epoch ms) and Initials;
 * - doc("authorizedUsers"): per card id, the authorized users added (Name, IsSpouse, DOB);
 * - doc("premiumCards"): per card id, the chosen design's Code;
 * - doc("reinstatement"): per card id, the income attempts left, the validated income and
 *   address, and whether the account was reinstated (the card's IsReinstated).
 */
package stub.bank;

import static stub.bank.Request.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

final class OffersEndpoints {

    /** The yearly income an additional account asks for at least. */
    private static final double SECOND_ACCOUNT_INCOME_THRESHOLD = 20000;
    private static final long SECOND_ACCOUNT_CREDIT_LINE = 1500;
    /** The monthly income a credit line increase asks for at least. */
    private static final double CLI_MINIMUM_MONTHLY_INCOME = 1500;
    private static final double CLI_APPROVED_AMOUNT = 500;
    /** The yearly income a reinstatement asks for at least, and how many tries the customer has. */
    private static final double REINSTATE_MINIMUM_INCOME = 12000;
    private static final int REINSTATE_INCOME_ATTEMPTS = 3;
    private static final String SECOND_ACCOUNT_PRODUCT = "Platinum Visa";

    private OffersEndpoints() {
    }

    static void register(BankApiServer server) {
        server.command("get_all_offers_v1", OffersEndpoints::offers);
        server.command("log_dispositions", OffersEndpoints::logDisposition);
        server.command("get_multiple_account_v1", OffersEndpoints::secondAccountOffer);
        server.command("submit_multiple_account_v1", OffersEndpoints::submitSecondAccount);
        server.route("GET", "/v1/e3/cha/content/{flowType}/{code}", OffersEndpoints::chaContent);
        server.route("GET", "/jumphost/api/v1/e3/cha/content/{flowType}/{code}", OffersEndpoints::chaContent);
        server.route("GET", "/v1/e3/esign/content", OffersEndpoints::eSignContent);
        server.route("GET", "/jumphost/api/v1/e3/esign/content", OffersEndpoints::eSignContent);
        server.command("esign_letter2", OffersEndpoints::letter);
        server.command("set_esign_consent_second_account", OffersEndpoints::secondAccountConsent);
        server.command("set_esign_consent_cli", OffersEndpoints::cliConsent);
        server.command("request_credit_line_increase", OffersEndpoints::creditLineIncrease);
        server.command("get_credit_protection_offer_static_content", OffersEndpoints::creditProtectionOffer);
        server.command("submit_credit_protection_enrollment", OffersEndpoints::creditProtectionEnrollment);
        server.command("get_authorized_user_info", OffersEndpoints::authorizedUserInfo);
        server.command("add_authorized_user", OffersEndpoints::addAuthorizedUser);
        server.command("get_premium_card_designs", OffersEndpoints::premiumCardDesigns);
        server.command("upgrade_premium_card_design", OffersEndpoints::upgradePremiumCard);
        server.command("get_plastic_Design", OffersEndpoints::plasticDesign);
        server.command("validate_income", OffersEndpoints::validateIncome);
        server.command("is_card_expired", OffersEndpoints::cardExpired);
        server.command("validate_mailing_address", OffersEndpoints::validateMailingAddress);
        server.command("reinstate_account", OffersEndpoints::reinstateAccount);
        server.route("GET", "/docs/{name}", OffersEndpoints::document);
        server.route("GET", "/web/WebSitePinNowPage", OffersEndpoints::webPage);
        server.route("GET", "/web/WebSiteBalanceTransfersPage", OffersEndpoints::webPage);
        // The same pages under the app's base URL (BASE_URL + the login-redirect's path).
        server.route("GET", "/jumphost/api/web/WebSitePinNowPage", OffersEndpoints::webPage);
        server.route("GET", "/jumphost/api/web/WebSiteBalanceTransfersPage", OffersEndpoints::webPage);
    }

    // ---- offers

    /** The offers of the request's card, as the app's OfferResponse. */
    private static Response offers(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        synchronized (state) {
            answer.add("Offers", offersOf(state, card).deepCopy());
        }
        answer.addProperty("InteractionId", "I" + card.get("CardId").getAsString());
        answer.add("ServiceMessages", new JsonArray());
        return Response.ok(answer);
    }

    /** The offers of a card, made the first time they are asked for. */
    static JsonArray offersOf(BankState state, JsonObject card) {
        JsonObject offers = state.doc("offers");
        String cardId = card.get("CardId").getAsString();
        if (!offers.has(cardId)) {
            JsonArray list = new JsonArray();
            if ("1001".equals(cardId)) {
                JsonObject cli = offer(cardId, "CREDITLINEINCREASE", "Credit Line Increase",
                        "You are pre-approved for a higher credit line.", "Learn More");
                JsonObject details = new JsonObject();
                details.addProperty("ApprovedAmount", CLI_APPROVED_AMOUNT);
                details.addProperty("AssignedFee", 0.0);
                details.addProperty("DisplayThreshold", 500.0);
                details.addProperty("MinimumThreshold", CLI_MINIMUM_MONTHLY_INCOME);
                details.addProperty("CustomerThreshold", CLI_MINIMUM_MONTHLY_INCOME);
                cli.add("CreditLineIncreaseDetails", details);
                list.add(cli);
                list.add(offer(cardId, "CREDITPROTECTION", "Credit Protection",
                        "Protect your account if the unexpected happens.", "Learn More"));
                list.add(offer(cardId, "AUTHORIZEDUSER", "Add an Authorized User",
                        "Share your account with someone you trust.", "Add Now"));
                list.add(offer(cardId, "PREMIUMCARD", "Upgrade Your Card Design",
                        "Choose a new look for your card.", "Upgrade Now"));
                list.add(offer(cardId, "BALANCETRANSFERAPR", "Balance Transfer",
                        "Move a balance from another card at a low rate.", "Learn More"));
                JsonObject second = offer(cardId, "MULTIPLEACCOUNTC1BVISA", "Get an Additional Account",
                        "You are pre-qualified for another card.", "Accept Today");
                second.addProperty("ProductGroupName", SECOND_ACCOUNT_PRODUCT);
                second.addProperty("MultiAccountOfferID", 77);
                list.add(second);
            } else {
                list.add(offer(cardId, "ACCOUNTREINSTATEMENT", "Reinstate Your Account",
                        "Your account can be reinstated.", "Get Started"));
            }
            offers.add(cardId, list);
        }
        return offers.getAsJsonArray(cardId);
    }

    private static JsonObject offer(String cardId, String type, String title, String description, String action) {
        JsonObject offer = new JsonObject();
        offer.addProperty("Type", type);
        offer.addProperty("Title", title);
        offer.addProperty("ShortDescription", description);
        offer.addProperty("PropositionId", "P-" + type + "-" + cardId);
        offer.addProperty("InteractionId", "I" + cardId);
        JsonArray actions = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("ActionTitle", action);
        item.addProperty("Disposition", "Accepted");
        item.addProperty("TriggersFulfillmentProcess", true);
        item.addProperty("Url", "");
        actions.add(item);
        offer.add("ActionItems", actions);
        return offer;
    }

    /** Takes the card's offer of the given type off the list (it has been taken up). */
    private static void removeOffer(BankState state, JsonObject card, String type) {
        JsonArray offers = offersOf(state, card);
        for (int i = offers.size() - 1; i >= 0; i--) {
            if (type.equalsIgnoreCase(offers.get(i).getAsJsonObject().get("Type").getAsString())) {
                offers.remove(i);
            }
        }
    }

    /** Keeps what the customer did with an offer. */
    private static Response logDisposition(Request request) {
        JsonObject sent = request.jsonObject();
        synchronized (request.state()) {
            JsonArray list = list(request.state().doc("dispositions"));
            list.add(sent);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", "Success");
        return Response.ok(answer);
    }

    // ---- additional account

    /** The additional account the card's offer stands for, as the app's SecondAccountResponse. */
    private static Response secondAccountOffer(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        // The customer's name, as the bank writes it: "LAST, FIRST".
        answer.addProperty("Name", (Request.text(card, "LastName") + ", " + Request.text(card, "FirstName"))
                .toUpperCase(Locale.US));
        answer.addProperty("Programcode", "VISA39");
        answer.addProperty("CampaignType", "MAF");
        answer.addProperty("AdditionalAccountCreditLine", SECOND_ACCOUNT_CREDIT_LINE);
        answer.addProperty("TotalDebt", 0.0);
        answer.addProperty("NetCashThreshold", 0.0);
        answer.addProperty("IncomeThreshold", SECOND_ACCOUNT_INCOME_THRESHOLD);
        answer.addProperty("AgeThreshold", 18);
        // The application asks for what the bank does not hold of the customer yet.
        JsonObject profile = request.state().doc("profile");
        boolean dob;
        boolean home;
        boolean phone;
        synchronized (request.state()) {
            dob = !profile.has("DateOfBirth");
            home = !profile.has("HomeAddress");
            phone = profile.has("MobileAddress") && Request.text(profile, "MobileAddress").isEmpty();
        }
        JsonObject personal = new JsonObject();
        personal.addProperty("IsDateOfBirthRequired", dob);
        personal.addProperty("IsHomeAddressRequired", home);
        personal.addProperty("IsPersonalInformationRequired", dob || home || phone);
        personal.addProperty("IsPhoneNumberRequired", phone);
        answer.add("RequiredPersonalInformation", personal);
        answer.add("States", states());
        answer.addProperty("PathCreditProtectProgramDisclosure", "docs/credit-protection-program.pdf");
        answer.addProperty("PathCreditProtectElectronicDisclosure", "docs/credit-protection-electronic.pdf");
        answer.addProperty("PathTermsConditionsEmbedded", "docs/terms-and-conditions.pdf");
        answer.addProperty("PathTermsConditions", "docs/terms-and-conditions.pdf");
        answer.addProperty("ESignRule", "Optional");
        answer.add("CreditProtectionOffer", sideOffer(true, 0.96, "per $100 of balance"));
        answer.add("RushProcessingOffer", sideOffer(false, 0, ""));
        answer.add("AuthorizedUserOffer", sideOffer(true, 0, "Annual"));
        JsonObject eSign = new JsonObject();
        eSign.addProperty("IsEnrolled", false);
        eSign.addProperty("Rule", "Optional");
        answer.add("ESign", eSign);
        return Response.ok(answer);
    }

    private static JsonObject sideOffer(boolean available, double cost, String term) {
        JsonObject offer = new JsonObject();
        offer.addProperty("Cost", cost);
        offer.addProperty("Fee", 0.0);
        offer.addProperty("IsAvailable", available);
        offer.addProperty("Term", term);
        return offer;
    }

    private static JsonArray states() {
        JsonArray states = new JsonArray();
        for (String[] state : new String[][] {{"California", "CA"}, {"Nevada", "NV"}, {"New York", "NY"},
                {"Texas", "TX"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("Text", state[0]);
            item.addProperty("Value", state[1]);
            states.add(item);
        }
        return states;
    }

    /** The cardholder agreement of the program (the content service's CHA answer). */
    private static Response chaContent(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("path", "docs/cardholder-agreement-" + request.pathParam("code") + ".pdf");
        answer.addProperty("title", "Cardholder Agreement");
        return Response.ok(answer);
    }

    /** The e-sign consent texts of the program (the content service's e-sign answer). */
    private static Response eSignContent(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("agreeText", "I agree to receive documents electronically.");
        answer.addProperty("disclosureText", "docs/electronic-communications-disclosure.pdf");
        answer.addProperty("fieldsetTitle", "Go paperless");
        answer.addProperty("instructionText", "Read the disclosure before you agree.");
        return Response.ok(answer);
    }

    /**
     * Decides an application: approved when the yearly income stated is at least the offer's
     * income threshold, else declined with a letter to consent to.
     */
    private static Response submitSecondAccount(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = state.card(string(sent, "CardId"));
        if (card == null) {
            return unknownCard();
        }
        JsonObject incomeDetails = object(sent, "IncomeDetails");
        double income = amount(string(incomeDetails, "Income"));
        if (income <= 0) {
            return Response.json(400, "{\"Message\":\"The request is invalid.\",\"ModelState\":"
                    + "{\"IncomeDetails.Income\":[\"Enter your total annual income.\"]}}");
        }
        long applicationId = state.nextId();
        boolean approved = income >= SECOND_ACCOUNT_INCOME_THRESHOLD;
        JsonObject application = new JsonObject();
        application.addProperty("ApplicationId", applicationId);
        application.addProperty("CardId", card.get("CardId").getAsString());
        application.addProperty("Income", income);
        application.addProperty("Status", approved ? "Approved" : "Declined");
        application.add("AuthorizedUser", sent.get("AuthorizedUser"));
        application.add("CreditProtection", sent.get("CreditProtection"));
        application.add("ApplicantESignInterest", sent.get("ApplicantESignInterest"));
        application.add("PersonalInformation", sent.get("PersonalInformation"));
        JsonObject answer = new JsonObject();
        answer.addProperty("ApplicationId", applicationId);
        answer.addProperty("Status", approved ? "Approved" : "Declined");
        synchronized (state) {
            list(state.doc("applications")).add(application);
            keepPersonalInformation(state.doc("profile"), object(sent, "PersonalInformation"));
            if (approved) {
                removeOffer(state, card, "MULTIPLEACCOUNTC1BVISA");
                answer.addProperty("MessageHeader", "Congratulations!");
                answer.addProperty("MessageBody", "Your " + SECOND_ACCOUNT_PRODUCT + " account with a $"
                        + SECOND_ACCOUNT_CREDIT_LINE + " credit line is approved.");
            } else {
                answer.addProperty("EsignVersion", "SecondAccountDecline");
                answer.addProperty("MessageHeader", "We are unable to approve your application.");
                answer.addProperty("MessageBody", "A letter explains why.");
                keepLetter(state, applicationId, "Your application for an additional account",
                        "Your stated annual income of $" + whole(income) + " is below the $"
                                + whole(SECOND_ACCOUNT_INCOME_THRESHOLD) + " this account asks for.");
            }
        }
        return Response.ok(answer);
    }

    /** Keeps the birth date, home address and phone an application gave in the customer's profile. */
    private static void keepPersonalInformation(JsonObject profile, JsonObject personal) {
        if (personal.has("DOBYear") && personal.get("DOBYear").getAsLong() > 0) {
            profile.addProperty("DateOfBirth", String.format(Locale.US, "%04d-%02d-%02d", personal.get("DOBYear").getAsLong(),
                    personal.get("DOBMonth").getAsInt(), personal.get("DOBDay").getAsInt()));
        }
        if (!Request.text(object(personal, "Address"), "AddressLineOne").isEmpty()) {
            profile.add("HomeAddress", personal.get("Address"));
        }
        if (!Request.text(personal, "PhoneNumber").isEmpty()) {
            profile.addProperty("MobileAddress", Request.text(personal, "PhoneNumber"));
        }
    }

    /** The decline letter of an application, for consent (set_esign_consent_second_account). */
    private static Response secondAccountConsent(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        String id = string(sent, "ApplicationId");
        JsonObject letter;
        synchronized (state) {
            letter = state.doc("letters").has(id) ? state.doc("letters").getAsJsonObject(id) : null;
            if (letter != null) {
                letter.addProperty("Consented", true);
            }
        }
        if (letter == null) {
            return Response.error(404, "UnknownApplication", "No letter was found for this application.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Template", base64(letter.get("Html").getAsString()));
        return Response.ok(answer);
    }

    // ---- letters (esign_letter2)

    private static void keepLetter(BankState state, long id, String title, String reason) {
        JsonObject letter = new JsonObject();
        letter.addProperty("Html", "<html><body><h2>" + title + "</h2><p>Dear " + state.firstName + " "
                + state.lastName + ",</p><p>" + reason + "</p><p>Letter " + id + "</p></body></html>");
        letter.addProperty("Consented", false);
        state.doc("letters").add(String.valueOf(id), letter);
    }

    /**
     * The electronic consent text of a letter (esign_letter2): the letter itself is given once
     * the customer consents.
     */
    private static Response letter(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        String id = string(sent, "DocumentId");
        // The app asks by the letter's e-sign version (Name) when it holds no document id.
        String name = string(sent, "Name");
        boolean version = id == null && ("CLIDecline".equals(name) || "SecondAccountDecline".equals(name));
        synchronized (state) {
            if (!version && (id == null || !state.doc("letters").has(id))) {
                // Not a letter: one of the customer's documents (RewardsEndpoints), if it is one.
                Response document = RewardsEndpoints.documentHtml(request);
                return document != null ? document
                        : Response.error(404, "UnknownDocument", "The document was not found.");
            }
        }
        String html = "<html><body><h2>Electronic consent</h2><p>To read your letter online, agree to"
                + " receive it electronically.</p></body></html>";
        JsonObject answer = new JsonObject();
        answer.addProperty("byteData", base64(html));
        return Response.ok(answer);
    }

    // ---- credit line increase

    /**
     * Decides a credit line increase from the monthly income sent: at least the offer's minimum is
     * approved (the card's limit goes up by the approved amount), less is declined with a letter.
     */
    private static Response creditLineIncrease(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject sent = request.jsonObject();
        double income = amount(string(sent, "MonthlyIncome"));
        JsonObject answer = new JsonObject();
        JsonObject record = new JsonObject();
        record.addProperty("CardId", card.get("CardId").getAsString());
        record.addProperty("MonthlyIncome", income);
        synchronized (state) {
            if (income >= CLI_MINIMUM_MONTHLY_INCOME) {
                card.addProperty("CreditLimit", card.get("CreditLimit").getAsDouble() + CLI_APPROVED_AMOUNT);
                card.addProperty("AvailableCredit", card.get("AvailableCredit").getAsDouble() + CLI_APPROVED_AMOUNT);
                answer.addProperty("IsApproved", true);
                record.addProperty("Status", "Approved");
            } else {
                long letterId = state.nextId();
                keepLetter(state, letterId, "Your credit line increase request",
                        "Your stated monthly income of $" + whole(income) + " is below the $"
                                + whole(CLI_MINIMUM_MONTHLY_INCOME) + " this increase asks for.");
                answer.addProperty("IsApproved", false);
                answer.addProperty("LetterName", "CLIDecline");
                answer.addProperty("LetterRequestId", letterId);
                answer.addProperty("EsignVersion", "CLIDecline");
                record.addProperty("Status", "Declined");
                record.addProperty("LetterRequestId", letterId);
            }
            removeOffer(state, card, "CREDITLINEINCREASE");
            list(state.doc("creditLineRequests")).add(record);
        }
        return Response.ok(answer);
    }

    /** The decline letter of a credit line request, for consent (set_esign_consent_cli). */
    private static Response cliConsent(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        String id = string(sent, "LetterRequestId");
        JsonObject letter;
        synchronized (state) {
            letter = id != null && state.doc("letters").has(id) ? state.doc("letters").getAsJsonObject(id) : null;
            if (letter != null) {
                letter.addProperty("Consented", true);
            }
        }
        if (letter == null) {
            return Response.error(404, "UnknownLetter", "No letter was found for this request.");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Letter", base64(letter.get("Html").getAsString()));
        return Response.ok(answer);
    }

    // ---- credit protection

    private static JsonObject creditProtectionOf(BankState state, String cardId) {
        JsonObject all = state.doc("creditProtection");
        if (!all.has(cardId)) {
            JsonObject protection = new JsonObject();
            protection.addProperty("IsEnrolled", false);
            protection.addProperty("EnrolledDate", 0L);
            all.add(cardId, protection);
        }
        return all.getAsJsonObject(cardId);
    }

    /** The credit protection offer of the card, as the app's CreditProtectionOffer. */
    private static Response creditProtectionOffer(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Fee1", 100);
        answer.addProperty("Fee2", 0.96);
        // The agreements themselves, as the app reads them: each PDF's content in Base64.
        answer.addProperty("CommunicationsAgreementPDF", base64(pdf("Limited Electronic Disclosure")));
        answer.addProperty("CreditProtectionAgreementPDF", base64(pdf("Credit Protection Program Agreement")));
        synchronized (state) {
            JsonObject protection = creditProtectionOf(state, card.get("CardId").getAsString());
            answer.add("IsEnrolled", protection.get("IsEnrolled"));
            answer.add("EnrolledDate", protection.get("EnrolledDate"));
        }
        return Response.ok(answer);
    }

    /** Enrols the card in credit protection: the customer's initials sign it. */
    private static Response creditProtectionEnrollment(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String initials = string(request.jsonObject(), "Initials");
        if (initials == null || initials.trim().isEmpty()) {
            return Response.error(400, "InitialsRequired", "Enter your initials to enroll.");
        }
        synchronized (state) {
            JsonObject protection = creditProtectionOf(state, card.get("CardId").getAsString());
            if (protection.get("IsEnrolled").getAsBoolean()) {
                return Response.error(409, "AlreadyEnrolled", "This account is already enrolled.");
            }
            protection.addProperty("IsEnrolled", true);
            protection.addProperty("EnrolledDate", System.currentTimeMillis());
            protection.addProperty("Initials", initials.trim());
            removeOffer(state, card, "CREDITPROTECTION");
        }
        return Response.status(200);
    }

    // ---- authorized users

    /** The card's authorized user (the last added), as the app's AuthorisedUserDetail. */
    private static Response authorizedUserInfo(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject answer = new JsonObject();
        synchronized (state) {
            JsonArray users = usersOf(state, card.get("CardId").getAsString());
            answer.addProperty("HasAuthorizedUserInProgress", users.size() > 0);
            if (users.size() > 0) {
                answer.add("Name", users.get(users.size() - 1).getAsJsonObject().get("Name"));
            } else {
                // No user yet: the name's parts are empty (the app reads them on every answer).
                JsonObject none = new JsonObject();
                none.addProperty("FirstName", "");
                none.addProperty("MiddleInitial", "");
                none.addProperty("LastName", "");
                answer.add("Name", none);
            }
        }
        return Response.ok(answer);
    }

    private static JsonArray usersOf(BankState state, String cardId) {
        JsonObject all = state.doc("authorizedUsers");
        if (!all.has(cardId)) {
            all.add(cardId, new JsonArray());
        }
        return all.getAsJsonArray(cardId);
    }

    /**
     * Adds an authorized user. Result (as the app reads it): 2 added; 1 refused, to try again (a
     * name missing, or already on the account); 0 documents needed (the user is under 16).
     */
    private static Response addAuthorizedUser(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = state.card(string(sent, "CardId"));
        if (card == null) {
            return unknownCard();
        }
        JsonObject info = object(sent, "AuthorizedUserInfo");
        JsonObject name = object(info, "Name");
        String first = string(name, "FirstName");
        String last = string(name, "LastName");
        int result = 2;
        if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty()) {
            result = 1;
        } else if (info.has("DOBYear") && !info.get("DOBYear").isJsonNull()
                && java.time.Year.now().getValue() - info.get("DOBYear").getAsInt() < 16) {
            result = 0;
        }
        synchronized (state) {
            JsonArray users = usersOf(state, card.get("CardId").getAsString());
            for (JsonElement user : users) {
                JsonObject shown = user.getAsJsonObject().getAsJsonObject("Name");
                if (result == 2 && first.equalsIgnoreCase(string(shown, "FirstName"))
                        && last.equalsIgnoreCase(string(shown, "LastName"))) {
                    result = 1;
                }
            }
            if (result == 2) {
                users.add(info);
                removeOffer(state, card, "AUTHORIZEDUSER");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result);
        return Response.ok(answer);
    }

    // ---- premium card

    private static final String[][] DESIGNS = {
        {"PC01", "Ocean Wave", "29.0"}, {"PC02", "Mountain Peak", "29.0"}, {"PC03", "City Lights", "39.0"}};

    /** The premium designs the card can be upgraded to, as the app's PremiumCardDetails. */
    private static Response premiumCardDesigns(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String base = "https://" + request.header("Host") + "/docs/";
        JsonArray designs = new JsonArray();
        for (String[] design : DESIGNS) {
            JsonObject item = new JsonObject();
            item.addProperty("Code", design[0]);
            item.addProperty("Name", design[1]);
            item.addProperty("ImagePath", base + design[0].toLowerCase(Locale.US) + ".bmp");
            item.addProperty("Fee", Double.parseDouble(design[2]));
            designs.add(item);
        }
        return Response.ok(designs);
    }

    /** Upgrades the card to the chosen design; an unknown design is refused. */
    private static Response upgradePremiumCard(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = state.card(string(sent, "CardId"));
        if (card == null) {
            return unknownCard();
        }
        String code = string(sent, "PremiumCardSelectedCode");
        for (String[] design : DESIGNS) {
            if (design[0].equals(code)) {
                synchronized (state) {
                    JsonObject chosen = new JsonObject();
                    chosen.addProperty("Code", code);
                    chosen.addProperty("Name", design[1]);
                    chosen.addProperty("Fee", Double.parseDouble(design[2]));
                    state.doc("premiumCards").add(card.get("CardId").getAsString(), chosen);
                    removeOffer(state, card, "PREMIUMCARD");
                }
                return Response.status(200);
            }
        }
        return Response.error(400, "UnknownDesign", "The chosen card design is not available.");
    }

    /**
     * The card's design (the app's ValdaDorResponse): the standard design of its product, or the
     * premium design the customer upgraded to.
     */
    private static Response plasticDesign(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        JsonObject chosen;
        synchronized (state) {
            JsonObject premium = state.doc("premiumCards");
            String cardId = card.get("CardId").getAsString();
            chosen = premium.has(cardId) ? premium.getAsJsonObject(cardId) : null;
        }
        JsonObject design = new JsonObject();
        design.addProperty("Id", chosen == null ? 1.0 : 2.0);
        design.addProperty("Name", chosen == null ? "Standard " + card.get("CardType").getAsString() : chosen.get("Name").getAsString());
        design.addProperty("Description", chosen == null ? "Standard design" : "Premium design");
        design.addProperty("ProgramPlasticCode", 100);
        design.addProperty("Code", chosen == null ? "STD" : chosen.get("Code").getAsString());
        design.addProperty("PathPlasticCard", "");
        design.addProperty("IsPremium", chosen != null);
        design.addProperty("PremiumCardFee", chosen == null ? 0.0 : chosen.get("Fee").getAsDouble());
        design.addProperty("IsPremiumCardFeeRecurring", false);
        design.addProperty("IsDiscontinued", false);
        design.addProperty("IsActive", true);
        design.addProperty("Priority", 1);
        return Response.ok(design);
    }

    // ---- account reinstatement

    private static JsonObject reinstatementOf(BankState state, String cardId) {
        JsonObject all = state.doc("reinstatement");
        if (!all.has(cardId)) {
            JsonObject reinstatement = new JsonObject();
            reinstatement.addProperty("IncomeAttemptsLeft", REINSTATE_INCOME_ATTEMPTS);
            reinstatement.addProperty("AddressAttemptsLeft", REINSTATE_INCOME_ATTEMPTS);
            all.add(cardId, reinstatement);
        }
        return all.getAsJsonObject(cardId);
    }

    /** Checks the yearly income against the minimum; each failed try uses one of the attempts. */
    private static Response validateIncome(Request request) {
        BankState state = request.state();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        double income = amount(string(request.jsonObject(), "IncomeAmount"));
        JsonObject answer = new JsonObject();
        synchronized (state) {
            JsonObject reinstatement = reinstatementOf(state, card.get("CardId").getAsString());
            int left = reinstatement.get("IncomeAttemptsLeft").getAsInt();
            boolean eligible = left > 0 && income >= REINSTATE_MINIMUM_INCOME;
            if (!eligible && left > 0) {
                left--;
                reinstatement.addProperty("IncomeAttemptsLeft", left);
            }
            if (eligible) {
                reinstatement.addProperty("Income", income);
            }
            answer.addProperty("IsGreaterThanMinimum", income >= REINSTATE_MINIMUM_INCOME);
            answer.addProperty("IsIncomeEligible", eligible);
            answer.addProperty("NumberOfRemainingAttempts", left);
        }
        return Response.ok(answer);
    }

    /** Whether the card's plastic has expired (from its CreditCardExpireDate). */
    private static Response cardExpired(Request request) {
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        String expires = card.has("CreditCardExpireDate") ? card.get("CreditCardExpireDate").getAsString() : null;
        boolean expired = expires != null && java.time.LocalDate.parse(expires).isBefore(java.time.LocalDate.now());
        JsonObject answer = new JsonObject();
        answer.addProperty("IsCardExpired", expired);
        return Response.ok(answer);
    }

    /**
     * Checks a new mailing address: a street, a city, a two-letter state and a five-digit ZIP
     * code; each failed try uses one of the attempts.
     */
    private static Response validateMailingAddress(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = state.card(string(sent, "CardId") != null ? string(sent, "CardId") : string(sent, "cardId"));
        if (card == null) {
            return unknownCard();
        }
        JsonObject address = sent.has("Address") && sent.get("Address").isJsonObject() ? object(sent, "Address") : sent;
        String line = first(address, "AddressLineOne", "address");
        String city = first(address, "City", "city");
        String st = first(address, "State", "state");
        String zip = first(address, "ZipCode", "zip");
        boolean valid = line != null && !line.trim().isEmpty() && city != null && !city.trim().isEmpty()
                && st != null && st.trim().matches("[A-Za-z]{2}") && zip != null && zip.trim().matches("\\d{5}");
        JsonObject answer = new JsonObject();
        synchronized (state) {
            JsonObject reinstatement = reinstatementOf(state, card.get("CardId").getAsString());
            int left = reinstatement.get("AddressAttemptsLeft").getAsInt();
            if (valid) {
                reinstatement.add("Address", address.deepCopy());
            } else if (left > 0) {
                left--;
                reinstatement.addProperty("AddressAttemptsLeft", left);
            }
            answer.addProperty("IsMailingAddressValid", valid);
            answer.addProperty("NumberOfRemainingAttempts", left);
        }
        return Response.ok(answer);
    }

    /** Reinstates the account with the income and address given; the card reopens. */
    private static Response reinstateAccount(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonObject card = card(request);
        if (card == null) {
            return unknownCard();
        }
        double income = amount(string(sent, "IncomeAmount"));
        JsonObject answer = new JsonObject();
        boolean incomeOk = income >= REINSTATE_MINIMUM_INCOME;
        answer.addProperty("IncomeThresholdValidationFail", !incomeOk);
        answer.addProperty("MailingAddressUpdateFail", false);
        answer.addProperty("PhoneNumberUpdateFail", false);
        answer.addProperty("Success", incomeOk);
        if (incomeOk) {
            synchronized (state) {
                JsonObject reinstatement = reinstatementOf(state, card.get("CardId").getAsString());
                reinstatement.addProperty("Reinstated", true);
                reinstatement.addProperty("Income", income);
                reinstatement.add("ReissuePlastic", sent.get("ReissuePlastic"));
                if (sent.has("Address") && sent.get("Address").isJsonObject()) {
                    reinstatement.add("Address", sent.get("Address"));
                }
                card.addProperty("IsReinstated", true);
                removeOffer(state, card, "ACCOUNTREINSTATEMENT");
            }
        }
        return Response.ok(answer);
    }

    // ---- documents and web pages

    /** A document the app shows (agreements, disclosures): a small PDF naming it. */
    private static Response document(Request request) {
        String name = request.pathParam("name");
        if (name.endsWith(".bmp")) {
            return Response.html(bitmap(name.hashCode())).header("Content-Type", "image/bmp");
        }
        return Response.html(pdf(name.replace(".pdf", "").replace('-', ' '))).header("Content-Type", "application/pdf");
    }

    /** The bank web pages the app opens in its WebView. */
    private static Response webPage(Request request) {
        String page = request.path().substring(request.path().lastIndexOf('/') + 1);
        String cardId = request.param("cardId");
        return Response.html("<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1>"
                + "<p>Account " + (cardId == null ? "" : cardId) + "</p></body></html>");
    }

    /**
     * A small solid-colour picture in a card's shape (a 5 x 3 BMP, each row padded to 16 bytes, whose
     * bytes are all below 128 so that it travels unchanged as text), its colour taken from the seed.
     */
    static String bitmap(int seed) {
        int[] header = {'B', 'M', 102, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0, 5, 0, 0, 0, 3, 0, 0, 0, 1, 0, 24, 0,
            0, 0, 0, 0, 48, 0, 0, 0, 19, 11, 0, 0, 19, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        StringBuilder out = new StringBuilder();
        for (int value : header) {
            out.append((char) value);
        }
        char[] colour = {(char) (seed & 0x7f), (char) ((seed >> 8) & 0x7f), (char) ((seed >> 16) & 0x7f)};
        for (int row = 0; row < 3; row++) {
            for (int pixel = 0; pixel < 5; pixel++) {
                out.append(colour);
            }
            out.append((char) 0);
        }
        return out.toString();
    }

    /** A one-page PDF showing the title. */
    static String pdf(String title) {
        String text = title.replace("(", "").replace(")", "").replace("\\", "");
        String content = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    // ---- helpers

    private static JsonObject card(Request request) {
        String cardId = string(request.jsonObject(), "CardId");
        return cardId == null ? null : request.state().card(cardId);
    }

    private static Response unknownCard() {
        return Response.error(404, "UnknownCard", "The card was not found.");
    }

    private static JsonArray list(JsonObject doc) {
        if (!doc.has("List")) {
            doc.add("List", new JsonArray());
        }
        return doc.getAsJsonArray("List");
    }

    private static JsonObject object(JsonObject parent, String name) {
        return parent != null && parent.has(name) && parent.get(name).isJsonObject()
                ? parent.getAsJsonObject(name) : new JsonObject();
    }

    private static String first(JsonObject object, String name, String other) {
        String value = string(object, name);
        return value != null ? value : string(object, other);
    }

    /** An amount as the customer typed it ("$4,500.00"), 0 when there is none. */
    private static double amount(String text) {
        if (text == null) {
            return 0;
        }
        String digits = text.replaceAll("[^0-9.]", "");
        try {
            return digits.isEmpty() ? 0 : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String whole(double amount) {
        return String.format(Locale.US, "%,d", Math.round(amount));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
