/*
 * Wires the account notification layout to AccountNotificationFragment. The constructor looks up
 * each view by id in the inflated source and stores it in the fragment's field. It also attaches
 * click listeners that call the fragment's onSelectDifferentAccount, onSaveClick and
 * onEditAccountClick. unbind reverses this, nulling the fields and detaching the listeners so the
 * fragment keeps no views after its layout is gone.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class AccountNotificationFragment_ViewBinding implements Unbinder {
  private AccountNotificationFragment target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View selectDiffAccountView;

  private View saveView;

  private View editView;

  public AccountNotificationFragment_ViewBinding(final AccountNotificationFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change fails at bind time instead of at first use.
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.text_email_address, "field 'tvEmailAddress'", OpenSansTextView.class);
    target.tvMobileAddress = Utils.findRequiredViewAsType(source, R.id.text_mobile_address, "field 'tvMobileAddress'", OpenSansTextView.class);
    target.tvNoOffers = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoOffers'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_diff_account, "field 'tvSelectDifferentAccount' and method 'onSelectDifferentAccount'");
    target.tvSelectDifferentAccount = Utils.castView(view, R.id.tv_select_diff_account, "field 'tvSelectDifferentAccount'", OpenSansTextView.class);
    selectDiffAccountView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectDifferentAccount();
      }
    });
    target.rvAccountNotification = Utils.findRequiredViewAsType(source, R.id.account_notification_recycler_view, "field 'rvAccountNotification'", RecyclerView.class);
    target.flProgressContainer = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    // tvEdit has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.tvEdit, "method 'onEditAccountClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    AccountNotificationFragment target = this.target;
    // A second unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmailAddress = null;
    target.tvMobileAddress = null;
    target.tvNoOffers = null;
    target.tvSelectDifferentAccount = null;
    target.rvAccountNotification = null;
    target.flProgressContainer = null;
    target.btnSave = null;

    selectDiffAccountView.setOnClickListener(null);
    selectDiffAccountView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
