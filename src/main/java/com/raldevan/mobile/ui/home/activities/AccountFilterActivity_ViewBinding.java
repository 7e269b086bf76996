/*
 * Butter Knife binding for AccountFilterActivity. The constructor looks up the account list, the
 * selection label and the next button in the given root view and stores them in the activity's
 * fields. It also routes button clicks to the activity's onClick through a debouncing listener.
 * unbind clears those fields and the listener, and can run only once.
 */
package com.raldevan.mobile.ui.home.activities;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class AccountFilterActivity_ViewBinding implements Unbinder {
  private AccountFilterActivity target;

  private View btnNextView;

  public AccountFilterActivity_ViewBinding(AccountFilterActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's layout must
    // already be set when it is called.
    this(target, target.getWindow().getDecorView());
  }

  public AccountFilterActivity_ViewBinding(final AccountFilterActivity target, View source) {
    this.target = target;

    View view;
    target.accountListRv = Utils.findRequiredViewAsType(source, R.id.rv_account_list, "field 'accountListRv'", RecyclerView.class);
    target.accountSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_select_account, "field 'accountSelectTv'", OpenSansTextView.class);
    // The button view is kept separately in btnNextView so unbind can still detach its listener
    // after the activity's field has been nulled.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AccountFilterActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountListRv = null;
    target.accountSelectTv = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
