/*
 * Binds and releases the only header text view of a StatementHeaderViewHolder. The constructor
 * finds tvHeader by id and unbind nulls it.
 */
package com.raldevan.mobile.phase2.transaction.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class StatementHeaderViewHolder_ViewBinding implements Unbinder {
  private StatementHeaderViewHolder target;

  public StatementHeaderViewHolder_ViewBinding(StatementHeaderViewHolder target, View source) {
    this.target = target;

    // Throws if tvHeader is missing from the layout or is not an OpenSansTextView.
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    StatementHeaderViewHolder target = this.target;
    // Stops the bindings from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
