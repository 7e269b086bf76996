package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;

import common.result.ListItem;
import common.result.BaseViewHolder;

/**
 * Row holding a ShimmerFrameLayout; the bound item is never read.
 */
public class SettingShimmerItemViewHolder extends BaseViewHolder<ListItem> {

    @BindView
    ShimmerFrameLayout slSettingItem;

    public SettingShimmerItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Runs on every bind, including recycled rows; position and item go unused.
     */
    @Override
    public void setupItem(int position, ListItem item, View view) {
        slSettingItem.d();
    }
}
