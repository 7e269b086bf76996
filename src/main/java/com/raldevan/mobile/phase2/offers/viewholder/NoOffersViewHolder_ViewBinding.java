/*
 * Fills NoOffersViewHolder's title and info text fields from source by id, with no click handling.
 * unbind nulls both fields once and throws IllegalStateException if it is called again after the
 * bindings were cleared.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class NoOffersViewHolder_ViewBinding implements Unbinder {
  private NoOffersViewHolder target;

  public NoOffersViewHolder_ViewBinding(NoOffersViewHolder target, View source) {
    this.target = target;

    target.tvNoOffersTitle = ViewFinder.findRequiredViewAsType(source, R.id.no_offers_title_tv, "field 'tvNoOffersTitle'", OpenSansTextView.class);
    target.tvNoOffersInfo = ViewFinder.findRequiredViewAsType(source, R.id.no_offers_info_tv, "field 'tvNoOffersInfo'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    NoOffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind fail at the check above.
    this.target = null;

    target.tvNoOffersTitle = null;
    target.tvNoOffersInfo = null;
  }
}
