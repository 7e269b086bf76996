/*
 * Fills OfferShimmerViewHolder's slOfferItem with the ShimmerFrameLayout found by id in source.
 * unbind clears the field and the target, and calling it again throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import binding.ViewFinder;

public class OfferShimmerViewHolder_ViewBinding implements Unbinder {
  private OfferShimmerViewHolder target;

  public OfferShimmerViewHolder_ViewBinding(OfferShimmerViewHolder target, View source) {
    this.target = target;

    target.slOfferItem = ViewFinder.findRequiredViewAsType(source, R.id.slOfferItem, "field 'slOfferItem'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    OfferShimmerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeat call fails at the check above.
    this.target = null;

    target.slOfferItem = null;
  }
}
