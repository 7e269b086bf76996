/*
 * Feeds a RecyclerView from a list of ListItem rows. getItemViewType passes each row's own item
 * type to onCreateViewHolder, which inflates a bare header holder for type 0 and a
 * DeviceViewHolder for every other type. onBindViewHolder then fills only the device holders,
 * giving each its position, row and view.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.model.DeviceListItemModel;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.viewholder.DeviceViewHolder;

import java.util.List;

import common.result.ListItem;
import listener.DeviceItemListener;

/**
 * Shows the remembered devices, one DeviceViewHolder per item, under the list's header row
 * (DeviceItemHeader, item type 0). The list is the caller's, so a change to it is shown after the
 * caller notifies this adapter.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ListItem> items;
    private final DeviceItemListener listener;

    public DeviceListAdapter(List<ListItem> items, DeviceItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the header gets an empty anonymous subclass, and
        // onBindViewHolder never binds it.
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_device_header, parent, false)) { };
        }
        // Any non-zero type, not just one value, becomes a device row that shares the adapter's
        // listener.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
        return new DeviceViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Precondition: each row whose type is not 0 must be a DeviceListItemModel, or this cast
        // throws ClassCastException.
        if (holder instanceof DeviceViewHolder) {
            ((DeviceViewHolder) holder).setupItem(position, (DeviceListItemModel) items.get(position), holder.itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
