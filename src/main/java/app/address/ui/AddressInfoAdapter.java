/*
 * Shows a list of address entries in a RecyclerView, one row per entry with a title and an address
 * line. RecyclerView calls onCreateViewHolder to inflate a row and keep its two text views in the
 * holder, then onBindViewHolder to copy the entry at a position into them. getItemCount bounds the
 * positions it asks for.
 */
package app.address.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import app.dialog3.AddressInfo;

import java.util.List;

public class AddressInfoAdapter extends
        RecyclerView.Adapter<AddressInfoAdapter.AddressViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later edits to the list change what
     * getItemCount and onBindViewHolder see.
     */
    private List<AddressInfo> addresses;

    public AddressInfoAdapter(List<AddressInfo> addresses) {
        this.addresses = addresses;
    }

    @Override
    public void onBindViewHolder(@NonNull final AddressViewHolder holder, final int position) {
        final AddressInfo address = addresses.get(position);
        holder.titleView.setText(address.getTitle());
        holder.addressView.setText(address.getAddress());
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        final View imageView = inflater.inflate(
                R.layout.mobile_address_info_item, parent, false);
        return new AddressViewHolder(imageView);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        private OpenSansTextView titleView;
        private OpenSansTextView addressView;

        private AddressViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            addressView = itemView.findViewById(R.id.tv_address);
        }
    }
}
