package com.raldevan.mobile.rewards;

import com.raldevan.mobile.testing.AppDriver;

/** Steps the rewards tests share: reaching a card's overview. */
final class RewardsSteps {

    private RewardsSteps() {
    }

    /** Signs in and taps the card on the accounts screen, which opens its overview. */
    static void signInToCard(AppDriver app, String card) throws Exception {
        app.signIn();
        app.clickText(card);
    }
}
