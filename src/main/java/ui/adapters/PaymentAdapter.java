/*
 * Renders payment history ListItems, letting each item's getItemType choose its row.
 * getItemViewType reports that type, and onCreateViewHolder turns it into a period header, a
 * payment detail or a no-payment holder. onBindViewHolder passes the position, the item and the
 * root view to the holder's setupItem. The list is held by reference and is marked NonNull, since
 * getItemCount calls size on it directly.
 */
package ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ui.home.viewholders.NoPaymentViewHolder;
import com.raldevan.mobile.ui.home.viewholders.PaymentHistoryViewHolder;

import java.util.List;

import common.result.BaseViewHolder;
import common.result.ListItem;
import holders.PaymentPeriodViewHolder;
import listeners.DisclaimerClickListener;

public class PaymentAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ListItem> items;
    private DisclaimerClickListener listener;

    public PaymentAdapter(@NonNull List<ListItem> items, DisclaimerClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gives a payment detail row and type 0 a period header; any other value, such as
        // 2, falls to the no-payment row, which is the only holder given the disclaimer listener.
        switch (viewType) {
            case 1:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_detail,
                        parent, false);
                return new PaymentHistoryViewHolder(detailView);
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_period,
                        parent, false);
                return new PaymentPeriodViewHolder(headerView);
            default:
                View noPaymentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_payment,
                        parent, false);
                return new NoPaymentViewHolder(noPaymentView, listener);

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
