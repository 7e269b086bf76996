/*
 * Connects AccountItemHeaderHolder to its layout: the constructor looks up tv_account_header in
 * the source view and stores it in the holder's field, and unbind later clears both that field and
 * this object's reference to the holder.
 */
package com.raldevan.mobile.phase2.profile.viewholder;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;

public class AccountItemHeaderHolder_ViewBinding implements Unbinder {
  private AccountItemHeaderHolder target;

  public AccountItemHeaderHolder_ViewBinding(AccountItemHeaderHolder target, View source) {
    this.target = target;

    target.tvAccountHeader = ViewFinder.findRequiredViewAsType(source, R.id.tv_account_header, "field 'tvAccountHeader'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    AccountItemHeaderHolder target = this.target;
    // Bindings can be cleared only once; a second unbind call throws here instead of touching a
    // null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountHeader = null;
  }
}
