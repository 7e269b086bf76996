/*
 * Sends a command that the bank refuses with a 400 and a JSON body, then checks that the
 * repository surfaces it as Retrofit's HttpException and that the app's parser reads the body
 * without using it up.
 */
package com.raldevan.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.raldevan.base.models.body.yodlee.AllCardsRequestBody;
import com.raldevan.base.remote.repository.CredOneRepository;
import com.raldevan.mobile.api.models.UpdateApiErrorResponse;
import com.raldevan.mobile.utils.ApiErrorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import retrofit2.HttpException;
import stub.bank.Response;

/**
 * A refused request, as the bank answers it, read into the app's error model through the app's
 * own client and Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorTest {

    private static final String COMMAND = "all_cards_without_verification";

    @Test
    public void refusalBodyIsReadIntoTheErrorModelAndStaysReadable() throws Exception {
        String refusal = "{\"Message\":\"The details do not match our records.\",\"ValidationErrors\":[\"InvalidSsn\"]}";
        try (BankCalls bank = new BankCalls()) {
            bank.answer(COMMAND, Response.json(400, refusal));

            HttpException error = failure(bank.credOneRepository());

            assertEquals(400, error.code());
            // The raw error body goes to the parser, and the read further down must still return
            // it in full, so parsing must leave the body readable.
            UpdateApiErrorResponse model = ApiErrorUtils.parseApiErrorResponse(error.response().errorBody(), true);
            assertEquals("The details do not match our records.", model.getMessage());
            assertEquals(Collections.singletonList("InvalidSsn"), model.getValidationErrors());
            assertFalse(model.isUpdateSuccessful());
            // The screens' own error handling reads the same body afterwards.
            assertEquals(refusal, error.response().errorBody().string());
        }
    }

    private static HttpException failure(CredOneRepository repository) throws Exception {
        try {
            BankCalls.run(c -> repository.getAllCards(new AllCardsRequestBody("5"), c));
        } catch (HttpException e) {
            return e;
        }
        // Reached only when the call returned normally; fail throws, and the return after it is
        // there only because the compiler cannot see that.
        fail("the bank's refusal did not reach the caller as an HTTP error");
        return null;
    }
}
