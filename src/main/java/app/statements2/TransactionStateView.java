/*
 * Declares one restore call taking saved instance state, on top of VoidCallback.
 */
package app.statements2;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface TransactionStateView extends VoidCallback {
    void restoreState(Bundle savedInstanceState);
}
