/*
 * Binds FilterViewHolder to its layout. The single text view is both the mFilterTv field and the
 * click target for onFilterClick. unbind can run once: it clears the field and detaches the click
 * listener, and a second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.offers.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class FilterViewHolder_ViewBinding implements Unbinder {
  private FilterViewHolder target;

  private View view;

  public FilterViewHolder_ViewBinding(final FilterViewHolder target, View source) {
    this.target = target;

    View view = ViewFinder.findRequiredView(source, R.id.tv_filter_option, "field 'mFilterTv' and method 'onFilterClick'");
    target.mFilterTv = ViewFinder.castView(view, R.id.tv_filter_option, "field 'mFilterTv'", OpenSansTextView.class);
    this.view = view;
    // Debounced, so a tap that arrives before the previous one's re-enable runs on the main thread
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterTv = null;

    view.setOnClickListener(null);
    view = null;
  }
}
