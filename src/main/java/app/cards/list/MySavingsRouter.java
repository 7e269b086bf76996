/*
 * Contract for a savings screen's router: it is attached to an activity, reads a title from an
 * intent, and switches tabs.
 */
package app.cards.list;

import android.content.Intent;

import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity;

public interface MySavingsRouter {
    void attachActivity(MySavingsActivity activity);

    String getTitleFromIntent(Intent intent);

    void showTab(int tabId);
}
