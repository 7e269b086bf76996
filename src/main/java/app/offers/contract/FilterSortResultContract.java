/*
 * A VoidCallback that also takes a returned Intent and a result code through separate methods.
 */
package app.offers.contract;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface FilterSortResultContract extends VoidCallback {

    void handleIntent(Intent data);

    void handleResultCode(int resultCode);
}
