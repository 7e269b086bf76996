/*
 * Supplies a RecyclerView with one row per ListItem. Each row is inflated from the filter category
 * layout into a FilterCategoryViewHolder that carries the shared AccountSelectionListener, and
 * binding hands the item at that position to the holder's setupItem.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.sortandfilter.viewholder.FilterCategoryViewHolder;

import java.util.List;

import common.result.BaseViewHolder;
import common.result.ListItem;
import listeners.AccountSelectionListener;

public class FilterCategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
  private List<ListItem> items;
  private AccountSelectionListener listener;

  public FilterCategoryAdapter(@NonNull List<ListItem> items, AccountSelectionListener listener) {
    this.items = items;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
    // The holder also gets its own itemView so that setupItem can fill in that row's views
    // directly.
    holder.setupItem(position, items.get(position), holder.itemView);
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every view type gets the same layout and holder class, so the type from getItemViewType only
    // keeps RecyclerView's recycling pools apart and does not change what is inflated.
    return new FilterCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false), listener);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    ListItem item = items.get(position);
    // Each item reports its own type, so rows whose items report different types are recycled
    // separately.
    return item.getItemType();
  }
}
