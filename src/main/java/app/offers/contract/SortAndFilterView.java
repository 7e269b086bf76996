/*
 * A BaseView for sort and filter that starts Intents for results and receives them, fills a
 * spinner by id with FilterSpinnerItemModel entries and a selection, and shows messages, loading,
 * enabled state and counts.
 */
package app.offers.contract;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;

import model.FilterSpinnerItemModel;

import java.util.List;

public interface SortAndFilterView extends BaseView {

    void startForResult(Intent intent, int requestCode);

    void handleResult(int resultCode, Intent data);

    void showList(int spinnerId, List<FilterSpinnerItemModel> list, int listSelectedItem);

    void showMessage(String message);

    void setLoading(boolean show);

    void setEnabled(boolean enable);

    void showCount(int offersCount);
}
