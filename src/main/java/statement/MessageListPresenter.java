/*
 * Presenter contract for the message list: loading, opening, selecting, marking read and deleting
 * messages by list position. It tracks multi-selection through SelectionState and can delete the
 * selected items.
 */
package statement;

import android.content.Intent;
import android.os.Bundle;

import app.model.MessageModel;
import app.model.SelectionState;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.List;

public interface MessageListPresenter extends VoidCallback {

    void loadMessages();

    void onMessageSelected(int position);

    void onItemClick(int position);

    List<MessageModel> getMessages();

    void restoreState(Bundle bundle);

    void toggleSelection(int position);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void markAsRead(int position);

    void deleteMessage(int position);

    SelectionState getSelectionState();

    void deleteSelected();
}
