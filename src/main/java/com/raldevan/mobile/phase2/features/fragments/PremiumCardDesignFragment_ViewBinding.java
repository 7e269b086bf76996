/*
 * Binds the design fragment's pager, continue button and progress layout from an inflated view,
 * and routes debounced continue clicks to onContinueClick. unbind clears every bound field and the
 * click listener.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class PremiumCardDesignFragment_ViewBinding implements Unbinder {
  private PremiumCardDesignFragment target;

  private View buttonView;

  public PremiumCardDesignFragment_ViewBinding(final PremiumCardDesignFragment target,
      View source) {
    this.target = target;

    View view;
    target.cardViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager_premium_card, "field 'cardViewPager'", ViewPager.class);
    // One lookup serves both the btnContinue field and the click handler; the description string
    // names both in the error if the view is missing.
    view = ViewFinder.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = ViewFinder.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    buttonView = view;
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
    PremiumCardDesignFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;
    target.cardViewPager = null;
    target.btnContinue = null;
    target.progressBarLayout = null;

    // The listener is removed so the button no longer holds a reference to the fragment.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
