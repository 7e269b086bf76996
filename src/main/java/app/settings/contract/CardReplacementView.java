/*
 * Contract for the card replacement view: one show method for each outcome, a submit switch,
 * intent launching, and a call-permission rationale check and request.
 */
package app.settings.contract;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;

/**
 * Screen where a replacement card is requested.
 */
public interface CardReplacementView extends BaseView {

    void showEligibleState(String message);

    void showRecentlyRequested(String message);

    void showIneligible();

    void showReplacementConfirmed(String message);

    void setSubmitClickable(boolean isClickable);

    void launchIntent(Intent intent);

    boolean shouldShowCallPermissionRationale();

    void requestCallPermission();
}
