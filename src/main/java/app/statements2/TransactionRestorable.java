/*
 * Declares one restore call taking a state Bundle, on top of VoidCallback.
 */
package app.statements2;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface TransactionRestorable extends VoidCallback {
    void restoreState(Bundle state);
}
