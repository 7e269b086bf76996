/*
 * The bank API stand-in's sign-in endpoints (see BankApiServer): a plain stand-in for the Okta
 * sign-in service that knows the one test customer (BankState.username/password, one-time code
 * BankState.code) and refuses any other, and the bank's login commands that follow it.
 *
 * Okta (as the app's OktaAuthService calls it):
 *   POST /api/v1/authn                                primary authentication; SUCCESS with a session
 *        token, or MFA_REQUIRED with an SMS and an e-mail factor when the sign-on policy asks for a
 *        code on a device not yet verified; a wrong password is refused with Okta's 401 E0000004,
 *        and after LOCKOUT_ATTEMPTS refusals in a row the user is LOCKED_OUT;
 *   POST /api/v1/authn/factors/{id}/verify            with a state token only: sends the code
 *        (MFA_CHALLENGE); with a passCode: checks it (SUCCESS with a session token, 403 E0000068
 *        for a wrong code, 403 E0000069 once the user is locked); an unknown or expired state
 *        token gets 401 E0000011;
 *   GET  /oauth2/{issuer}/v1/authorize                 trades a session token for an authorization
 *        code: 302 to redirect_uri?code=...&state=... (error=login_required without a valid one);
 *   POST /oauth2/{issuer}/v1/token                     authorization_code (PKCE S256 checked) or
 *        refresh_token grant; 400 invalid_grant otherwise;
 *   GET/POST /okta/setup-account                        the hosted account set-up page (okta_urls'
 *        setup_account), which goes on to /okta/setup-done (okta_callback) once access is set up.
 * Bank (X-C1B-JHCN): auth_customer_info (Authorization: Bearer <Okta access token>) and the
 * legacy login_data_exposure / login_data_exposure_without_verifications (username, password)
 * answer the app's LoginResponse: Token, SessionId, CustomerId and the cards as
 * CustomerInformation; a refused login gets 401 with the bank's Message.
 *
 * Settings a test may change in the named document "signin" (BankState.doc): "mfaRequired"
 * (sign-on policy asks for a code, default false), "stateTokenSeconds" (life of an MFA
 * transaction from its start, default 300; 0 expires the open ones), "forcePasswordChange" (IsPasswordChangedForced), "hasSecurityQuestions"
 * (HasSecurityQuestions, default true), "registered" (the customer has set up online access, default
 * true; false lets the set-up screens register), "contactsVerified" (the device check may send a code
 * to the customer's phone and e-mail, default true), and the customer's "ssn" and "signaturePanelCodes" (card id ->
 * code) that the forgot-password and account set-up checks compare with. What the service did is kept there too: "failedAttempts",
 * "locked", "codesSent" (factor types the code was sent to), "lastSignIn".
 */
package stub.bank;

