/*
 * Shows a mixed list of notification-settings rows in a RecyclerView. Each item's getItemType
 * becomes its view type. onCreateViewHolder maps 2, 3 and 4 to a header holder and two item
 * holders, each given the shared listener, and any other type falls back to a divider. Binding
 * passes the position, the item and the holder's root view to setupItem.
 */
package settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.settings.viewholder.NotificationHeaderHolder;
import com.raldevan.mobile.phase2.settings.viewholder.NotificationItemSubHolderA;
import com.raldevan.mobile.phase2.settings.viewholder.NotificationItemSubHolderB;

import java.util.List;

import holders.NotificationDividerHolder;

import listener.NotificationListener;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class NotificationAdapter extends RecyclerView.Adapter<BaseViewHolder<?>> {

    /**
     * Holds the caller's list instance, so later changes to it show only after the usual
     * RecyclerView notify calls.
     */
    private List<ListItem> items;
    private NotificationListener listener;

    public NotificationAdapter(List<ListItem> items, NotificationListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * attachToRoot is false because RecyclerView attaches holder views itself. The parent is
     * passed only so the layout params resolve.
     */
    private View inflateItem(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    @Override
    public BaseViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<?> viewHolder;
        switch (viewType) {
            case 2:
                viewHolder = new NotificationHeaderHolder(inflateItem(parent, R.layout.acc_notification_header), listener);
                break;
            case 3:
                viewHolder = new NotificationItemSubHolderA(inflateItem(parent, R.layout.acc_notification_item), listener);
                break;
            case 4:
                viewHolder = new NotificationItemSubHolderB(inflateItem(parent, R.layout.acc_notification_item_with_desc), listener);
                break;
            // Any type other than 2, 3 or 4 gets a divider, which takes no listener.
            default:
                viewHolder = new NotificationDividerHolder(inflateItem(parent, R.layout.notification_divider));
                break;
        }
        return viewHolder;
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
