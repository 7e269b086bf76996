/*
 * Routes settings screens by title. handleIntent reads the navigation title and whether the intent
 * came from settings, clones the current card when it did, and reports both through onFlagChanged.
 * handleNavigation takes that title and flag and calls the matching NavigationCallbacks methods,
 * and most cases also record an analytics action. The two methods keep no state between calls.
 */
package authoriseduser.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.CardUtils;

import app.feature.offers.NavigationCallbacks;

public class SettingsNavigationPresenter extends BasePresenter {
    private NavigationCallbacks view;

    public SettingsNavigationPresenter(Application application, NavigationCallbacks view) {
        super(application);
        this.view = view;
    }

    private void trackSettingsEvent(String actionName) {

        // The action is tracked with an empty label under the tracking-settings sub category.
        AnalyticsTracker.trackAction(getApplication(), getString(R.string.sub_category_tracking_settings), actionName, getString(R.string.empty));
    }

    public void handleIntent(Intent intent) {
        // Intents without a navigation_title extra are ignored, as are calls made with no view.
        if (view == null || intent == null || !intent.hasExtra("navigation_title")) {
            return;
        }
        boolean fromSettings = false;
        if (intent.getExtras() != null && intent.getExtras().getBoolean("is_from_settings")) {
            // The current card is cloned only when is_from_settings is true; without it the flag
            // stays false and nothing is cloned.
            CardUtils.setCloneCard(CardUtils.getCurrentCard().getCardId());
            fromSettings = true;
        }
        view.onFlagChanged(intent.getStringExtra("navigation_title"), fromSettings);

    }

    public void handleNavigation(Intent intent, String title, boolean fromSettings) {
        if (view == null) {
            return;
        }
        // Arguments stay null when there is no intent, and the case bodies pass them on as they
        // are.
        Bundle arguments = intent!=null? intent.getExtras():null;

        // The title must be non-null, because a switch on a null String throws
        // NullPointerException; titles that match no case do nothing.
        switch (title) {
            case "Paperless Delivery": {
                trackSettingsEvent(getString(R.string.sub_sub_category_clicked_paperless_documents));
                // Without an intent the paperless case only tracks the click.
                if (intent != null) {
                    view.onMessage(getString(R.string.paperless_document));
                    view.onResultBundle(intent.getExtras());
                }
                break;
            }
            case "Replacement Card": {
                view.onMessage(getString(R.string.request_replacement_card));
                view.onNavigate(getString(R.string.empty));
                trackSettingsEvent(getString(R.string.sub_sub_category_clicked_replacement_card));
                view.onFinish();
                break;
            }
            case "Authorized User": {
                trackSettingsEvent(getString(R.string.sub_sub_category_clicked_authorized_user));
                // The settings flag picks between onArguments and onRestoreBundle; both receive
                // the same arguments.
                if (fromSettings) {
                    view.onArguments(arguments);
                } else
                    view.onRestoreBundle(arguments);
                break;
            }
            case "Premium Card Designs": {
                // Premium card designs are the only case that records no analytics action.
                view.onExtras(arguments);
                break;
            }
            case "Credit Protection": {
                // This case tracks the credit score action string under the Credit Protection
                // title.
                trackSettingsEvent(getString(R.string.sub_sub_category_clicked_credit_score));
                view.onSaveBundle(arguments);
                break;
            }
        }
    }
}
