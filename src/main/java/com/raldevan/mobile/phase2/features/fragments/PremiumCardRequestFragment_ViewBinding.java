/*
 * Binds the request fragment's text views, card image, submit button and progress layout from an
 * inflated view. A debounced click on submit calls onContinueClick. unbind nulls each bound field
 * and detaches the click listener, and it may run only once per binding.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PremiumCardRequestFragment_ViewBinding implements Unbinder {
  private PremiumCardRequestFragment target;

  private View buttonView;

  public PremiumCardRequestFragment_ViewBinding(final PremiumCardRequestFragment target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type fails here, and the error
    // names the field.
    target.txtPremiumCardDetail = ViewFinder.findRequiredViewAsType(source, R.id.txt_premium_card_details, "field 'txtPremiumCardDetail'", OpenSansTextView.class);
    target.imgSelectedCard = ViewFinder.findRequiredViewAsType(source, R.id.img_selected_card_design, "field 'imgSelectedCard'", ImageView.class);
    target.txtPremiumCardName = ViewFinder.findRequiredViewAsType(source, R.id.txt_premium_card_name, "field 'txtPremiumCardName'", OpenSansTextView.class);
    // One lookup covers both the btnSubmit field and the click binding.
    view = ViewFinder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onContinueClick'");
    target.btnSubmit = ViewFinder.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The button is kept so that unbind can remove its listener after the fragment's field has
    // been cleared.
    buttonView = view;
    // A debouncing listener so that rapid repeated taps do not start onContinueClick more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    target.progressBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PremiumCardRequestFragment target = this.target;
    if (target == null) {
      // Thrown on a second call, since target is set to null on the first one.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.txtPremiumCardDetail = null;
    target.imgSelectedCard = null;
    target.txtPremiumCardName = null;
    target.btnSubmit = null;
    target.progressBarLayout = null;

    // Detaching the listener drops the reference it holds to the fragment.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
