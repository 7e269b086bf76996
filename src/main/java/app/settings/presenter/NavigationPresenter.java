/*
 * Routes a settings screen from the "navigation_title" extra of an incoming Intent: each
 * recognised title makes the view switch to one screen and then set its toolbar title, while any
 * other title only writes a debug log. The view is fixed at construction and is called directly,
 * without an attachment check.
 */
package app.settings.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.ParentPresenter;

import app.logging.DebugLogger;

import app.settings.contract.ActivityTitleHost;
import app.settings.contract.NavigationContract;

public class NavigationPresenter extends ParentPresenter implements NavigationContract {
    private static final String TAG = "f";
    private ActivityTitleHost view;

    public NavigationPresenter(Application application, ActivityTitleHost view) {
        super(application);
        this.view = view;
    }

    @Override
    public void handleNavigationIntent(Application application, Intent intent) {
        // A null intent, a missing extra or an empty title does nothing at all, so the view keeps
        // whatever screen and title it already shows.
        if (intent != null && intent.hasExtra("navigation_title")) {
            String titleKey = intent.getStringExtra("navigation_title");
            if (!TextUtils.isEmpty(titleKey)) {
                switch (titleKey) {
                    case "Replacement Card":
                        view.navigateToCardReplacement();
                        view.setToolbarTitle(getApplication().getString(R.string.request_replacement_card));
                        break;
                    case "Paperless Delivery":
                        // The sub-category extra is written into the extras bundle under the same
                        // resource key that PaperlessEsignPresenter.readArguments reads, and that
                        // bundle is passed on to the enrollment screen.
                        Bundle args = intent.getExtras();
                        if (args != null) {
                            String subCategaryKey = getString(R.string.sub_category);
                            args.putString(subCategaryKey, intent.getStringExtra(subCategaryKey));
                        }
                        view.navigateToEnrollmentStatus(args);
                        view.setToolbarTitle(application.getString(R.string.paperless_document));
                        break;
                    case "Payment Due Date":
                        view.navigateToPaymentDueDate();
                        // Unlike the other cases, the toolbar shows the key text itself rather
                        // than a string resource.
                        view.setToolbarTitle(titleKey);
                        break;
                    default:
                        DebugLogger.logDebug(TAG, "Default switch-case!");
                }
            }
        }
    }
}
