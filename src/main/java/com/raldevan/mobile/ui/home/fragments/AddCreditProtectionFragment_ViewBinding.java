/*
 * Binds AddCreditProtectionFragment's views from the inflated layout and routes clicks on Next,
 * yes and no to its onClick. The constructor looks up each required view by id and stores it in
 * the fragment's field. It also keeps its own reference to each clickable view so unbind can
 * remove the listener. unbind can run once: it clears the fragment's fields and each listener, and
 * a second call throws IllegalStateException.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class AddCreditProtectionFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private AddCreditProtectionFragment target;

  /**
   * Held apart from target.btnNext so unbind can still remove listeners after the fragment's
   * fields are nulled.
   */
  private View viewBtnNext;

  private View viewYesTv;

  private View viewNoTv;

  public AddCreditProtectionFragment_ViewBinding(final AddCreditProtectionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is not in the layout, so a
    // layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // messageTv has no click handler, so it is looked up and cast in one step and no separate
    // reference is kept.
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.add_credit_protection_message_tv, "field 'messageTv'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.yes_tv, "field 'yesTv' and method 'onClick'");
    target.yesTv = Utils.castView(view, R.id.yes_tv, "field 'yesTv'", OpenSansTextView.class);
    viewYesTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_tv, "field 'noTv' and method 'onClick'");
    target.noTv = Utils.castView(view, R.id.no_tv, "field 'noTv'", OpenSansTextView.class);
    viewNoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AddCreditProtectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bound fields are null, so fragment code must not touch them until
    // the views are bound again.
    target.btnNext = null;
    target.messageTv = null;
    target.yesTv = null;
    target.noTv = null;

    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewYesTv.setOnClickListener(null);
    viewYesTv = null;
    viewNoTv.setOnClickListener(null);
    viewNoTv = null;
  }
}
