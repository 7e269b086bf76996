/*
 * Placeholder row shown as a shimmering item. setupItem ignores the ListItem and starts the
 * shimmer animation on slOfferItem each time the row is bound.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import com.raldevan.mobile.R;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.shimmer.ShimmerFrameLayout;

import common.result.ListItem;
import common.result.BaseViewHolder;

public class OfferShimmerViewHolder extends BaseViewHolder<ListItem> {

    @BindView(R.id.slOfferItem)
    ShimmerFrameLayout slOfferItem;

    public OfferShimmerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void setupItem(int position, ListItem model, View view) {
        slOfferItem.startShimmer();
    }
}
