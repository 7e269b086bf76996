/*
 * Fills OfferHeaderViewHolder's card number text and card image fields from source by id, with no
 * listeners. unbind clears both fields and can run once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class OfferHeaderViewHolder_ViewBinding implements Unbinder {
  private OfferHeaderViewHolder target;

  public OfferHeaderViewHolder_ViewBinding(OfferHeaderViewHolder target, View source) {
    this.target = target;

    // The description string names the holder field that depends on this view.
    target.tvCardNumber = ViewFinder.findRequiredViewAsType(source, R.id.offers_card_number_tv, "field 'tvCardNumber'", OpenSansTextView.class);
    target.ivCard = ViewFinder.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
  }

  @Override
  public void unbind() {
    OfferHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNumber = null;
    target.ivCard = null;
  }
}