import static stub.bank.Request.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class SigninEndpoints {

    /** Wrong passwords (or codes) in a row after which Okta locks the user out. */
    static final int LOCKOUT_ATTEMPTS = 3;

    /** The app's EvaluationResultType, by ordinal. */
    private static final int EVALUATION_NONE = 0;
    private static final int EVALUATION_ALLOW = 1;
    private static final int EVALUATION_REVIEW = 3;

    private final BankState state;
    /** MFA transactions by state token. */
    private final Map<String, Transaction> transactions = new LinkedHashMap<>();
    /** One-time session tokens, by token: the user they sign in. */
    private final Map<String, String> sessionTokens = new LinkedHashMap<>();
    /** Authorization codes: the user and the PKCE challenge they were issued for. */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    /** Device tokens that passed the second factor (remembered by the sign-on policy). */
    private final Set<String> verifiedDevices = new HashSet<>();

    private SigninEndpoints(BankState state) {
        this.state = state;
        JsonObject codes = new JsonObject();
        codes.addProperty("1001", "123");
        codes.addProperty("1002", "456");
        settings().addProperty("ssn", "123456789");
        settings().add("signaturePanelCodes", codes);
    }

    static void register(BankApiServer server) {
        SigninEndpoints okta = new SigninEndpoints(server.state());
        server.route("POST", "/api/v1/authn", okta::primaryAuthentication);
        server.route("POST", "/api/v1/authn/factors/{factorId}/verify", okta::verifyFactor);
        server.route("GET", "/oauth2/{issuer}/v1/authorize", okta::authorize);
        server.route("POST", "/oauth2/{issuer}/v1/token", okta::token);
        server.route("GET", "/okta/setup-account", okta::setupAccountPage);
        server.route("POST", "/okta/setup-account", okta::setupAccount);
        server.route("GET", "/okta/setup-done", request -> Response.html("<html><body>Your account access is set up.</body></html>"));
        server.command("auth_customer_info", okta::authCustomerInfo);
        server.command("login_data_exposure", okta::legacyLogin);
        server.command("login_data_exposure_without_verifications", okta::legacyLogin);
        server.command("get_device_information", okta::deviceInformation);
        server.command("is_device_remembered", okta::isDeviceRemembered);
        server.command("get_account_phone_email", okta::accountPhoneEmail);
        server.command("has_security_questions", okta::hasSecurityQuestions);
        server.command("validate_password_reset", okta::validatePasswordReset);
        server.command("forgot_credentials", okta::forgotCredentials);
        server.command("force_reset_credentials", okta::forceResetCredentials);
        server.command("get_suggested_usernames", okta::suggestedUsernames);
        server.command("create_customer_block", okta::customerBlock);
        server.command("store_verification_code", okta::storeVerificationCode);
        server.command("send_verification_code", okta::sendVerificationCode);
        server.command("validate_verification_code", okta::validateVerificationCode);
        server.command("validate_name_ssn", okta::validateNameSsn);
        server.command("get_code_contact_data_onfile", okta::contactDataOnFile);
        server.command("validate_registration", okta::validateRegistration);
        server.command("validate_registration_nocard", okta::validateRegistrationNoCard);
        server.command("register", okta::register);
        server.command("associate", okta::associateDevice);
        server.command("get_customer_devices", okta::customerDevices);
        server.command("unassociate", okta::unassociateDevice);
        server.command("post_device_modifications", okta::postDeviceModifications);
        server.command("get_security_questions", okta::securityQuestions);
        server.command("create_new", okta::createSecurityAnswers);
        server.command("update_security_questions", okta::updateSecurityAnswers);
        server.command("get_next_random", okta::nextRandomQuestion);
        server.command("validate_answer", okta::validateAnswer);
        server.command("validation_failed", okta::validationFailed);
    }

    private JsonObject settings() {
        return state.doc("signin");
    }

    private boolean setting(String name, boolean fallback) {
        JsonElement value = settings().get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
    }

    // ---- Okta ----

    private synchronized Response primaryAuthentication(Request request) {
        JsonObject sent = request.jsonObject();
        String username = string(sent, "username");
        String password = string(sent, "password");
        JsonObject context = sent.has("context") && sent.get("context").isJsonObject()
                ? sent.getAsJsonObject("context") : new JsonObject();
        String deviceToken = string(context, "deviceToken");
        if (!username().equalsIgnoreCase(username == null ? "" : username)) {
            return oktaError(401, "E0000004", "Authentication failed");
        }
        if (isLocked()) {
            return Response.ok(lockedOut());
        }
        if (!password().equals(password)) {
            return refuse(401, "E0000004", "Authentication failed");
        }
        settings().addProperty("failedAttempts", 0);
        if (setting("mfaRequired", false) && !verifiedDevices.contains(deviceToken)) {
            String stateToken = "00" + token();
            transactions.put(stateToken, new Transaction(deviceToken, Instant.now()));
            JsonObject answer = authnAnswer("MFA_REQUIRED");
            answer.addProperty("stateToken", stateToken);
            answer.addProperty("expiresAt", expiry(transactions.get(stateToken)).toString());
            JsonArray factors = new JsonArray();
            factors.add(factor("sms", "sms" + state.customerId, "phoneNumber", maskedPhone()));
            factors.add(factor("email", "eml" + state.customerId, "email", state.email));
            answer.getAsJsonObject("_embedded").add("factors", factors);
            return Response.ok(answer);
        }
        return Response.ok(success(authnAnswer("SUCCESS")));
    }

    /** Sends the code (state token only) or checks it (passCode), for one of the user's factors. */
    private synchronized Response verifyFactor(Request request) {
        JsonObject sent = request.jsonObject();
        String factorId = request.pathParam("factorId");
        Transaction transaction = transactions.get(string(sent, "stateToken"));
        if (transaction == null || Instant.now().isAfter(expiry(transaction))) {
            return oktaError(401, "E0000011", "Invalid token provided");
        }
        String factorType = factorId.equals("sms" + state.customerId) ? "sms"
                : factorId.equals("eml" + state.customerId) ? "email" : null;
        if (factorType == null) {
            return oktaError(404, "E0000007", "Not found: Resource not found: " + factorId + " (AuthFactor)");
        }
        if (isLocked()) {
            return oktaError(403, "E0000069", "User Locked");
        }
        String passCode = string(sent, "passCode");
        if (passCode == null) {
            JsonArray sentTo = settings().has("codesSent") ? settings().getAsJsonArray("codesSent") : new JsonArray();
            sentTo.add(factorType);
            settings().add("codesSent", sentTo);
            JsonObject answer = authnAnswer("MFA_CHALLENGE");
            answer.addProperty("stateToken", string(sent, "stateToken"));
            answer.addProperty("expiresAt", expiry(transaction).toString());
            answer.addProperty("factorResult", "CHALLENGE");
            answer.addProperty("challengeType", "FACTOR");
            answer.getAsJsonObject("_embedded").add("factor", factor(factorType, factorId,
                    "sms".equals(factorType) ? "phoneNumber" : "email",
                    "sms".equals(factorType) ? maskedPhone() : state.email));
            return Response.ok(answer);
        }
        if (!state.code.equals(passCode)) {
            Response refused = refuse(403, "E0000068", "Invalid Passcode/Answer");
            return isLocked() ? oktaError(403, "E0000069", "User Locked") : refused;
        }
        settings().addProperty("failedAttempts", 0);
        transactions.remove(string(sent, "stateToken"));
        verifiedDevices.add(transaction.deviceToken);
        return Response.ok(success(authnAnswer("SUCCESS")));
    }

    /** Trades a session token for an authorization code, by redirecting to the app's redirect URI. */
    private synchronized Response authorize(Request request) {
        String redirectUri = request.param("redirect_uri");
        String stateParam = request.param("state");
        String user = sessionTokens.remove(request.param("sessionToken") == null ? "" : request.param("sessionToken"));
        String location;
        if (user == null || !"code".equals(request.param("response_type"))) {
            location = redirectUri + "?error=login_required&state=" + stateParam;
        } else {
            String code = token();
            codes.put(code, new String[] {user, request.param("code_challenge")});
            location = redirectUri + "?code=" + code + "&state=" + stateParam;
        }
        return Response.status(302).header("Location", location);
    }

    private synchronized Response token(Request request) {
        String grantType = request.param("grant_type");
        String user = null;
        if ("authorization_code".equals(grantType)) {
            String[] issued = codes.remove(request.param("code") == null ? "" : request.param("code"));
            if (issued != null && issued[1] != null && issued[1].equals(s256(request.param("code_verifier")))) {
                user = issued[0];
            }
        } else if ("refresh_token".equals(grantType)) {
            user = refreshTokens.remove(request.param("refresh_token") == null ? "" : request.param("refresh_token"));
        }
        if (user == null) {
            return Response.json(400, "{\"error\":\"invalid_grant\",\"error_description\":"
                    + "\"The authorization code or refresh token is invalid or has expired.\"}");
        }
        String accessToken = "at." + token();
        String refreshToken = "rt." + token();
        accessTokens.put(accessToken, user);
        refreshTokens.put(refreshToken, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", 3600);
        answer.addProperty("access_token", accessToken);
        answer.addProperty("scope", request.param("scope") == null ? "openid offline_access" : request.param("scope"));
        answer.addProperty("refresh_token", refreshToken);
        answer.addProperty("id_token", "id." + token());
        return Response.ok(answer);
    }

    // ---- Bank ----

    /** The customer behind an Okta access token. */
    private Response authCustomerInfo(Request request) {
        String authorization = request.header("Authorization");
        String user;
        synchronized (this) {
            user = authorization == null || !authorization.startsWith("Bearer ")
                    ? null : accessTokens.get(authorization.substring("Bearer ".length()));
        }
        if (user == null) {
            return Response.error(401, "401", "Your session has expired. Please sign in again.");
        }
        return Response.ok(loginResponse());
    }

    /** The bank's own sign-in with username and password. */
    private Response legacyLogin(Request request) {
        JsonObject sent = request.jsonObject();
        if (!username().equalsIgnoreCase(string(sent, "username") == null ? "" : string(sent, "username"))
                || !password().equals(string(sent, "password"))) {
            return Response.error(401, "401", "The username or password you entered is incorrect.");
        }
        return Response.ok(loginResponse());
    }

    /** The app's LoginResponse for the test customer; a new session each time. */
    private JsonObject loginResponse() {
        long sessionId = state.nextId();
        JsonObject answer = new JsonObject();
        synchronized (state) {
            state.sessions.put(state.username, sessionId);
            settings().addProperty("lastSignIn", System.currentTimeMillis());
            JsonArray cards = new JsonArray();
            for (JsonObject card : state.cards) {
                cards.add(card.deepCopy());
            }
            answer.addProperty("Token", "tk." + token());
            answer.addProperty("SessionId", String.valueOf(sessionId));
            answer.addProperty("CustomerId", state.customerId);
            answer.addProperty("CustomerIdEncrypt", "enc-" + state.customerId);
            answer.add("CustomerInformation", cards);
            answer.addProperty("IsPasswordChangedForced", setting("forcePasswordChange", false));
            answer.addProperty("HasSecurityQuestions", setting("hasSecurityQuestions", true));
            answer.addProperty("IsMLAAccount", false);
            answer.addProperty("IsBankAccountVerificationFeatureOn", true);
        }
        return answer;
    }

    // ---- Forgot username or password ----

    /** The customer's username and password: BankState's, or the ones the customer set since. */
    private String username() {
        JsonElement changed = settings().get("username");
        return changed == null ? state.username : changed.getAsString();
    }

    private String password() {
        JsonElement changed = settings().get("password");
        return changed == null ? state.password : changed.getAsString();
    }

    /**
     * New credentials after the customer proved who they are: by SSN and card
     * (CustomerAuthenticationMethod 1) or by SSN and the temporary code (2).
     */
    private Response forgotCredentials(Request request) {
        JsonObject sent = request.jsonObject();
        boolean byCard = !sent.has("CustomerAuthenticationMethod") || sent.get("CustomerAuthenticationMethod").getAsInt() == 1;
        String error = !digits(string(sent, "SSN")).equals(settings().get("ssn").getAsString()) ? "InvalidSsn"
                : byCard ? cardError(cardByNumber(digits(string(sent, "CardNumber"))), string(sent, "GoodThruDate"),
                        string(sent, "SignaturePanelCode"))
                : state.code.equals(string(sent, "VerificationCode")) ? null : "AllFieldsError";
        if (error != null) {
            return credentialsResult(java.util.List.of(error));
        }
        return changeCredentials(sent);
    }

    /** The password change the bank asks for at sign-in, for the signed-in customer (by SSN). */
    private Response forceResetCredentials(Request request) {
        JsonObject sent = request.jsonObject();
        if (string(sent, "SSN") != null && !string(sent, "SSN").isEmpty()
                && !digits(string(sent, "SSN")).equals(settings().get("ssn").getAsString())) {
            return credentialsResult(java.util.List.of("InvalidSsn"));
        }
        JsonObject answer = (JsonObject) com.google.gson.JsonParser.parseString(changeCredentials(sent).body());
        if ("Successful".equals(answer.get("Result").getAsString())) {
            settings().addProperty("forcePasswordChange", false);
        }
        return Response.ok(answer);
    }

    /**
     * Sets the new password (and username, when one is given); the bank's password rules apply
     * (8 or more characters, upper and lower case letters and a number, not the current one).
     */
    private Response changeCredentials(JsonObject sent) {
        String newPassword = string(sent, "Password");
        java.util.List<String> errors = new java.util.ArrayList<>();
        if (newPassword == null || !newPassword.equals(string(sent, "VerifyPassword"))) {
            errors.add("VerifyPasswordError");
        } else if (newPassword.length() < 8 || !newPassword.matches(".*[a-z].*") || !newPassword.matches(".*[A-Z].*")
                || !newPassword.matches(".*[0-9].*") || newPassword.equals(password())) {
            errors.add("PasswordError");
        }
        if (!errors.isEmpty()) {
            return credentialsResult(errors);
        }
        synchronized (state) {
            settings().addProperty("password", newPassword);
            String newUsername = string(sent, "Username");
            if (newUsername != null && !newUsername.trim().isEmpty()) {
                settings().addProperty("username", newUsername.trim());
            }
            settings().addProperty("failedAttempts", 0);
            settings().addProperty("locked", false);
        }
        return credentialsResult(java.util.List.of());
    }

    private static Response credentialsResult(java.util.List<String> errors) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", errors.isEmpty() ? "Successful" : "Failed");
        JsonArray list = new JsonArray();
        errors.forEach(list::add);
        answer.add("ValidationErrors", list);
        return Response.ok(answer);
    }

    /** Usernames like the one asked for that are free (the customer's own is taken). */
    private Response suggestedUsernames(Request request) {
        String wanted = string(request.jsonObject(), "username");
        JsonArray suggestions = new JsonArray();
        if (wanted != null && wanted.equalsIgnoreCase(username())) {
            for (int i = 1; i <= 3; i++) {
                suggestions.add(wanted + (2025 + i));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", suggestions);
        return Response.ok(answer);
    }

    /** Blocks the customer's online access after too many failed attempts. */
    private Response customerBlock(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", setting("locked", false) ? "AlreadyBlocked" : "Success");
        settings().addProperty("locked", true);
        return Response.ok(answer);
    }

    /**
     * Checks the customer's SSN and a card (number, expiry, signature panel code): "Successful" with
     * the username, "NotRegistered" for a customer who has not set up access, or the reason it fails.
     */
    private Response validatePasswordReset(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject card = cardByNumber(digits(string(sent, "CardNumber")));
        JsonObject answer = new JsonObject();
        String result = cardError(card, string(sent, "GoodThruDate"), string(sent, "SignaturePanelCode"));
        if (!digits(string(sent, "SSN")).equals(settings().get("ssn").getAsString())) {
            result = "InvalidSsn";
        } else if (result == null && !registered()) {
            result = "NotRegistered";
        } else if (result == null) {
            result = "Successful";
            answer.addProperty("Username", username());
        }
        answer.addProperty("Result", result);
        return Response.ok(answer);
    }

    /** The card's expiry (MM/YY) and signature panel code match what was typed. */
    private boolean cardMatches(JsonObject card, String goodThru, String signaturePanelCode) {
        return cardError(card, goodThru, signaturePanelCode) == null;
    }

    /**
     * What is wrong with the card typed, as the app's validation codes name it (CardNumberError,
     * GoodThruDateError, CVCError), or null when the card, its expiry and its code match.
     */
    private String cardError(JsonObject card, String goodThru, String signaturePanelCode) {
        if (card == null) {
            return "CardNumberError";
        }
        JsonElement code = settings().getAsJsonObject("signaturePanelCodes").get(card.get("CardId").getAsString());
        if (!digits(card.get("ExpirationDate").getAsString()).equals(digits(goodThru))) {
            return "GoodThruDateError";
        }
        return code != null && code.getAsString().equals(signaturePanelCode) ? null : "CVCError";
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    // ---- Device security ----

    /**
     * Evaluates the device the app describes (its fraud-check black box): a device seen before
     * keeps its standing; a new one is trusted and remembered, unless "newDeviceReview" is set, when
     * it is listed as REVIEW until a code sent to the customer confirms it. "deviceEvaluation"
     * (NONE, ALLOW, DENY, REVIEW) overrides the result.
     */
    private Response deviceInformation(Request request) {
        JsonObject sent = request.jsonObject();
        String blackBox = string(sent, "Blackbox");
        JsonObject card = cardAsServed(string(sent, "CardNumber"));
        if (card == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        JsonObject answer = new JsonObject();
        synchronized (state) {
            String vendorId = blackBox == null || blackBox.isEmpty() ? "" : "DV" + s256(blackBox).substring(0, 16);
            JsonObject device = device(vendorId);
            int result;
            if (vendorId.isEmpty()) {
                result = EVALUATION_NONE;
            } else if (device == null) {
                device = newDevice(vendorId, string(sent, "IpAddress"));
                boolean trusted = !setting("newDeviceReview", false);
                device.addProperty("Result", trusted);
                result = trusted ? EVALUATION_ALLOW : EVALUATION_REVIEW;
            } else {
                result = device.get("Result").getAsBoolean() ? EVALUATION_ALLOW : EVALUATION_REVIEW;
            }
            JsonElement forced = settings().get("deviceEvaluation");
            if (forced != null) {
                result = java.util.Arrays.asList("NONE", "ALLOW", "DENY", "REVIEW").indexOf(forced.getAsString());
            }
            answer.addProperty("DeviceVendorId", vendorId);
            answer.addProperty("EvaluationResult", result);
            answer.addProperty("EvaluationReason", sent.has("EvaluationReason") ? sent.get("EvaluationReason").getAsInt() : 0);
            answer.addProperty("CustomerId", (int) state.customerId);
            answer.addProperty("CreditAccountId", card.get("CreditAccountId").getAsInt());
            answer.addProperty("Blackbox", blackBox);
            answer.addProperty("IpAddress", string(sent, "IpAddress"));
            answer.addProperty("DeviceType", "Mobile");
            answer.addProperty("DeviceOS", "Android");
            answer.addProperty("TrackingNumber", "TN" + state.nextId());
            answer.addProperty("Reason", result == EVALUATION_REVIEW ? "New device" : "");
        }
        return Response.ok(answer);
    }

    private Response isDeviceRemembered(Request request) {
        JsonObject sent = request.jsonObject();
        if (state.card(string(sent, "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        JsonObject device;
        synchronized (state) {
            device = device(string(sent, "VendorId"));
        }
        return result(device != null && device.get("Result").getAsBoolean());
    }

    /**
     * The customer's verified contacts, where a code can be sent; none when "contactsVerified" is
     * false (the device is then checked with the security questions).
     */
    private Response accountPhoneEmail(Request request) {
        if (state.card(string(request.jsonObject(), "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        JsonObject email = new JsonObject();
        email.addProperty("Value", state.email);
        JsonObject phone = new JsonObject();
        phone.addProperty("Number", state.phone);
        JsonArray emails = new JsonArray();
        JsonArray phones = new JsonArray();
        if (setting("contactsVerified", true)) {
            emails.add(email);
            phones.add(phone);
        }
        JsonObject answer = new JsonObject();
        answer.add("VerifiedEmails", emails);
        answer.add("VerifiedPhones", phones);
        return Response.ok(answer);
    }

    private Response hasSecurityQuestions(Request request) {
        if (state.card(string(request.jsonObject(), "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        return result(setting("hasSecurityQuestions", true));
    }

    /**
     * The app makes the one-time code and has it stored for the card, then sent to a contact; the
     * stand-in keeps both in the document "devices" ("storedCode", "sentCodes": each sent code
     * with its contact), where a test reads what the customer received.
     */
    private Response storeVerificationCode(Request request) {
        JsonObject sent = request.jsonObject();
        if (sent.has("Ssn")) {
            return sendTemporaryCode(sent);
        }
        if (state.card(string(sent, "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        synchronized (state) {
            JsonObject doc = state.doc("devices");
            doc.addProperty("storedCode", sent.get("VerificationCode").getAsInt());
            doc.addProperty("codeFailureCounter", 0);
        }
        return result(true);
    }

    private Response sendVerificationCode(Request request) {
        JsonObject sent = request.jsonObject();
        if (state.card(string(sent, "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        String contact = string(sent, "ContactEmail") != null ? string(sent, "ContactEmail") : string(sent, "ContactPhone");
        boolean known = state.email.equalsIgnoreCase(contact == null ? "" : contact) || state.phone.equals(digits(contact));
        if (known) {
            synchronized (state) {
                JsonObject doc = state.doc("devices");
                JsonArray sentCodes = doc.has("sentCodes") ? doc.getAsJsonArray("sentCodes") : new JsonArray();
                JsonObject code = new JsonObject();
                code.addProperty("contact", contact);
                code.addProperty("type", string(sent, "ContactType"));
                code.addProperty("code", sent.get("VerificationCode").getAsInt());
                sentCodes.add(code);
                doc.add("sentCodes", sentCodes);
            }
        }
        return result(known);
    }

    /**
     * Compares the code typed with the one stored; a match remembers the device in DeviceData, a
     * miss counts in CodeFailureCounter.
     */
    private Response validateVerificationCode(Request request) {
        JsonObject sent = request.jsonObject();
        if (sent.has("SSN")) {
            return validateTemporaryCode(sent);
        }
        JsonObject answer = new JsonObject();
        synchronized (state) {
            JsonObject doc = state.doc("devices");
            boolean match = doc.has("storedCode") && sent.has("VerificationCode")
                    && doc.get("storedCode").getAsInt() == sent.get("VerificationCode").getAsInt();
            int failures = doc.has("codeFailureCounter") ? doc.get("codeFailureCounter").getAsInt() : 0;
            if (match) {
                doc.remove("storedCode");
                JsonObject deviceData = sent.has("DeviceData") && sent.get("DeviceData").isJsonObject()
                        ? sent.getAsJsonObject("DeviceData") : new JsonObject();
                JsonObject device = device(string(deviceData, "DeviceVendorId"));
                if (device != null) {
                    device.addProperty("Result", true);
                }
            } else {
                failures++;
                doc.addProperty("codeFailureCounter", failures);
            }
            answer.addProperty("Result", match);
            answer.addProperty("CodeFailureCounter", failures);
        }
        return Response.ok(answer);
    }

    /** Remembers a device under the name the customer gave it. */
    private Response associateDevice(Request request) {
        JsonObject sent = request.jsonObject();
        synchronized (state) {
            JsonObject device = device(string(sent, "DeviceVendorId"));
            if (device == null) {
                return result(false);
            }
            device.addProperty("Result", true);
            if (string(sent, "DeviceAlias") != null && !string(sent, "DeviceAlias").isEmpty()) {
                device.addProperty("DeviceAlias", string(sent, "DeviceAlias"));
            }
            device.addProperty("LastUpdated", Instant.now().toString());
        }
        return result(true);
    }

    /** The customer's remembered devices. */
    private Response customerDevices(Request request) {
        if (state.card(string(request.jsonObject(), "CardId")) == null) {
            return Response.error(400, "400", "The card was not found.");
        }
        JsonArray answer = new JsonArray();
        synchronized (state) {
            for (JsonElement element : devices()) {
                JsonObject device = element.getAsJsonObject();
                if (device.get("Result").getAsBoolean() && !device.get("IsDeleted").getAsBoolean()) {
                    answer.add(device.deepCopy());
                }
            }
        }
        return Response.ok(answer);
    }

    /** Forgets one device: it is no longer remembered and leaves the list. */
    private Response unassociateDevice(Request request) {
        JsonObject sent = request.jsonObject();
        synchronized (state) {
            JsonObject device = device(string(sent, "vendorId"));
            if (device == null) {
                return result(false);
            }
            device.addProperty("Result", false);
            device.addProperty("IsDeleted", true);
        }
        return result(true);
    }

    /** Applies the customer's edits to the listed devices (new names, removals). */
    private Response postDeviceModifications(Request request) {
        JsonObject sent = request.jsonObject();
        JsonArray edits = sent.has("Devices") && sent.get("Devices").isJsonArray() ? sent.getAsJsonArray("Devices") : new JsonArray();
        synchronized (state) {
            for (JsonElement element : edits) {
                JsonObject edit = element.getAsJsonObject();
                JsonObject device = device(string(edit, "DeviceVendorId"));
                if (device == null) {
                    continue;
                }
                if (edit.has("IsDeleted") && !edit.get("IsDeleted").isJsonNull() && edit.get("IsDeleted").getAsBoolean()) {
                    device.addProperty("IsDeleted", true);
                    device.addProperty("Result", false);
                }
                if (string(edit, "DeviceAlias") != null) {
                    device.addProperty("DeviceAlias", string(edit, "DeviceAlias"));
                }
                device.addProperty("LastUpdated", Instant.now().toString());
            }
        }
        return result(true);
    }

    // ---- Set up online access, temporary code ----

    /** The customer has set up online access (username and password) already; "registered". */
    private boolean registered() {
        return setting("registered", true);
    }

    private String fullName() {
        return state.firstName + " " + state.lastName;
    }

    private boolean isCustomer(String name, String ssn) {
        return name != null && name.trim().replaceAll("\\s+", " ").equalsIgnoreCase(fullName())
                && digits(ssn).equals(settings().get("ssn").getAsString());
    }

    /**
     * Finds the customer by name and SSN: for "Registration" one who has not set up access yet, for
     * "ForgotUser" one who has; with the contacts on file a temporary code can go to.
     */
    private Response validateNameSsn(Request request) {
        JsonObject sent = request.jsonObject();
        JsonObject answer = new JsonObject();
        String result;
        if (!isCustomer(string(sent, "NameOnCard"), string(sent, "SSN"))) {
            result = "Failed";
        } else if ("ForgotUser".equals(string(sent, "CodeVerificationFlow"))) {
            result = registered() ? "Successful" : "NotRegistered";
        } else {
            result = registered() ? "AlreadyRegistered" : "Successful";
        }
        answer.addProperty("Result", result);
        answer.addProperty("CustomerFullName", fullName());
        if ("Successful".equals(result)) {
            answer.add("ContactData", contactData());
        }
        return Response.ok(answer);
    }

    private Response contactDataOnFile(Request request) {
        if (!digits(string(request.jsonObject(), "SSN")).equals(settings().get("ssn").getAsString())) {
            JsonObject answer = new JsonObject();
            answer.addProperty("Result", "Wronginformationprovided");
            return Response.ok(answer);
        }
        return Response.ok(contactData());
    }

    private JsonObject contactData() {
        JsonObject data = new JsonObject();
        data.addProperty("Result", "Valid");
        data.addProperty("CustomerFullName", fullName());
        JsonArray emails = new JsonArray();
        emails.add(state.email);
        JsonArray phones = new JsonArray();
        phones.add(state.phone);
        data.add("Emails", emails);
        data.add("PhoneNumbers", phones);
        return data;
    }

    /**
     * Sends the customer's temporary access code (BankState.code) to a contact on file; the
     * document "signin" keeps where it went ("tempCodeSentTo").
     */
    private Response sendTemporaryCode(JsonObject sent) {
        String contact = string(sent, "ContactEmail") != null ? string(sent, "ContactEmail") : string(sent, "ContactPhone");
        boolean known = digits(string(sent, "Ssn")).equals(settings().get("ssn").getAsString())
                && (state.email.equalsIgnoreCase(contact == null ? "" : contact) || state.phone.equals(digits(contact)));
        if (known) {
            settings().addProperty("tempCodeSentTo", contact);
            settings().addProperty("tempCodeFailures", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result", known);
        return Response.ok(answer);
    }

    /** Checks a temporary access code for the customer of the SSN; misses are counted. */
    private Response validateTemporaryCode(JsonObject sent) {
        boolean match = settings().has("tempCodeSentTo") && state.code.equals(string(sent, "VerificationCode"))
                && digits(string(sent, "SSN")).equals(settings().get("ssn").getAsString());
        int failures = settings().has("tempCodeFailures") ? settings().get("tempCodeFailures").getAsInt() : 0;
        if (!match) {
            settings().addProperty("tempCodeFailures", ++failures);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Username", match && registered() ? username() : "");
        answer.addProperty("Result", match);
        answer.addProperty("CodeFailureCounter", failures);
        answer.addProperty("FullName", fullName());
        JsonArray errors = new JsonArray();
        if (!match) {
            errors.add("InvalidCode");
        }
        answer.add("ValidationErrors", errors);
        return Response.ok(answer);
    }

    /** Registration with the card: the card holder's details, then the username and password chosen. */
    private Response validateRegistration(Request request) {
        return registrationResult(registrationErrors(request.jsonObject()));
    }

    private java.util.List<String> registrationErrors(JsonObject sent) {
        java.util.List<String> errors = new java.util.ArrayList<>();
        if (registered()) {
            errors.add("ExistingRegistration");
        } else {
            String cardError = cardError(cardByNumber(digits(string(sent, "CardNumber"))), string(sent, "GoodThruDate"),
                    string(sent, "SignaturePanelCode"));
            if (cardError != null) {
                errors.add(cardError);
            }
            if (!isCustomer(string(sent, "NameOnCard"), string(sent, "Ssn"))) {
                errors.add("AllFieldsError");
            }
            errors.addAll(credentialErrors(sent));
        }
        return errors;
    }

    /** Okta's account set-up page: the card holder's details and the username and password chosen. */
    private Response setupAccountPage(Request request) {
        StringBuilder page = new StringBuilder("<html><body><h1>Set Up Account Access</h1>"
                + "<form method=\"post\" action=\"/okta/setup-account\">");
        for (String field : new String[] {"NameOnCard", "EmailAddress", "Ssn", "CardNumber", "GoodThruDate",
                "SignaturePanelCode", "Username", "Password"}) {
            page.append("<label>").append(field).append(" <input name=\"").append(field).append("\"></label>");
        }
        return Response.html(page.append("<button type=\"submit\">Set Up</button></form></body></html>").toString());
    }

    /**
     * Sets up online access from the page's form, checked as validate_registration checks it; then
     * Okta goes on to the app's callback page (okta_urls' okta_callback, /okta/setup-done).
     */
    private Response setupAccount(Request request) {
        JsonObject sent = new JsonObject();
        for (String field : new String[] {"NameOnCard", "EmailAddress", "Ssn", "CardNumber", "GoodThruDate",
                "SignaturePanelCode", "Username", "Password"}) {
            sent.addProperty(field, request.param(field));
        }
        java.util.List<String> errors = registrationErrors(sent);
        if (!errors.isEmpty()) {
            return Response.html("<html><body><p>Check these fields: " + String.join(", ", errors) + "</p></body></html>");
        }
        synchronized (state) {
            settings().addProperty("registered", true);
            settings().addProperty("username", string(sent, "Username"));
            settings().addProperty("password", string(sent, "Password"));
        }
        return Response.status(303).header("Location", "/okta/setup-done");
    }

    /** Registration without the card: the temporary access code stands for it. */
    private Response validateRegistrationNoCard(Request request) {
        JsonObject sent = request.jsonObject();
        java.util.List<String> errors = new java.util.ArrayList<>();
        if (registered()) {
            errors.add("ExistingRegistration");
        } else {
            if (!sent.has("VerificationCode") || !state.code.equals(String.format("%06d", sent.get("VerificationCode").getAsInt()))
                    || !digits(string(sent, "Ssn")).equals(settings().get("ssn").getAsString())) {
                errors.add("AllFieldsError");
            }
            errors.addAll(credentialErrors(sent));
        }
        return registrationResult(errors);
    }

    /** The bank's rules for a new username and password (EmailAddress, Username, Password). */
    private java.util.List<String> credentialErrors(JsonObject sent) {
        java.util.List<String> errors = new java.util.ArrayList<>();
        String email = string(sent, "EmailAddress");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("EmailAddressError");
        }
        String username = string(sent, "Username");
        if (username == null || username.length() < 6 || !username.matches("[A-Za-z0-9._@-]+")) {
            errors.add("UserNameError");
        }
        String password = string(sent, "Password");
        if (password == null || password.length() < 8 || !password.matches(".*[a-z].*") || !password.matches(".*[A-Z].*")
                || !password.matches(".*[0-9].*")) {
            errors.add("PasswordError");
        }
        return errors;
    }

    private static Response registrationResult(java.util.List<String> errors) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IsValid", errors.isEmpty());
        JsonArray list = new JsonArray();
        errors.forEach(list::add);
        answer.add("ValidationErrors", list);
        answer.addProperty("Result", errors.isEmpty() ? "Successful" : "Failed");
        return Response.ok(answer);
    }

    /**
     * Sets up online access: checked like validate_registration (by card, or by the temporary code
     * when CustomerAuthenticationMethod is 2), then the username, password and security answers
     * are the customer's.
     */
    private Response register(Request request) {
        JsonObject sent = request.jsonObject();
        boolean byCode = sent.has("CustomerAuthenticationMethod") && sent.get("CustomerAuthenticationMethod").getAsInt() == 2;
        java.util.List<String> errors = new java.util.ArrayList<>();
        if (registered()) {
            errors.add("ExistingRegistration");
        } else if (byCode ? !state.code.equals(string(sent, "VerificationCode"))
                : cardByNumber(digits(string(sent, "CardNumber"))) == null
                        || !cardMatches(cardByNumber(digits(string(sent, "CardNumber"))), string(sent, "GoodThruDate"),
                                string(sent, "SignaturePanelCode"))) {
            errors.add("AllFieldsError");
        }
        errors.addAll(credentialErrors(sent));
        JsonObject detail = new JsonObject();
        if (errors.isEmpty()) {
            synchronized (state) {
                settings().addProperty("registered", true);
                settings().addProperty("username", string(sent, "Username"));
                settings().addProperty("password", string(sent, "Password"));
                if (sent.has("SecurityAnswers") && sent.get("SecurityAnswers").isJsonArray()
                        && sent.getAsJsonArray("SecurityAnswers").size() > 0) {
                    saveAnswers(sent.get("SecurityAnswers"));
                }
            }
        }
        detail.addProperty("Result", errors.isEmpty() ? "Successful" : "Failed");
        detail.addProperty("IsActivationRequired", false);
        detail.addProperty("NameOnCard", string(sent, "NameOnCard"));
        detail.addProperty("EmailAddress", string(sent, "EmailAddress"));
        detail.addProperty("Username", string(sent, "Username"));
        JsonArray list = new JsonArray();
        errors.forEach(list::add);
        detail.add("ValidationResult", list);
        JsonObject answer = new JsonObject();
        answer.add("Result", detail);
        return Response.ok(answer);
    }

    // ---- Security questions ----

    /** The questions a customer may choose from (document "securityQuestions", "Questions"). */
    private JsonArray questionCatalog() {
        JsonObject doc = state.doc("securityQuestions");
        if (!doc.has("Questions")) {
            // One question is chosen from each group (the app's "GROUP A" to "GROUP C").
            String[][] questions = {
                {"GROUP A", "What was the name of your first pet?"},
                {"GROUP A", "What city were you born in?"},
                {"GROUP B", "What was the name of your elementary school?"},
                {"GROUP B", "What is your mother's maiden name?"},
                {"GROUP C", "What is the middle name of your oldest sibling?"},
                {"GROUP C", "What was the make of your first car?"},
            };
            JsonArray catalog = new JsonArray();
            for (int i = 0; i < questions.length; i++) {
                JsonObject question = new JsonObject();
                question.addProperty("QuestionId", i + 1);
                question.addProperty("Category", questions[i][0]);
                question.addProperty("Question", questions[i][1]);
                catalog.add(question);
            }
            doc.add("Questions", catalog);
            JsonObject answers = new JsonObject();
            answers.addProperty("1", "Rex");
            answers.addProperty("4", "Smith");
            answers.addProperty("6", "Ford");
            doc.add("Answers", answers);
        }
        return doc.getAsJsonArray("Questions");
    }

    /** The customer's answers, by question id. */
    private JsonObject answers() {
        questionCatalog();
        return state.doc("securityQuestions").getAsJsonObject("Answers");
    }

    private Response securityQuestions(Request request) {
        synchronized (state) {
            return Response.ok(questionCatalog().deepCopy());
        }
    }

    private Response createSecurityAnswers(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", saveAnswers(request.jsonObject().get("Questions")));
        return Response.ok(answer);
    }

    private Response updateSecurityAnswers(Request request) {
        return result(saveAnswers(request.jsonObject().get("Answers")));
    }

    /** Replaces the customer's answers with the ones sent (QuestionId, AnswerText); none empty. */
    private boolean saveAnswers(JsonElement sent) {
        if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().size() == 0) {
            return false;
        }
        JsonObject answers = new JsonObject();
        for (JsonElement element : sent.getAsJsonArray()) {
            JsonObject answer = element.getAsJsonObject();
            String text = string(answer, "AnswerText");
            if (text == null || text.trim().isEmpty() || !answer.has("QuestionId")) {
                return false;
            }
            answers.addProperty(answer.get("QuestionId").getAsString(), text.trim());
        }
        synchronized (state) {
            questionCatalog();
            state.doc("securityQuestions").add("Answers", answers);
            settings().addProperty("hasSecurityQuestions", true);
        }
        return true;
    }

    /** One of the customer's answered questions, other than the one asked before. */
    private Response nextRandomQuestion(Request request) {
        JsonObject sent = request.jsonObject();
        String previous = sent.has("PrevQuestionId") ? sent.get("PrevQuestionId").getAsString() : "";
        synchronized (state) {
            for (JsonElement element : questionCatalog()) {
                JsonObject question = element.getAsJsonObject();
                String id = question.get("QuestionId").getAsString();
                if (answers().has(id) && !id.equals(previous)) {
                    return Response.ok(question.deepCopy());
                }
            }
        }
        return Response.error(404, "404", "No security questions are set up.");
    }

    /** The answer matches the customer's, ignoring case and surrounding spaces. */
    private Response validateAnswer(Request request) {
        JsonObject sent = request.jsonObject();
        JsonElement expected;
        synchronized (state) {
            expected = answers().get(sent.has("QuestionId") ? sent.get("QuestionId").getAsString() : "");
        }
        String given = string(sent, "AnswerText");
        boolean match = expected != null && given != null && expected.getAsString().equalsIgnoreCase(given.trim());
        if (!match) {
            synchronized (state) {
                JsonObject doc = state.doc("securityQuestions");
                doc.addProperty("failedAnswers", (doc.has("failedAnswers") ? doc.get("failedAnswers").getAsInt() : 0) + 1);
            }
        }
        return result(match);
    }

    /** The app reports a device whose security check failed. */
    private Response validationFailed(Request request) {
        synchronized (state) {
            JsonObject doc = state.doc("securityQuestions");
            JsonArray reports = doc.has("validationFailed") ? doc.getAsJsonArray("validationFailed") : new JsonArray();
            reports.add(request.jsonObject());
            doc.add("validationFailed", reports);
        }
        return result(true);
    }

    /** The customer's devices (document "devices", field "Devices"), as the app's Device model. */
    private JsonArray devices() {
        JsonObject doc = state.doc("devices");
        if (!doc.has("Devices")) {
            JsonArray devices = new JsonArray();
            JsonObject laptop = newDeviceJson("DV7c1e0a9b5d3f2811", "Desktop", "Windows", "Home laptop", "203.0.113.24");
            laptop.addProperty("Result", true);
            devices.add(laptop);
            doc.add("Devices", devices);
        }
        return doc.getAsJsonArray("Devices");
    }

    private JsonObject device(String vendorId) {
        for (JsonElement element : devices()) {
            if (element.getAsJsonObject().get("DeviceVendorId").getAsString().equals(vendorId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newDevice(String vendorId, String ip) {
        JsonObject device = newDeviceJson(vendorId, "Mobile", "Android", "Android phone", ip);
        devices().add(device);
        return device;
    }

    private JsonObject newDeviceJson(String vendorId, String type, String os, String alias, String ip) {
        JsonObject device = new JsonObject();
        String now = Instant.now().toString();
        device.addProperty("DeviceVendorId", vendorId);
        device.addProperty("DeviceType", type);
        device.addProperty("DeviceOS", os);
        device.addProperty("DeviceAlias", alias);
        device.addProperty("IpAddress", ip);
        device.addProperty("CustomerId", (int) state.customerId);
        // The app reads CreatedDate as epoch seconds (DeviceListPresenter, DateUtil.formatDateByStyle).
        device.addProperty("CreatedDate", String.valueOf(Instant.now().getEpochSecond()));
        device.addProperty("DeviceFirstSeen", now);
        device.addProperty("LastUpdated", now);
        device.addProperty("IsDeleted", false);
        device.addProperty("IsUpdated", false);
        return device;
    }

    /** The card by its number as the bank serves it (CardNumber), which the app sends back. */
    private JsonObject cardAsServed(String number) {
        synchronized (state) {
            for (JsonObject card : state.cards) {
                if (card.get("CardNumber").getAsString().equals(number)) {
                    return card;
                }
            }
        }
        return null;
    }

    private JsonObject cardByNumber(String number) {
        synchronized (state) {
            for (JsonObject card : state.cards) {
                if (state.number(card).equals(number)) {
                    return card;
                }
            }
        }
        return null;
    }

    private static Response result(boolean result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result);
        return Response.ok(answer);
    }

    // ---- helpers ----

    /** When an MFA transaction's state token expires: "stateTokenSeconds" after it began. */
    private Instant expiry(Transaction transaction) {
        long seconds = settings().has("stateTokenSeconds") ? settings().get("stateTokenSeconds").getAsLong() : 300;
        return transaction.startedAt.plusSeconds(seconds);
    }

    private boolean isLocked() {
        return setting("locked", false);
    }

    /** Counts a refusal; the last one allowed locks the user. */
    private Response refuse(int status, String code, String summary) {
        int failed = (settings().has("failedAttempts") ? settings().get("failedAttempts").getAsInt() : 0) + 1;
        settings().addProperty("failedAttempts", failed);
        if (failed >= LOCKOUT_ATTEMPTS) {
            settings().addProperty("locked", true);
        }
        return oktaError(status, code, summary);
    }

    private JsonObject lockedOut() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "LOCKED_OUT");
        answer.add("_embedded", new JsonObject());
        return answer;
    }

    private JsonObject success(JsonObject answer) {
        String sessionToken = token();
        sessionTokens.put(sessionToken, state.username);
        answer.addProperty("sessionToken", sessionToken);
        answer.addProperty("expiresAt", Instant.now().plusSeconds(300).toString());
        return answer;
    }

    /** An authn answer with the user (Okta's _embedded.user) and the cancel link. */
    private JsonObject authnAnswer(String status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        JsonObject profile = new JsonObject();
        profile.addProperty("login", state.username);
        profile.addProperty("firstName", state.firstName);
        profile.addProperty("lastName", state.lastName);
        profile.addProperty("locale", "en");
        profile.addProperty("timeZone", "America/Los_Angeles");
        JsonObject user = new JsonObject();
        user.addProperty("id", "00u" + state.customerId);
        user.addProperty("passwordChanged", "2026-01-01T00:00:00.000Z");
        user.add("profile", profile);
        JsonObject embedded = new JsonObject();
        embedded.add("user", user);
        answer.add("_embedded", embedded);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("href", "/api/v1/authn/cancel");
        JsonObject links = new JsonObject();
        links.add("cancel", cancel);
        answer.add("_links", links);
        return answer;
    }

    private JsonObject factor(String type, String id, String profileField, String contact) {
        JsonObject profile = new JsonObject();
        profile.addProperty(profileField, contact);
        JsonObject verify = new JsonObject();
        verify.addProperty("href", "/api/v1/authn/factors/" + id + "/verify");
        JsonObject links = new JsonObject();
        links.add("verify", verify);
        JsonObject factor = new JsonObject();
        factor.addProperty("id", id);
        factor.addProperty("factorType", type);
        factor.addProperty("provider", "OKTA");
        factor.addProperty("vendorName", "OKTA");
        factor.add("profile", profile);
        factor.add("_links", links);
        return factor;
    }

    /** Okta shows the phone masked, keeping the last four digits. */
    private String maskedPhone() {
        return "+1 XXX-XXX-" + state.phone.substring(state.phone.length() - 4);
    }

    private static Response oktaError(int status, String code, String summary) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorSummary", summary);
        error.addProperty("errorLink", code);
        error.addProperty("errorId", "oae" + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        error.add("errorCauses", new JsonArray());
        return Response.json(status, error.toString());
    }

    private static String s256(String verifier) {
        if (verifier == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** An MFA transaction: the device it was started on and when. */
    private static final class Transaction {
        final String deviceToken;
        final Instant startedAt;

        Transaction(String deviceToken, Instant startedAt) {
            this.deviceToken = deviceToken;
            this.startedAt = startedAt;
        }
    }
}
