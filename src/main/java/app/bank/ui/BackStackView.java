/*
 * Extends VoidCallback with back-stack operations keyed by int ids, a boolean query for an entry,
 * and a handler that receives a FragmentManager.BackStackEntry.
 */
package app.bank.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface BackStackView extends VoidCallback {
    void showBackStackEntry(int id);

    void handleBackIntent(Intent intent);

    void popToEntry(int i);

    boolean hasBackStackEntry(int id);

    void onBackStackChanged(FragmentManager.BackStackEntry entry);
}
