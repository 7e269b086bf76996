/*
 * Connects AccountItemHolder to its layout. The constructor assigns the holder's seven view fields
 * from the source view and attaches debounced click listeners to tvVerifyButton and cl_main, which
 * call the holder's handlers. It keeps both clickable views so that unbind can detach their
 * listeners before clearing every holder field and its own references.
 */
package com.raldevan.mobile.phase2.profile.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AccountItemHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind relies on this to detect
   * bindings that were already cleared.
   */
  private AccountItemHolder target;

  private View verifyButtonView;

  private View layoutView;

  public AccountItemHolder_ViewBinding(final AccountItemHolder holder, View source) {
    this.target = holder;

    holder.tvAccountType = ViewFinder.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", OpenSansTextView.class);
    holder.tvBankName = ViewFinder.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", OpenSansTextView.class);
    holder.tvVerifiedStatus = ViewFinder.findRequiredViewAsType(source, R.id.tv_verified_status, "field 'tvVerifiedStatus'", OpenSansTextView.class);
    holder.rlVerificationLayout = ViewFinder.findRequiredViewAsType(source, R.id.rlVerificationLayout, "field 'rlVerificationLayout'", RelativeLayout.class);
    holder.rlVerificationText = ViewFinder.findRequiredViewAsType(source, R.id.rlVerificationText, "field 'rlVerificationText'", RelativeLayout.class);
    holder.tvVerificationWarning = ViewFinder.findRequiredViewAsType(source, R.id.tvVerificationWarning, "field 'tvVerificationWarning'", OpenSansTextView.class);
    View view;
    // The verify button is looked up once as a plain View, so the same instance serves as the
    // typed holder field, the listener host and the saved reference.
    view = ViewFinder.findRequiredView(source, R.id.tvVerifyButton, "field 'tvVerifyButton' and method 'onVerifyButtonCLick'");
    holder.tvVerifyButton = ViewFinder.castView(view, R.id.tvVerifyButton, "field 'tvVerifyButton'", OpenSansTextView.class);
    verifyButtonView = view;
    // DebouncingOnClickListener drops taps that arrive right after one already handled, so a double
    // tap verifies once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onVerifyButtonCLick();
      }
    });
    // cl_main has no field in the holder; the view is kept here only so that unbind can remove its
    // listener.
    view = ViewFinder.findRequiredView(source, R.id.cl_main, "method 'onLayoutClick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountItemHolder target = this.target;
    // A second unbind throws here rather than clearing the fields and listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccountType = null;
    target.tvBankName = null;
    target.tvVerifiedStatus = null;
    target.rlVerificationLayout = null;
    target.rlVerificationText = null;
    target.tvVerificationWarning = null;
    target.tvVerifyButton = null;

    // The anonymous listeners capture the holder, so leaving them in place would keep the holder
    // reachable from the views and let a tap call into an unbound holder.
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
