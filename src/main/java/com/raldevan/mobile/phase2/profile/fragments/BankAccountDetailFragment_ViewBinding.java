/*
 * Finds the views of a BankAccountDetailFragment inside a source view, assigns them to the
 * fragment's fields and wires two buttons to fragment methods. The account text views and the
 * progress layout use optional lookups, so a missing id leaves that field null. The two buttons
 * use required lookups, which throw when the id is absent. Each button gets a debouncing listener
 * that forwards its clicks to the fragment. unbind clears every assigned field and detaches both
 * listeners, and it may run only once.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BankAccountDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  private BankAccountDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewSetPrimaryAccount;

  private View viewRemoveAccount;

  public BankAccountDetailFragment_ViewBinding(final BankAccountDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvFinancialInstitutionName = Utils.findOptionalViewAsType(source, R.id.tv_financial_institution_name, "field 'tvFinancialInstitutionName'", OpenSansTextView.class);
    target.tvAccountType = Utils.findOptionalViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", OpenSansTextView.class);
    target.tvRoutingNumber = Utils.findOptionalViewAsType(source, R.id.tv_routing_number, "field 'tvRoutingNumber'", OpenSansTextView.class);
    target.tvAccountNumber = Utils.findOptionalViewAsType(source, R.id.tv_account_number, "field 'tvAccountNumber'", OpenSansTextView.class);
    // The description string names the bound method and only appears in the error when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btnSetPrimaryAccount, "method 'onPrimaryButtonClick'");
    // castView checks that the view found above is a Button before it is stored.
    target.btnSetPrimaryAccount = Utils.castView(view, R.id.btnSetPrimaryAccount, "field 'btnSetPrimaryAccount'", Button.class);
    viewSetPrimaryAccount = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap calls
    // onPrimaryButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrimaryButtonClick();
      }
    });
    target.tvVerifiedAccountStatus = Utils.findOptionalViewAsType(source, R.id.tv_verified_status, "field 'tvVerifiedAccountStatus'", OpenSansTextView.class);
    target.flProgressBar = Utils.findOptionalViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRemoveAccount, "method 'onClickRemoveAccount'");
    // The field is named tvRemoveAccount but holds the Button with id btnRemoveAccount.
    target.tvRemoveAccount = Utils.castView(view, R.id.btnRemoveAccount, "field 'tvRemoveAccount'", Button.class);
    viewRemoveAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemoveAccount();
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountDetailFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFinancialInstitutionName = null;
    target.tvAccountType = null;
    target.tvRoutingNumber = null;
    target.tvAccountNumber = null;
    target.btnSetPrimaryAccount = null;
    target.tvVerifiedAccountStatus = null;
    target.flProgressBar = null;
    target.tvRemoveAccount = null;

    // The anonymous listeners capture the fragment, so detaching them stops the views from holding
    // onto it after unbinding.
    viewSetPrimaryAccount.setOnClickListener(null);
    viewSetPrimaryAccount = null;
    viewRemoveAccount.setOnClickListener(null);
    viewRemoveAccount = null;
  }
}
