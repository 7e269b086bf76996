/*
 * Connects CardReplacementFragment to its inflated layout. It fills all eight view fields and
 * sends debounced taps on tv_submit to onSubmit. unbind sets every field back to null and removes
 * the submit listener. The fragment reads these fields in its show* methods, so they must be bound
 * before the presenter reports an eligibility state.
 */
package com.raldevan.mobile.phase2.services.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class CardReplacementFragment_ViewBinding implements Unbinder {
  private CardReplacementFragment target;

  private View submitView;

  public CardReplacementFragment_ViewBinding(final CardReplacementFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup's description string names the field it fills.
    target.tvMessage = ViewFinder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvBadMessagePart1 = ViewFinder.findRequiredViewAsType(source, R.id.tv_bad_message_part_1, "field 'tvBadMessagePart1'", TextView.class);
    target.tvBadMessagePart2 = ViewFinder.findRequiredViewAsType(source, R.id.tv_bad_message_part_2, "field 'tvBadMessagePart2'", TextView.class);
    target.llBadContainer = ViewFinder.findRequiredViewAsType(source, R.id.ll_bad_container, "field 'llBadContainer'", LinearLayout.class);
    target.rlGoodContainer = ViewFinder.findRequiredViewAsType(source, R.id.rl_good_container, "field 'rlGoodContainer'", RelativeLayout.class);
    target.flProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
    // tv_submit is found once and used both as the tvSubmit field and as the click source.
    view = ViewFinder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onSubmit'");
    target.tvSubmit = ViewFinder.castRequiredView(view, R.id.tv_submit, "field 'tvSubmit'", OpenSansTextView.class);
    submitView = view;
    // Butter Knife's debouncing listener drops a second tap that arrives before the next frame, so
    // one quick double tap calls onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    // Bound after the submit wiring; showRecentlyRequested hides this view.
    target.tvConfirmRequest = ViewFinder.findRequiredViewAsType(source, R.id.tv_confirm_request, "field 'tvConfirmRequest'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    final CardReplacementFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is cleared, so the fragment no longer holds views from the destroyed layout.
    target.tvMessage = null;
    target.tvBadMessagePart1 = null;
    target.tvBadMessagePart2 = null;
    target.llBadContainer = null;
    target.rlGoodContainer = null;
    target.flProgressBar = null;
    target.tvSubmit = null;
    target.tvConfirmRequest = null;

    // Removing the listener stops a late tap from calling onSubmit on a fragment whose views are
    // gone.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
