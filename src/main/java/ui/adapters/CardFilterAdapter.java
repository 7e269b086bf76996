/*
 * Shows CardStatus entries as filter rows inflated from item_account_filter. Each
 * CardFilterViewHolder gets the context, the multi-select flag and the selection listener when it
 * is created, and binds its card and position later.
 */
package ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.model.CardStatus;

import java.util.List;

import holders.CardFilterViewHolder;
import listeners.AccountSelectionListener;

public class CardFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AccountSelectionListener listener;
    private boolean multiSelect;
    private List<CardStatus> cards;

    public CardFilterAdapter(Context context, List<CardStatus> cards, boolean multiSelect, AccountSelectionListener listener) {
        this.context = context;
        this.cards = cards;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null card list counts as empty, so zero rows are shown.
        return cards != null? cards.size(): 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CardFilterViewHolder instances are bound; any other holder is left as it is.
        if(holder instanceof CardFilterViewHolder) {
            ((CardFilterViewHolder)holder).bind(cards.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(context == null)
            return null;

        // Inflation uses the stored context rather than the parent's, and false keeps the view
        // unattached because RecyclerView adds it itself.
        return new CardFilterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_account_filter, parent, false), context, multiSelect, listener);
    }
}
