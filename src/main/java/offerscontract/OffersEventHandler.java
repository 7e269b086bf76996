/*
 * Declares what the offers list screen calls on its presenter: reading deep-link arguments,
 * loading, row actions, activity results, refresh and release. getDisplayedItems returns the rows
 * the screen shows.
 */
package offerscontract;

import android.content.Intent;
import android.os.Bundle;

import common.result.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the offers list screen.
 */
public interface OffersEventHandler {
    void readDeepLinkArgs(Bundle data);

    void loadOffers();

    List<ListItem> getDisplayedItems();

    /**
     * data is untyped; position is the index of the clicked row.
     */
    void onActionClicked(Object data, int position);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRefresh();

    void refreshIfCommandDone();

    void openOffersUrl();

    ArrayList<String> getFilterCardIds();

    void release();
}
