package statement;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;

public interface MessageListView extends BaseView {

    void showTitle(int labelRes);

    void showEmptyState();

    /**
     * Takes the current item position first, then the total number of items.
     */
    void showCount(int currentItemPos, int size);

    void showToast(String message);

    void showList();

    void showConfirmDialog(ConfirmDialog dialog);

    void startActivityForResult(Intent intent, int requestCode);

    void setSelectedCount(int count);

    void showSnackbar(final int messageRes);

    /**
     * Sets the navigation indicator and whether items can be selected.
     */
    void setSelectionMode(boolean navIndicator, boolean isSelectable);

    void showLoader();

    void hideLoader();
}
