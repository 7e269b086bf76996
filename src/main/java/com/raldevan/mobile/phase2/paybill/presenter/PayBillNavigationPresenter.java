/*
 * Turns the "NAVIGATION_TO" extra on an incoming Intent into a refresh callback on the
 * RefreshListener that the constructor stores.
 */
package com.raldevan.mobile.phase2.paybill.presenter;

import android.app.Application;
import android.content.Intent;

import com.raldevan.mobile.phase2.base.ParentPresenter;

import account.IntentReceiver;
import account.RefreshListener;

public class PayBillNavigationPresenter extends ParentPresenter implements IntentReceiver {
    private RefreshListener view;

    public PayBillNavigationPresenter(Application application, RefreshListener view) {
        super(application);
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Nothing happens for a null Intent, a missing extra, or any value other than the two
        // strings checked below.
        if (intent != null && intent.getStringExtra("NAVIGATION_TO") != null) {
            String navigationTo = intent.getStringExtra("NAVIGATION_TO");
            if (navigationTo.equals("POSTED_TIMEFRAMES_FRAGMENT")) {
                view.onRefreshStarted();
            } else if (navigationTo.equals("AMOUNT_OPTIONS_FRAGMENT")) {
                view.onRefreshFinished();
            }
        }
    }
}
