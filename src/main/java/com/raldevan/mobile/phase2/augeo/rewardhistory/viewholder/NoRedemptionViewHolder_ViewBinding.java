/*
 * Binds the holder's no-redemption text view from a source view and releases it again through
 * ButterKnife's Unbinder.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class NoRedemptionViewHolder_ViewBinding implements Unbinder {
  private NoRedemptionViewHolder target;

  public NoRedemptionViewHolder_ViewBinding(NoRedemptionViewHolder target, View source) {
    this.target = target;

    target.txtNoRedemption = Utils.findRequiredViewAsType(source, R.id.txt_no_redemption, "field 'txtNoRedemption'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    NoRedemptionViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNoRedemption = null;
  }
}
