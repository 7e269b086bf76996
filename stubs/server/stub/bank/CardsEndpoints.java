/*
 * The bank API stand-in's endpoints for cards and help (see BankApiServer): activating a card the
 * customer received, with its security code; the data of adding a card to a digital wallet (its
 * eligibility, and the provisioning payload the bank encrypts for the wallet); whether to tell the
 * customer that a card not yet received is already in a wallet; and the support contacts.
 *
 * Documents: state.doc("cardActivation"), by card id: {"SecurityCode", "FailedAttempts",
 * "Locked"} (the code printed on the card; a card is locked after MAX_ATTEMPTS wrong codes);
 * state.doc("wallet"), by card id: {"IsEligible", "WalletProvisionLastAvailableDate" (seconds),
 * "TokenReferenceId", "Provisioned": [{"WalletType", "WalletId"}]}; state.doc("support"):
 * {"Application", "CustomerCare", "MailingAddress"}, the shape of the app's SupportResponse.
 * A card not activated is one whose IsCardActivated is false.
 *
 * Google Pay and Samsung Pay are outside services: the payload made here is what their SDK
 * stand-ins receive, wrapped the way the app unwraps it (Base64 JSON {walletType, forWalletSdk},
 * forWalletSdk Base64 JSON of the opaque payment card).
 */
package stub.bank;

import static stub.bank.Request.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

final class CardsEndpoints {

    /** Wrong security codes after which a card's activation is locked (CardRegistrationMaxAttempts). */
    static final int MAX_ATTEMPTS = 3;

