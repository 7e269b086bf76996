/*
 * Declares, extending StatementCallback, list refresh, item count and emptiness queries, and
 * handling of Intents, activity results and restored state.
 */
package app.statements2;

import android.content.Intent;
import android.os.Bundle;

import app.statement.StatementCallback;

public interface TransactionListView extends StatementCallback {
    void refresh();

    int getItemCount();

    boolean isEmpty();

    void handleIntent(Intent intent);

    void restoreState(Bundle savedInstanceState);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
