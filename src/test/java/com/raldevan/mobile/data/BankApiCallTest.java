/*
 * Runs the configuration command through the repository the app's component builds, against the
 * bank server BankCalls starts, and checks both the parsed model and what ConfigurationApplier
 * then stores. The second test registers its own answer first, so the applier is given a response
 * with a field missing.
 */
package com.raldevan.mobile.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldevan.base.models.body.yodlee.auth.ConfigurationResponse;
import com.raldevan.base.remote.repository.CredOneRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.cache.ObjectCache;
import app.logging.AppPreferences;
import app.logging.ConfigurationApplier;
import stub.bank.Response;

/**
 * A repository call as the screens make it: the repository, OkHttp client, interceptors and Gson
 * that the app's component builds, sent to the bank API stand-in, its answer read into the app's
 * model.
 */
@RunWith(RobolectricTestRunner.class)
public class BankApiCallTest {

    @Test
    public void configurationCommandReachesTheBankAndFillsTheSplashModel() throws Exception {
        try (BankCalls bank = new BankCalls()) {
            CredOneRepository repository = bank.credOneRepository();
            ConfigurationResponse sent = new ConfigurationResponse();
            sent.setEnvironment("production");

            // run blocks until the suspending repository call finishes and returns its result, so
            // the assertions below see a complete model.
            ConfigurationResponse answer = BankCalls.run(c -> repository.updateConfiguration(sent, c));

            // Exactly one request reached the server: a POST to the command path naming the
            // configuration command.
            assertEquals(Collections.singletonList("POST /jumphost/api/command [configuration]"), bank.server.log());
            assertEquals("production", answer.getEnvironment());
            assertEquals(Boolean.TRUE, answer.getOktaFeatureOn());
            assertEquals("bank-accounts", answer.getWebsiteSectionUrl().getAddUpdateBank());
            assertEquals(9.95, answer.getExpressAchPaymentFee(), 0.001);
            assertEquals(5, answer.getDueDateWarningDays());

            // What the splash does with it, and the screens read later.
            ConfigurationApplier.applyConfiguration(answer);
            // The applier puts the warning days and the validation flag into AppPreferences and
            // the express fee into ObjectCache, where later screens read them.
            assertEquals(5, AppPreferences.getInt("DUE_DATE_WARNING_DAYS"));
            assertEquals(9.95, (Double) ObjectCache.getInstance().get("express_ach_payment_fee"), 0.001);
            assertTrue(AppPreferences.getBoolean("USE_MOBILE_NUMBER_VALIDATION"));
        }
    }

    @Test
    public void configurationWithoutMobileNumberValidationStillStoresWhatFollows() throws Exception {
        try (BankCalls bank = new BankCalls()) {
            CredOneRepository repository = bank.credOneRepository();
            // A bank that leaves UseMobileNumberValidation out of its answer.
            bank.answer("configuration", Response.json(200, "{\"Environment\":\"production\",\"ApiUrl\":\""
                    + bank.server.baseUrl() + "\",\"AccountSetupUrl\":\"account-setup\",\"DueDateWarningDays\":5}"));
            // The answer is registered before the call, so this request gets it in place of the
            // server's usual configuration answer.
            ConfigurationResponse answer = BankCalls.run(c -> repository.updateConfiguration(new ConfigurationResponse(), c));

            ConfigurationApplier.applyConfiguration(answer);
            // Fields listed after the missing one are still stored, so a missing boolean does not
            // stop the applier.
            assertEquals("account-setup", AppPreferences.getString("ACCOUNT_SETUP_URL"));
            assertEquals(5, AppPreferences.getInt("DUE_DATE_WARNING_DAYS"));
        }
    }
}
