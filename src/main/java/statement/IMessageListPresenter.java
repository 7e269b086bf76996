/*
 * Lists the screen events forwarded to the presenter: lifecycle calls, row clicks, long clicks,
 * swipes and delete requests by position, edit and back presses, menu choices by id, and activity
 * results. getMessages and getSelectionState expose the list contents and selection the screen
 * renders.
 */
package statement;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import app.model.MessageModel;
import app.model.SelectionState;

/**
 * What the message list screen (MessageListFragment) asks of its presenter
 * (messagecenter.MessageListPresenter).
 */
public interface IMessageListPresenter {

    void onCreate(Bundle bundle);

    void onMenuItemSelected(int id);

    void onItemClick(int position);

    void onDeleteRequested(int position);

    void onItemLongClick(int position);

    void onEditClicked();

    void onBackPressed();

    /**
     * Takes the swiped row's adapter position, the same index space as onItemClick.
     */
    void onSwipe(int viewAdapterPosition);

    void onDestroy();

    List<MessageModel> getMessages();

    SelectionState getSelectionState();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
