/*
 * Hooks the footer's text_link view to onLinkTextClick, passing the tapped view through, and keeps
 * that view so unbind can detach its listener. unbind works once; after target is cleared, a
 * second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class FooterViewHolder_ViewBinding implements Unbinder {
  private FooterViewHolder target;

  private View view;

  public FooterViewHolder_ViewBinding(final FooterViewHolder target, View source) {
    this.target = target;

    view = ViewFinder.findRequiredView(source, R.id.text_link, "method 'onLinkTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLinkTextClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
