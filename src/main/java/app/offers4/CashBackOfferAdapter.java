/*
 * Feeds a RecyclerView from a list of items, drawing each item as an offer row or as a no-offer
 * placeholder. The item's own type code chooses the holder class when rows are created, and
 * binding passes every holder its item together with one shared history model. Only offer rows get
 * the selection listener.
 */
package app.offers4;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel;
import com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder.CashBackOfferViewHolder;

import java.util.List;

import app.callbacks3.ItemSelectionListener;

import common.result.BaseViewHolder;
import common.result.ListItem;

import app.viewholder.NoOfferViewHolder;

public class CashBackOfferAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list are what the adapter counts and
     * binds.
     */
    private List<ListItem> items;

    private app.callbacks3.ItemSelectionListener listener;
    private CashBackRewardHistorySharedModel sharedModel;
    public CashBackOfferAdapter(@NonNull List<ListItem> items, CashBackRewardHistorySharedModel sharedModel, app.callbacks3.ItemSelectionListener listener) {
        this.items = items;
        this.sharedModel = sharedModel;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(items.get(position), sharedModel);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the offer layout with the listener; every other code, including unknown
        // ones, gets the no-offer layout.
        if (viewType == 1) {
            return new CashBackOfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false), listener);
        } else {
            return new NoOfferViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_offer, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This code must line up with the check in onCreateViewHolder, where 1 means an offer row.
        return items.get(position).getItemType();
    }
}
