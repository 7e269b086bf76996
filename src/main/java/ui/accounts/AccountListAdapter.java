/*
 * Renders account ListItems in a RecyclerView, choosing each row's layout from the item itself.
 * getItemViewType returns the item's getItemType, and RecyclerView hands that value to
 * onCreateViewHolder to build a matching holder. onBindViewHolder then lets the holder fill itself
 * through setupItem. The list is kept by reference, so callers that change it must notify the
 * adapter.
 */
package ui.accounts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.profile.viewholder.AccountItemHeaderHolder;
import com.raldevan.mobile.phase2.profile.viewholder.AccountItemHolder;

import java.util.List;

import accountholders.NoAccountViewHolder;
import app.callback4.IntCallback;
import common.result.BaseViewHolder;
import common.result.ListItem;

public class AccountListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ListItem> items;
    private IntCallback listener;

    public AccountListAdapter(List<ListItem> items, IntCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Holders bind themselves; each receives the position, its item and its own root view.
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 builds a header row and type 1 an account row carrying the click listener; every
        // other value falls through to the no-account row, so an unexpected type still gets a
        // view.
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_account_item_header,
                        parent, false);
                return new AccountItemHeaderHolder(headerView);
            case 1:
                View accountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_account_item,
                        parent, false);
                return new AccountItemHolder(accountView, listener);
            default:
                View noAccountView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_account_item,
                        parent, false);
                return new NoAccountViewHolder(noAccountView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }
}
