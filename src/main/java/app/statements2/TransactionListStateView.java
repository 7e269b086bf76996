/*
 * Declares how a screen saves its state into a Bundle, restores it from one, and returns its
 * transaction list items.
 */
package app.statements2;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.List;

import common.result.ListItem;

public interface TransactionListStateView extends VoidCallback {
    Bundle saveState();

    void restoreState(Bundle savedInstanceState);

    List<ListItem> getTransactions();
}
