/*
 * Declares callbacks for loaded or failed details and for Bundles carrying a transaction,
 * arguments, and saved or restored state; the last three Bundles are marked NonNull.
 */
package app.statements2;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface TransactionDetailCallbacks {
    void onDetailsLoaded();

    void onDetailsError();

    void onDetailsBundle(Bundle transaction);

    void onArgumentsReady(@NonNull Bundle arguments);

    void onRestoreState(@NonNull Bundle savedInstanceState);

    void onSaveState(@NonNull Bundle outState);
}
