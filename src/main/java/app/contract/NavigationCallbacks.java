/*
 * Declares navigation hooks for launching an Intent, checking and selecting items by int position,
 * scrolling, and handling a fragment back stack entry.
 */
package app.contract;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

public interface NavigationCallbacks {
    void launchIntent(Intent intent);

    boolean isItemVisible(int item);

    void selectPosition(int item);

    void handleBackStackEntry(FragmentManager.BackStackEntry entry);

    void scrollToPosition(int position);
}
