/*
 * Binds the description view of a NoPaymentViewHolder and clears it again. The constructor looks
 * up R.id.tv_description in the source view and assigns it, and unbind sets that field back to
 * null.
 */
package com.raldevan.mobile.ui.home.viewholders;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class NoPaymentViewHolder_ViewBinding implements Unbinder {
  private NoPaymentViewHolder target;

  public NoPaymentViewHolder_ViewBinding(NoPaymentViewHolder target, View source) {
    this.target = target;

    target.tvDescription = ViewFinder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    NoPaymentViewHolder target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
  }
}
