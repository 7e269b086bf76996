/*
 * Connects a PostedTransactionViewHolder to its row. It fills the name, value and divider fields
 * and attaches a debounced click listener on item_layout that calls onPostedTransactionClick.
 * unbind clears the fields and removes that listener.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class PostedTransactionViewHolder_ViewBinding implements Unbinder {
  private PostedTransactionViewHolder target;

  /**
   * item_layout is kept only for the listener, since the holder has no field for it.
   */
  private View itemLayoutView;

  public PostedTransactionViewHolder_ViewBinding(final PostedTransactionViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rtName = Utils.findRequiredViewAsType(source, R.id.rt_name, "field 'rtName'", OpenSansTextView.class);
    target.rtValue = Utils.findRequiredViewAsType(source, R.id.rt_value, "field 'rtValue'", OpenSansTextView.class);
    // The divider is held as a plain View, so it needs no cast.
    target.dividerHorizontal = Utils.findRequiredView(source, R.id.divider_horizontal, "field 'dividerHorizontal'");
    view = Utils.findRequiredView(source, R.id.item_layout, "method 'onPostedTransactionClick'");
    itemLayoutView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has handled the
    // previous one, so a double tap selects the item once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostedTransactionClick();
      }
    });
  }

  @Override
  public void unbind() {
    PostedTransactionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rtName = null;
    target.rtValue = null;
    target.dividerHorizontal = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    itemLayoutView.setOnClickListener(null);
    itemLayoutView = null;
  }
}