    private static final long DAY_SECONDS = TimeUnit.DAYS.toSeconds(1);
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The key the bank encrypts provisioning payloads with (the wallets' side holds it too). */
    private static final SecretKey PROVISIONING_KEY = provisioningKey();

    private CardsEndpoints() {
    }

    static void register(BankApiServer server) {
        seed(server.state());
        server.command("get_card_activation_status", CardsEndpoints::activationStatus);
        server.command("request_auth_card_activation", CardsEndpoints::activate);
        server.command("is_eligible_for_wallet_provision", CardsEndpoints::walletEligibility);
        server.command("encrypt_provision_data", CardsEndpoints::encryptProvisionData);
        server.command("display_message_card_not_received", CardsEndpoints::cardNotReceived);
        server.command("support", CardsEndpoints::support);
    }

    private static void seed(BankState state) {
        synchronized (state) {
            for (JsonObject card : state.cards) {
                activation(state, card);
                wallet(state, card);
            }
            JsonObject support = state.doc("support");
            if (!support.has("CustomerCare")) {
                support.addProperty("Application", 1);
                JsonArray care = new JsonArray();
                care.add(customerCare("Lost or Stolen Cards", "24 hours a day, 7 days a week",
                        number("8005550110", "toll-free")));
                care.add(customerCare("Automated Account Information", "24 hours a day, 7 days a week",
                        number("8005550111", "toll-free"), number("7025550112", "outside the US")));
                care.add(customerCare("Collections", "Monday to Friday, 8 AM to 8 PM PT",
                        number("8005550113", null)));
                support.add("CustomerCare", care);
                JsonArray mail = new JsonArray();
                mail.add(mailingAddress("Payments", "Card Payments", "PO Box 60500, Las Vegas, NV 89160"));
                mail.add(mailingAddress("General Correspondence", "Customer Service", "PO Box 98873, Las Vegas, NV 89193"));
                support.add("MailingAddress", mail);
            }
        }
    }

    /** The card's activation record, made the first time it is asked for. */
    private static JsonObject activation(BankState state, JsonObject card) {
        JsonObject activations = state.doc("cardActivation");
        String id = card.get("CardId").getAsString();
        if (!activations.has(id)) {
            JsonObject activation = new JsonObject();
            activation.addProperty("SecurityCode", securityCode(card));
            activation.addProperty("FailedAttempts", 0);
            activation.addProperty("Locked", false);
            activations.add(id, activation);
        }
        return activations.getAsJsonObject(id);
    }

    /**
     * The card's wallet record, made the first time it is asked for: a card that is active was
     * issued a while ago, so its last date for the new-card wallet offer has passed; a card not
     * yet activated gets that offer for 60 days.
     */
    private static JsonObject wallet(BankState state, JsonObject card) {
        JsonObject wallets = state.doc("wallet");
        String id = card.get("CardId").getAsString();
        if (!wallets.has(id)) {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("IsEligible", true);
            wallet.addProperty("WalletProvisionLastAvailableDate", nowSeconds()
                    + (activated(card) ? -30 : 60) * DAY_SECONDS);
            wallet.add("TokenReferenceId", null);
            wallet.add("Provisioned", new JsonArray());
            wallets.add(id, wallet);
        }
        return wallets.getAsJsonObject(id);
    }

    /** The security code printed on the card: four digits on American Express, else three. */
    private static String securityCode(JsonObject card) {
        int digits = "American Express".equalsIgnoreCase(text(card, "CardType")) ? 4 : 3;
        long seed = Math.abs(text(card, "CardNumber").hashCode() * 31L + text(card, "CardId").hashCode());
        String code = String.valueOf(seed % (long) Math.pow(10, digits));
        while (code.length() < digits) {
            code = "0" + code;
        }
        return code;
    }

    /** {"creditAccountId": [ids]} -> {"status": [{"creditAccountId", "locked"}]}, one per card found. */
    private static Response activationStatus(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        JsonArray ids = sent.has("creditAccountId") && sent.get("creditAccountId").isJsonArray()
                ? sent.getAsJsonArray("creditAccountId") : new JsonArray();
        JsonArray status = new JsonArray();
        synchronized (state) {
            for (JsonElement id : ids) {
                JsonObject card = cardByAccount(state, id.getAsString());
                if (card != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("creditAccountId", card.get("CreditAccountId").getAsLong());
                    entry.addProperty("locked", activation(state, card).get("Locked").getAsBoolean());
                    status.add(entry);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("status", status);
        return Response.ok(body);
    }

    /**
     * Activates the card that the credit account, last four digits and expiration date name, when
     * the security code is the card's. Answers {"message", "responseCode"}: "0067" once the card is
     * active; "401" for a wrong entry; "423" when the card is locked after MAX_ATTEMPTS wrong ones;
     * "500" when no such card is found.
     */
    private static Response activate(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        synchronized (state) {
            JsonObject card = cardByAccount(state, text(sent, "CreditAccountId"));
            if (card == null) {
                return activationAnswer(400, "500", "We could not find this card.");
            }
            JsonObject activation = activation(state, card);
            if (activation.get("Locked").getAsBoolean()) {
                return activationAnswer(400, "423", "Card activation is locked.");
            }
            if (activated(card)) {
                return activationAnswer(200, "0067", "Your card is already active.");
            }
            String number = text(card, "CardNumber");
            boolean matches = number.endsWith(text(sent, "Last4CardNumber")) && text(sent, "Last4CardNumber").length() == 4
                    && text(card, "CreditCardExpireDate").equals(text(sent, "ExpirationDate"))
                    && activation.get("SecurityCode").getAsString().equals(text(sent, "SecurityCode"));
            if (!matches) {
                int failed = activation.get("FailedAttempts").getAsInt() + 1;
                activation.addProperty("FailedAttempts", failed);
                if (failed >= MAX_ATTEMPTS) {
                    activation.addProperty("Locked", true);
                    return activationAnswer(400, "423", "Card activation is locked.");
                }
                return activationAnswer(400, "401", "The security code you entered is incorrect.");
            }
            activation.addProperty("FailedAttempts", 0);
            card.addProperty("IsCardActivated", true);
            return activationAnswer(200, "0067", "Your card is now active.");
        }
    }

    private static Response activationAnswer(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("responseCode", code);
        return Response.json(status, body.toString());
    }

    /** {"CardId"} -> {"IsEligible", "WalletProvisionLastAvailableDate", "TokenReferenceId"}. */
    private static Response walletEligibility(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject card = state.card(text(request.jsonObject(), "CardId"));
            if (card == null) {
                return Response.error(400, "CardNotFound", "We could not find this card.");
            }
            JsonObject wallet = wallet(state, card);
            JsonObject body = new JsonObject();
            body.addProperty("IsEligible", wallet.get("IsEligible").getAsBoolean());
            body.add("WalletProvisionLastAvailableDate", wallet.get("WalletProvisionLastAvailableDate"));
            body.add("TokenReferenceId", wallet.get("TokenReferenceId"));
            return Response.ok(body);
        }
    }

    /**
     * {"CardId", "PassthruFromApp"} -> {"PassthruToIdiSdk", "StatusCode", "StatusDescription"}. The
     * pass-through names the wallet (walletType, walletData with its wallet id) and the card's
     * network, holder and nickname; the answer carries the opaque payment card for that wallet, the
     * card's details encrypted. StatusCode 0 is success; else the description says why.
     */
    private static Response encryptProvisionData(Request request) {
        BankState state = request.state();
        JsonObject sent = request.jsonObject();
        synchronized (state) {
            JsonObject card = state.card(text(sent, "CardId"));
            if (card == null || !wallet(state, card).get("IsEligible").getAsBoolean()) {
                return provisionAnswer(null, 1, "This card can't be added to a wallet.");
            }
            JsonObject passThrough;
            JsonObject walletData;
            JsonObject cardData;
            try {
                passThrough = decodeJson(text(sent, "PassthruFromApp"));
                walletData = decodeJson(text(passThrough, "walletData"));
                cardData = decodeJson(text(passThrough, "passthruCardDataFromApp"));
            } catch (RuntimeException e) {
                return provisionAnswer(null, 2, "We could not read the wallet's request.");
            }
            String walletType = text(passThrough, "walletType");
            if (!"Google_Pay".equals(walletType) && !"Samsung_Pay".equals(walletType)) {
                return provisionAnswer(null, 3, "This wallet is not supported.");
            }
            String number = state.number(card);
            String holder = text(cardData, "cardholderName").isEmpty()
                    ? text(card, "FirstName") + " " + text(card, "LastName") : text(cardData, "cardholderName");
            JsonObject opc = new JsonObject();
            opc.addProperty("cardNetwork", text(card, "CardType"));
            opc.addProperty("tokenProvider", tokenProvider(text(card, "CardType")));
            opc.addProperty("displayName", text(cardData, "cardNickname").isEmpty()
                    ? text(card, "ProductGroupName") : text(cardData, "cardNickname"));
            opc.addProperty("lastDigits", number.substring(Math.max(0, number.length() - 4)));
            opc.addProperty("opc", encrypt(number + "|" + text(card, "ExpirationDate") + "|" + holder + "|"
                    + text(walletData, "walletId")));
            opc.add("userAddress", billingAddress(state));
            opc.addProperty("cardholderName", holder);
            opc.addProperty("phoneNumber", text(card, "MobileAddress"));
            JsonObject toApp = new JsonObject();
            toApp.addProperty("walletType", walletType);
            toApp.addProperty("forWalletSdk", encode(opc.toString()));
            JsonObject provisioned = new JsonObject();
            provisioned.addProperty("WalletType", walletType);
            provisioned.addProperty("WalletId", text(walletData, "walletId"));
            wallet(state, card).getAsJsonArray("Provisioned").add(provisioned);
            return provisionAnswer(encode(toApp.toString()), 0, "Success");
        }
    }

    private static Response provisionAnswer(String payload, int statusCode, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("PassthruToIdiSdk", payload);
        body.addProperty("StatusCode", statusCode);
        body.addProperty("StatusDescription", description);
        return Response.ok(body);
    }

    /**
     * {"CardId"} -> {"Result"}: true while the card is not yet activated (the customer may not
     * have received it), so the app can say the card is ready in the wallet meanwhile.
     */
    private static Response cardNotReceived(Request request) {
        BankState state = request.state();
        synchronized (state) {
            JsonObject card = state.card(text(request.jsonObject(), "CardId"));
            if (card == null) {
                return Response.error(400, "CardNotFound", "We could not find this card.");
            }
            JsonObject body = new JsonObject();
            body.addProperty("Result", !activated(card));
            return Response.ok(body);
        }
    }

    /** The support contacts, as a list of one SupportResponse. */
    private static Response support(Request request) {
        BankState state = request.state();
        JsonArray body = new JsonArray();
        synchronized (state) {
            body.add(state.doc("support").deepCopy());
        }
        return Response.ok(body);
    }

    private static JsonObject customerCare(String title, String hours, JsonObject... numbers) {
        JsonObject care = new JsonObject();
        care.addProperty("Title", title);
        care.addProperty("WorkingHours", hours);
        JsonArray list = new JsonArray();
        for (JsonObject number : numbers) {
            list.add(number);
        }
        care.add("Numbers", list);
        return care;
    }

    private static JsonObject number(String number, String hint) {
        JsonObject phone = new JsonObject();
        phone.addProperty("Number", number);
        phone.addProperty("Hint", hint);
        return phone;
    }

    private static JsonObject mailingAddress(String title, String location, String address) {
        JsonObject mail = new JsonObject();
        mail.addProperty("Title", title);
        mail.addProperty("LocationName", location);
        mail.addProperty("Address", address);
        return mail;
    }

    /** The customer's mailing address on file (the profile), as the opaque card's billing address. */
    private static JsonObject billingAddress(BankState state) {
        JsonObject profile = state.doc("profile");
        JsonObject address = profile.has("MailingAddress") ? profile.getAsJsonObject("MailingAddress") : new JsonObject();
        JsonObject billing = new JsonObject();
        billing.addProperty("line1", text(address, "AddressLineOne"));
        billing.addProperty("line2", text(address, "AddressLineTwo"));
        billing.addProperty("city", text(address, "City"));
        billing.addProperty("state", text(address, "State"));
        billing.addProperty("country", "US");
        billing.addProperty("postalCode", text(address, "ZipCode"));
        return billing;
    }

    private static String tokenProvider(String cardType) {
        if ("Visa".equalsIgnoreCase(cardType)) {
            return "VTS";
        }
        if ("American Express".equalsIgnoreCase(cardType)) {
            return "AMEX";
        }
        return "MDES";
    }

    private static JsonObject cardByAccount(BankState state, String creditAccountId) {
        for (JsonObject card : state.cards) {
            if (card.get("CreditAccountId").getAsString().equals(creditAccountId)) {
                return card;
            }
        }
        return null;
    }

    private static boolean activated(JsonObject card) {
        return !card.has("IsCardActivated") || card.get("IsCardActivated").getAsBoolean();
    }

    private static long nowSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }

    private static JsonObject decodeJson(String base64) {
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** AES-GCM under the provisioning key: Base64 of the 12-byte nonce and the cipher text. */
    private static String encrypt(String text) {
        try {
            byte[] nonce = new byte[12];
            RANDOM.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, PROVISIONING_KEY, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[nonce.length + sealed.length];
            System.arraycopy(nonce, 0, out, 0, nonce.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey provisioningKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            return generator.generateKey();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
