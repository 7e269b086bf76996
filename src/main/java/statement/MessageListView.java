package statement;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;

public interface MessageListView extends BaseView {

    /** The messages are loaded: build the list. */
    void initList();

    void onMessageChanged(int position);

    void onMessagesChanged();

    void onMessageRemoved(int position);

    /** Enter the multi-select (edit) action mode. */
    void startSelectionMode();

    void setActionTitle(String title);

    void setContentVisibility(int listVisibility, int emptyListVisibility);

    /** Enables the action mode's "mark read" / "mark unread" items. */
    void setEditMenuEnabled(boolean read, boolean unread);

    void closeActionMode();

    void launchIntent(Intent intent, int request);

    void openMessage(ConfirmDialog info);

    void setStatusBar(int color);
}
