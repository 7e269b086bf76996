package com.raldevan.mobile.home;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.testing.AppDriver;

import stub.bank.BankState;

/** Starts the app and signs the stand-in's customer in, for home's job tests. */
final class HomeApp {

    /** Changes the stand-in's state before the customer signs in. */
    interface Setup {
        void apply(BankState state) throws Exception;
    }

    /**
     * The insurance banner the dashboard reads from the remote configuration (it fails on an
     * empty value; the defaults resource does not reach the stand-in Remote Config in tests).
     */
    private static final String INSURANCE_PRODUCT = "{\"title\":\"Insurance\",\"description\":\"Coverage options for "
            + "cardmembers.\",\"buttonTitle\":\"Learn More\",\"url\":\"https://www.bank.example/insurance\",\"secretKey\":\"\"}";

    private HomeApp() {
    }

    static AppDriver signIn() throws Exception {
        return signIn(state -> { });
    }

    static AppDriver signIn(Setup setup) throws Exception {
        FirebaseRemoteConfig.SERVED.put("insurance_product", INSURANCE_PRODUCT);
        AppDriver app = AppDriver.launch();
        setup.apply(app.server.state());
        // On a busy machine the welcome screen may still wait for the configuration call.
        for (int i = 0; i < 5 && !app.shows("Sign In"); i++) {
            app.settle();
        }
        app.signIn();
        // ... and the sign-in calls may still be on their way when the screen first settles.
        for (int i = 0; i < 5 && !(app.activity() instanceof BaseHomeNavigationScreen); i++) {
            app.settle();
        }
        return app;
    }

    /** Lets the screen settle until it shows the text (parts of a screen come from separate calls). */
    static void await(AppDriver app, String text) throws Exception {
        for (int i = 0; i < 5 && !app.shows(text); i++) {
            app.settle();
        }
    }
}
