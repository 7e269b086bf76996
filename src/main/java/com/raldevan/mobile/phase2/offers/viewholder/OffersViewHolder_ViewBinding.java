/*
 * Connects an OffersViewHolder to its layout. The title, info, button and featured label are
 * looked up in source by id and stored in the holder's fields, and the button's clicks call
 * onOfferActionClick. unbind can run once: it clears all four fields and the click listener, and
 * it throws IllegalStateException on a second call.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.ExpandableTextView;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class OffersViewHolder_ViewBinding implements Unbinder {
  private OffersViewHolder target;

  private View action;

  public OffersViewHolder_ViewBinding(final OffersViewHolder target, View source) {
    this.target = target;

    target.offersTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.offers_title_tv, "field 'offersTitleTv'", OpenSansTextView.class);
    target.offersInfoTv = ViewFinder.findRequiredViewAsType(source, R.id.offers_info_tv, "field 'offersInfoTv'", ExpandableTextView.class);
    View view = ViewFinder.findRequiredView(source, R.id.offers_action_btn, "field 'offersActionBtn' and method 'onOfferActionClick'");
    target.offersActionBtn = ViewFinder.castView(view, R.id.offers_action_btn, "field 'offersActionBtn'", AppCompatButton.class);
    // The button is also kept as a plain View in action, so unbind can still detach its listener
    // after the typed field is nulled.
    action = view;
    // Debounced, so a tap that comes before the previous one's re-enable runs on the main thread
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfferActionClick();
      }
    });
    target.featuredTile = ViewFinder.findRequiredViewAsType(source, R.id.featuredTile, "field 'featuredTile'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    OffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offersTitleTv = null;
    target.offersInfoTv = null;
    target.offersActionBtn = null;
    target.featuredTile = null;

    action.setOnClickListener(null);
    action = null;
  }
}
