/*
 * Connects a DefaultOffersViewHolder to its layout. The constructor looks up the title, info and
 * button views in source by id, stores them in the holder's fields and hooks the button's clicks
 * to onOfferActionClick. unbind undoes this once, clearing the fields and the click listener; a
 * second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.ExpandableTextView;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class DefaultOffersViewHolder_ViewBinding implements Unbinder {
  private DefaultOffersViewHolder target;

  private View action;

  public DefaultOffersViewHolder_ViewBinding(final DefaultOffersViewHolder target, View source) {
    this.target = target;

    target.defaultOffersTitleTv = ViewFinder.findRequiredViewAsType(source, R.id.default_offers_title_tv, "field 'defaultOffersTitleTv'", OpenSansTextView.class);
    target.defaultOffersInfoTv = ViewFinder.findRequiredViewAsType(source, R.id.default_offers_info_tv, "field 'defaultOffersInfoTv'", ExpandableTextView.class);
    // The button is looked up once as a plain View and kept in action, so unbind can still detach
    // its listener after the typed field is cleared.
    View view = ViewFinder.findRequiredView(source, R.id.default_offers_action_btn, "field 'defaultOffersActionBtn' and method 'onOfferActionClick'");
    target.defaultOffersActionBtn = ViewFinder.castView(view, R.id.default_offers_action_btn, "field 'defaultOffersActionBtn'", Button.class);
    action = view;
    // Debounced, so a second tap that comes before the previous one's re-enable has run on the
    // main thread is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOfferActionClick();
      }
    });
  }

  @Override
  public void unbind() {
    DefaultOffersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.defaultOffersTitleTv = null;
    target.defaultOffersInfoTv = null;
    target.defaultOffersActionBtn = null;

    action.setOnClickListener(null);
    action = null;
  }
}
