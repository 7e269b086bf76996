/*
 * Declares a VoidCallback that also returns data: getAccountItems hands a list of ListItem back to
 * its caller. Alongside it are loading and empty states and restoration from a saved Bundle.
 */
package app.settings.ui;

import com.raldevan.mobile.phase2.base.VoidCallback;
import common.result.ListItem;
import android.os.Bundle;

import java.util.List;

public interface AccountListView extends VoidCallback {
    List<ListItem> getAccountItems();

    void restoreAccountState(Bundle savedInstanceState);

    void showAccountLoading();

    void showAccountEmpty();
}
