/*
 * Shows one tile per LabeledIntent, inflated from item_filter_category. The listener goes to each
 * view holder when it is created. Binding then hands the holder its position, intent and root
 * view, so the holder fills the tile and reports taps itself.
 */
package app.support;

import android.content.pm.LabeledIntent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.supporthelp.viewholder.ShareSheetViewHolder;

import java.util.List;

import listeners.AccountSelectionListener;

/**
 * The share targets of the share sheet, one tile each (the app's label and icon); a tap reports
 * the tile's position to the listener.
 */
public class ShareSheetAdapter extends RecyclerView.Adapter<ShareSheetViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder read the caller's list as it is at
     * each call.
     */
    private final List<LabeledIntent> intents;
    private final AccountSelectionListener listener;

    public ShareSheetAdapter(List<LabeledIntent> intents, AccountSelectionListener listener) {
        this.intents = intents;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShareSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets the listener once, here; binding later only supplies the row's data.
        return new ShareSheetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_category, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareSheetViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, that is below intents.size().
        holder.setupItem(position, intents.get(position), holder.itemView);
    }

    @Override
    public int getItemCount() {
        return intents.size();
    }
}
