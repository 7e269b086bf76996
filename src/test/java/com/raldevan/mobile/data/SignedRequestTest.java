/*
 * Checks the headers, signature and cookies on the requests the repository sends, with a session
 * stored first as sign-in stores it. Each handler registered through BankCalls records its
 * request, so received lists requests in sending order and each index matches one call. The
 * expected signature is recomputed here with HMAC-MD5 and compared with the one the client sent.
 */
package com.raldevan.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.raldevan.base.remote.repository.CredOneRepository;
import com.raldevan.mobile.api.models.cards.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.network.CardProvider;
import keychain.AppKeyChain;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import stub.bank.Request;
import stub.bank.Response;

/**
 * What each request to the bank carries: the API headers, the session id and the signature made
 * with the session's token, and the cookies the bank set, on the flows that send them.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    private static final String BODY = "{\"AccountId\":\"1001\"}";

    @Test
    public void cardServiceCallCarriesSessionIdAndSignatureOverHeadersAndBody() throws Exception {
        try (BankCalls bank = new BankCalls()) {
            // The session must be stored before the repository call, because the request takes its
            // session id and its signing key from it.
            signIn("SID-77", "token-77");
            bank.answer("all_cards", Response.ok(new JsonArray()));
            CredOneRepository repository = bank.credOneRepository();

            BankCalls.run(c -> repository.invokeAllCards(json(BODY), c));

            Request sent = bank.received.get(0);
            assertEquals("YOUR_API_KEY", sent.header("X-C1B-APIKEY"));
            assertEquals("24.03.1", sent.header("X-C1B-CVERSION"));
            assertEquals("Android", sent.header("X-C1B-CMOBILENM"));
            assertEquals("SID-77", sent.header("X-C1B-SID"));
            assertEquals(BODY, sent.body());
            // The signed text is the method, the full command URL, the X-C1B headers as name:value
            // pairs in alphabetical order joined by &, and then the body. The command name travels
            // in X-C1B-JHCN, and the timestamp is read back from the request because it is set at
            // send time.
            String signed = "POST" + BankCalls.COMMAND_URL
                    + "X-C1B-APIKEY:YOUR_API_KEY&X-C1B-CMOBILENM:Android&X-C1B-CVERSION:24.03.1"
                    + "&X-C1B-JHCN:all_cards&X-C1B-SID:SID-77&X-C1B-TIMESTAMP:" + sent.header("X-C1B-TIMESTAMP")
                    + BODY;
            // The session token is the HMAC key, and the result is compared as Base64 text.
            assertEquals(hmacMd5("token-77", signed), sent.header("X-C1B-SIGNATURE"));
        }
    }

    @Test
    public void cookiesTheBankSetGoBackOnCookieFlowsAndLegacyCardCalls() throws Exception {
        try (BankCalls bank = new BankCalls()) {
            signIn("SID-88", "token-88");
            Response withCookie = Response.ok(new JsonArray()).header("Set-Cookie", "BankSession=s-1");
            bank.answer("all_cards", withCookie);
            bank.answer("esign_document", withCookie);
            CredOneRepository repository = bank.credOneRepository();

            // The first all_cards request goes out before any cookie is set; its answer sets one,
            // which the esign request then carries, while the next all_cards request sends none.
            BankCalls.run(c -> repository.invokeAllCards(json(BODY), c));
            BankCalls.run(c -> repository.sendEsignDocuments(json(BODY), c));
            BankCalls.run(c -> repository.invokeAllCards(json(BODY), c));
            // The card list of the older screens, through their own client (CardProvider).
            CardProvider.resetInstance();
            // Resetting first makes getInstance build a fresh CardProvider for this test's app,
            // and blockingGet waits for the answer so the request is recorded before the checks.
            CardProvider.getInstance(bank.app).getServices().getAllCards(new Transaction()).blockingGet();

            assertNull(bank.received.get(0).header("Cookie"));
            assertEquals("BankSession=s-1", bank.received.get(1).header("Cookie"));
            assertNull("the flow without cookies sends none", bank.received.get(2).header("Cookie"));
            Request legacy = bank.received.get(3);
            assertEquals("BankSession=s-1", legacy.header("Cookie"));
            assertEquals("SID-88", legacy.header("X-C1B-SID"));
            assertNotNull(legacy.header("X-C1B-SIGNATURE"));
        }
    }

    /** The session the sign-in stores (LoginViewModel): its id and token in the secure store. */
    private static void signIn(String sessionId, String token) {
        // The service name must match the one the app's keychain uses, or the client would not
        // find the session.
        AppKeyChain store = new AppKeyChain.Builder().withDefaults().setServiceName("credit_one_mobile").build();
        store.put("SESSION_ID", sessionId);
        store.put("AUTH_TOKEN", token);
    }

    private static RequestBody json(String json) {
        return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
    }

    /**
     * Key and text are taken as UTF-8 bytes, and the raw MAC bytes are Base64-encoded with padding
     * to match the header.
     */
    private static String hmacMd5(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
