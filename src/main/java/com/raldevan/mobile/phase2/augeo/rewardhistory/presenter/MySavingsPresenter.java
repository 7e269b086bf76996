/*
 * Presenter behind the My Savings screen. It reads the card holder id from the launching Intent
 * and maps toolbar item ids to view actions. On attach, it checks which fragment sits in the
 * transaction history container and chooses between an error state and the empty state. All
 * results go out through the MySavingsView given at construction.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.FragmentHelper;

import app.logging.DebugLogger;

import app.cards.list.MySavingsRouter;
import app.cards.list.MySavingsView;

import app.rewards.ui.MySavingsFragment;
import app.rewards.ui.RewardsPlaceholderFragment;

public class MySavingsPresenter extends BasePresenter implements MySavingsRouter {

    private MySavingsView view;

    public MySavingsPresenter(Application application, MySavingsView view) {
        super(application);
        this.view = view;
    }


    @Override
    public String getTitleFromIntent(Intent intent) {
        // Stays null when the intent or its extras are missing.
        String cardHolderId = null;

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // bundle.get returns an Object, so String.valueOf turns an absent key into the text
            // "null" rather than a null return. A numeric id such as 42 becomes "42".
            cardHolderId = String.valueOf(bundle.get("Card Holder ID"));
            DebugLogger.logDebug("MySavingsActivityPresenter", "cardHolderId" + cardHolderId);
        }
        return cardHolderId;
    }

    @Override
    public void showTab(int itemId) {
        // Only android.R.id.home, the toolbar's up button, is handled; any other id does nothing.
        switch (itemId) {

            case android.R.id.home:
                view.onDismiss();

                break;
        }
    }

    @Override
    public void attachActivity(MySavingsActivity activity) {
        // Without a view there is nowhere to report state, so attach returns early.
        if (view == null) {
            return;
        }

        // Either fragment type in R.id.fl_transaction_history leads to the error path. The
        // container is looked up twice, once for each type check.
        if ((FragmentHelper.findFragmentById2(activity, R.id.fl_transaction_history) instanceof RewardsPlaceholderFragment)
                || (FragmentHelper.findFragmentById2(activity, R.id.fl_transaction_history) instanceof MySavingsFragment)) {
            // The back stack is popped synchronously before the view is updated, so the fragment
            // is already gone when the error shows.
            FragmentHelper.popBackStackImmediate2(activity);
            view.hideContent();
            view.showError(getString(com.raldevan.mobile.R.string.my_savings));
            view.setProgressVisible(false);
            view.setButtonEnabled(false);
        } else {
            // Any other fragment in the container, or none, leads to the empty state.
            view.showEmptyState();
        }
    }
}
