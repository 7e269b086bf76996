/*
 * View contract for receiving an Intent and hearing that it was cleared.
 */
package app.offer.map;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;

public interface IntentView extends BaseView {
    void handleIntent(final Intent intent);

    void onIntentCleared();
}
