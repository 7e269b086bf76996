/*
 * Shows the settings list in a RecyclerView, using each item's getItemType as its view type.
 * onCreateViewHolder maps types 100 through 104 to detail, setting, support, shimmer and
 * help-and-feedback holders. All of them except the shimmer holder receive the shared
 * HomeItemListener. Every item must report one of these five types. The padding is resolved from a
 * dimension resource once, in the constructor, and only the detail holder receives it.
 */
package settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.account.viewholder.SettingsHelpAndFeedbackViewHolder;
import com.raldevan.mobile.ui.home.viewholders.SettingItemViewHolder;
import com.raldevan.mobile.ui.home.viewholders.SettingShimmerItemViewHolder;
import com.raldevan.mobile.ui.home.viewholders.SettingsDetailViewHolder;
import com.raldevan.mobile.ui.home.viewholders.SupportItemViewHolder;

import java.util.List;

import home.HomeItemListener;

import common.result.BaseViewHolder;
import common.result.ListItem;

public class SettingsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    @NonNull
    private List<ListItem> items;
    private HomeItemListener listener;
    private int padding;

    public SettingsAdapter(@NonNull List<ListItem> items, HomeItemListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        // getDimensionPixelOffset converts the dimension to whole pixels once, so a configuration
        // change needs a new adapter to pick up a different value.
        padding = context.getResources().getDimensionPixelOffset(R.dimen.sixteen_dp);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            // Types 100 and 101 inflate the same item_settings_detail layout but use different
            // holders, and only 100 gets the padding.
            case 100:
                viewHolder = new SettingsDetailViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_settings_detail, parent, false), listener, padding);
                break;

            case 101:
                viewHolder = new SettingItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_settings_detail, parent, false), listener);
                break;

            case 102:
                viewHolder = new SupportItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_support_settings, parent, false), listener);
                break;

            // The shimmer holder gets no listener, so its rows cannot forward clicks through it.
            case 103:
                viewHolder = new SettingShimmerItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_shimmer, parent, false));
                break;
            case 104:
                viewHolder = new SettingsHelpAndFeedbackViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_settings_new_help_feedback_tile, parent, false), listener);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Items are read by position, so the list must not shrink between getItemCount and this call
     * without a notify.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }
}
