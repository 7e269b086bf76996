/*
 * Binds FilterFragment's card list and progress layout fields and passes debounced clicks on the
 * done button to onDoneClick. The fragment has no field for the done view, so it is kept here and
 * its listener can be detached on unbind, after the fragment's fields are cleared.
 */
package com.raldevan.mobile.phase2.offers.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  private View doneView;

  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    target.cardListRv = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'cardListRv'", RecyclerView.class);
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDoneClick'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardListRv = null;
    target.flProgressLayout = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
