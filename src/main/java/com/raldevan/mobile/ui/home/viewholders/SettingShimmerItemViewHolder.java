/*
 * A placeholder row that only runs a shimmer animation and ignores its item and position.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.raldevan.mobile.R;

import common.result.ListItem;
import common.result.BaseViewHolder;

public class SettingShimmerItemViewHolder extends BaseViewHolder<ListItem> {

    @BindView(R.id.slSettingItem)
    ShimmerFrameLayout slSettingItem;

    public SettingShimmerItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, ListItem item, View view) {
        // This runs on every bind, so each reuse of the holder starts the shimmer no matter which
        // item it gets.
        slSettingItem.startShimmer();
    }
}
