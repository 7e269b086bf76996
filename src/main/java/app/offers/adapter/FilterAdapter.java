/*
 * Adapts a caller-owned list of FilterModel entries to RecyclerView rows inflated from
 * item_filter. The list is kept by reference, so once the adapter is notified, the row count and
 * bound data follow later changes to it.
 */
package app.offers.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.offers.model.FilterModel;
import com.raldevan.mobile.phase2.offers.viewholder.FilterViewHolder;

import java.util.List;

import listeners.AccountSelectionListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    private List<FilterModel> filters;
    private AccountSelectionListener listener;

    public FilterAdapter(List<FilterModel> filters, AccountSelectionListener listener) {
        this.filters = filters;
        this.listener = listener;
    }

    @Override public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(filters.get(position));
    }

    @Override public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);
        // Every holder shares the one selection listener. Binding passes only the model, so click
        // handling stays inside the holder.
        return new FilterViewHolder(view, listener);
    }

    @Override public int getItemCount() {
        return filters.size();
    }
}
