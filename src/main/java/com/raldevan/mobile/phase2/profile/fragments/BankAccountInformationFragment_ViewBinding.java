/*
 * Binds the bank-account list screen's views from a source view into a
 * BankAccountInformationFragment. The list and the progress layout use optional lookups. The two
 * add-account views are required, and both forward their debounced clicks to the same
 * onAddAccountButtonClicked method. unbind nulls the fields and removes both listeners, and it
 * throws if called a second time.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BankAccountInformationFragment_ViewBinding implements Unbinder {
  private BankAccountInformationFragment target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View viewAddAccount;

  private View viewAddAccountEmpty;

  public BankAccountInformationFragment_ViewBinding(final BankAccountInformationFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvBankList = Utils.findOptionalViewAsType(source, R.id.rv_bank_list, "field 'rvBankList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_account_btn, "method 'onAddAccountButtonClicked'");
    target.btnAddAccount = Utils.castView(view, R.id.add_account_btn, "field 'btnAddAccount'", Button.class);
    viewAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAccountButtonClicked();
      }
    });
    // A second, separate view triggers the same handler as add_account_btn.
    view = Utils.findRequiredView(source, R.id.add_account_btn_empty, "method 'onAddAccountButtonClicked'");
    // Despite its btn prefix, this field is cast to OpenSansTextView, not Button.
    target.btnAddAccountEmpty = Utils.castView(view, R.id.add_account_btn_empty, "field 'btnAddAccountEmpty'", OpenSansTextView.class);
    viewAddAccountEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAccountButtonClicked();
      }
    });
    target.flProgressBar = Utils.findOptionalViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BankAccountInformationFragment target = this.target;
    // target doubles as the bound flag, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBankList = null;
    target.btnAddAccount = null;
    target.btnAddAccountEmpty = null;
    target.flProgressBar = null;

    // Removing the listeners drops their captured references to the fragment.
    viewAddAccount.setOnClickListener(null);
    viewAddAccount = null;
    viewAddAccountEmpty.setOnClickListener(null);
    viewAddAccountEmpty = null;
  }
}
