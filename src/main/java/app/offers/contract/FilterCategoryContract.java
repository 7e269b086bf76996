/*
 * Supplies ListItem entries and receives a count, an offer Bundle, a loader-hide signal or an
 * empty state, on top of VoidCallback.
 */
package app.offers.contract;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

import common.result.ListItem;

import java.util.List;

public interface FilterCategoryContract extends VoidCallback {

    List<ListItem> getItems();

    void showCount(int count);

    void showOffer(Bundle data);

    void hideLoader();

    void showEmpty();
}
