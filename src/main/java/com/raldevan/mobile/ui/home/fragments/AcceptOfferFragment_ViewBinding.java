/*
 * Binds views from an AcceptOfferFragment layout to the fragment's fields and sends clicks on the
 * next button to the fragment's onClick. The constructor looks up each view by id in source and
 * fails if one is missing. It keeps the target and the button view so that unbind can null every
 * field and detach the listener. unbind may run only once after construction; a second call
 * throws.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AcceptOfferFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AcceptOfferFragment target;

  /**
   * Held separately so unbind can remove the click listener after the target's fields are cleared.
   */
  private View viewBtnNext;

  public AcceptOfferFragment_ViewBinding(final AcceptOfferFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // Butterknife's debouncing listener collapses rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", FrameLayout.class);
    target.acceptCardTv = Utils.findRequiredViewAsType(source, R.id.txt_card_title, "field 'acceptCardTv'", OpenSansTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBar'", FrameLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.txtCardDetails = Utils.findRequiredViewAsType(source, R.id.txt_card_details, "field 'txtCardDetails'", OpenSansTextView.class);
    target.imgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'imgCard'", ImageView.class);
    target.txtTermsCondition = Utils.findRequiredViewAsType(source, R.id.text_terms_condition, "field 'txtTermsCondition'", OpenSansTextView.class);
    target.cardBackground = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'cardBackground'", LinearLayout.class);
    target.txtBodyHtml = Utils.findRequiredViewAsType(source, R.id.tvBodyHtml, "field 'txtBodyHtml'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    AcceptOfferFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.cardView = null;
    target.acceptCardTv = null;
    target.progressBar = null;
    target.mainLayout = null;
    target.txtCardDetails = null;
    target.imgCard = null;
    target.txtTermsCondition = null;
    target.cardBackground = null;
    target.txtBodyHtml = null;

    // The anonymous listener captures target, so leaving it attached would keep the fragment
    // reachable from the button view.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
