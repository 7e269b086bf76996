/*
 * Binds a list of messages into RecyclerView rows. Each row is inflated from message_item_layout
 * and given the shared action handler and swipe manager. Binding passes the message at that
 * position together with the shared selection state. The list is kept by reference, not copied, so
 * getItemCount reflects later changes to it.
 */
package app.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MessageModel;
import app.model.SelectionState;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.messages.viewholder.MessageViewHolder;
import com.raldevan.mobile.views.SwipeActionManager;

import java.util.List;

import ticker.TickListener;

public class MessageAdapter extends RecyclerView.Adapter<MessageViewHolder> {
    private SelectionState itemListener;
    private List<MessageModel> messages;
    private TickListener actionHandler;
    private SwipeActionManager screenController;

    public MessageAdapter(@NonNull List<MessageModel> messages, @NonNull SelectionState itemListener,
                          TickListener actionHandler, SwipeActionManager screenController) {
        this.messages = messages;
        this.itemListener = itemListener;
        this.actionHandler = actionHandler;
        this.screenController = screenController;
        // Constructing the adapter switches the swipe manager on.
        screenController.setActive(true);

    }

    @Override
    @NonNull
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View ctrl = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_layout, parent, false);
        return new MessageViewHolder(ctrl, actionHandler, screenController);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        holder.bindMessage(messages.get(position), itemListener);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

}
