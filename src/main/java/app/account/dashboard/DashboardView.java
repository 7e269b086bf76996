/*
 * Declares the callbacks a dashboard screen implements, combining VoidCallback and
 * NotificationListener with loading, refreshing, empty and retry states, card list display, back
 * handling, activity results and access to its card list items.
 */
package app.account.dashboard;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.List;

import listener.NotificationListener;
import common.result.ListItem;

public interface DashboardView extends VoidCallback, NotificationListener {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showLoader();

    void setRefreshing(boolean refreshing);

    void onBackPressed();

    void showCardList();

    void onRefresh();

    void showEmptyState();
    void showRetry();

    List<ListItem> getCardItems();
}
