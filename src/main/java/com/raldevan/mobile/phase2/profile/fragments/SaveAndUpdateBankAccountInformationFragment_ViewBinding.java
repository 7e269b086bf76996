/*
 * Binds the views of a bank account form to fields of a
 * SaveAndUpdateBankAccountInformationFragment, and forwards their clicks, focus changes and text
 * edits to its methods. The constructor finds each view by id under source, fails if one is
 * missing or has the wrong type, stores it on the target and attaches listeners. Each view that
 * gets a listener is also kept here, along with every TextWatcher, so unbind can remove exactly
 * those listeners. unbind must run once after the views are discarded: it clears the target's
 * fields and detaches every listener, and a second call throws.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class SaveAndUpdateBankAccountInformationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings are already cleared.
   */
  private SaveAndUpdateBankAccountInformationFragment target;

  /**
   * Views that carry listeners are kept so unbind can detach them. Plain display views such as the
   * hint labels are not stored.
   */
  private View checkingAccountView;

  private View savingsAccountView;

  private View financialInstitutionView;

  /**
   * The watcher instance is kept because removeTextChangedListener must receive the same object
   * that was added.
   */
  private TextWatcher financialInstitutionWatcher;

  private View routingNumberView;

  private TextWatcher routingNumberWatcher;

  private View accountNumberView;

  private TextWatcher accountNumberWatcher;

  private View reEnterAccountNumberView;

  private TextWatcher reEnterAccountNumberWatcher;

  private View submitView;

  public SaveAndUpdateBankAccountInformationFragment_ViewBinding(
      final SaveAndUpdateBankAccountInformationFragment target, View source) {
    this.target = target;

    // The radio group only gets a field; its buttons carry their own click listeners below.
    target.rgAccountType = Utils.findRequiredViewAsType(source, R.id.rg_account_type, "field 'rgAccountType'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.radio_checking_account, "field 'radioCheckingAccount' and method 'checkingButtonclicked'");
    target.radioCheckingAccount = Utils.castView(view, R.id.radio_checking_account, "field 'radioCheckingAccount'", RadioButton.class);
    checkingAccountView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat click that arrives
    // before the previous one has been released.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkingButtonclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_savings_account, "field 'radioSavingsAccount' and method 'savingsButtonclicked'");
    target.radioSavingsAccount = Utils.castView(view, R.id.radio_savings_account, "field 'radioSavingsAccount'", RadioButton.class);
    savingsAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savingsButtonclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_financial_institution, "field 'etFinancialInstitution' and method 'onFinancialInstitutionTextChanged'");
    target.etFinancialInstitution = Utils.castView(view, R.id.et_financial_institution, "field 'etFinancialInstitution'", CustomEditText.class);
    financialInstitutionView = view;
    // Only onTextChanged forwards, with no arguments. beforeTextChanged and afterTextChanged are
    // left empty.
    financialInstitutionWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onFinancialInstitutionTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(financialInstitutionWatcher);
    view = Utils.findRequiredView(source, R.id.et_routing_number, "field 'etRoutingNumber', method 'onRoutingNumberFocusChange', method 'onRoutingNumberTextChanged', and method 'onRoutingNumberTextChanged'");
    target.etRoutingNumber = Utils.castView(view, R.id.et_routing_number, "field 'etRoutingNumber'", CustomEditText.class);
    routingNumberView = view;
    // Passes along only the hasFocus flag. The focused view itself is not forwarded.
    view.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRoutingNumberFocusChange(p1);
      }
    });
    routingNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Both overloads run on each change, in this order. The first receives the text cast to
        // Editable by castParam, which fails if the text is not an Editable; the second receives
        // the raw CharSequence.
        target.onRoutingNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onRoutingNumberTextChanged", 0, Editable.class));
        target.onRoutingNumberTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(routingNumberWatcher);
    // A display-only view: it is bound to a field with no listener, so it is not kept for unbind.
    target.tvRoutingNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_routing_number_validation, "field 'tvRoutingNumberHint'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.et_account_number, "field 'etAccountNumber', method 'onAccountNumberFocusChange', method 'onAccountNumberTextChanged', and method 'onAccountNumberTextChanged'");
    target.etAccountNumber = Utils.castView(view, R.id.et_account_number, "field 'etAccountNumber'", CustomEditText.class);
    accountNumberView = view;
    view.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAccountNumberFocusChange(p1);
      }
    });
    accountNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each edit fires the no-argument overload first, then the overload that takes the new
        // text.
        target.onAccountNumberTextChanged();
        target.onAccountNumberTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(accountNumberWatcher);
    target.tvAccountNumberHint = Utils.findRequiredViewAsType(source, R.id.tv_account_number_validation, "field 'tvAccountNumberHint'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.et_re_enter_account_number, "field 'etReEnterAccountNumber', method 'onReEnterAccountNumFocusChange', and method 'onReEnterAccountNumberTextChanged'");
    target.etReEnterAccountNumber = Utils.castView(view, R.id.et_re_enter_account_number, "field 'etReEnterAccountNumber'", CustomEditText.class);
    reEnterAccountNumberView = view;
    view.setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onReEnterAccountNumFocusChange(p1);
      }
    });
    reEnterAccountNumberWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Unlike the other account field, this watcher forwards no text; the target must read the
        // field itself.
        target.onReEnterAccountNumberTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(reEnterAccountNumberWatcher);
    // The submit button is debounced like the radio buttons, so rapid taps do not call
    // onSubmitBtnClick more than once at a time.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitBtnClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtnClick();
      }
    });
    // These last two views get fields only and no listeners.
    target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressBar'", FrameLayout.class);
    target.tilRoutingNumber = Utils.findRequiredViewAsType(source, R.id.input_layout_routing_number, "field 'tilRoutingNumber'", CustomTextInputLayout.class);
  }

  @Override
  public void unbind() {
    SaveAndUpdateBankAccountInformationFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to views that are no longer shown.
    target.rgAccountType = null;
    target.radioCheckingAccount = null;
    target.radioSavingsAccount = null;
    target.etFinancialInstitution = null;
    target.etRoutingNumber = null;
    target.tvRoutingNumberHint = null;
    target.etAccountNumber = null;
    target.tvAccountNumberHint = null;
    target.etReEnterAccountNumber = null;
    target.btnSubmit = null;
    target.flProgressBar = null;
    target.tilRoutingNumber = null;

    // Listeners are removed from each kept view before its reference is dropped, so the views stop
    // calling back into the target.
    checkingAccountView.setOnClickListener(null);
    checkingAccountView = null;
    savingsAccountView.setOnClickListener(null);
    savingsAccountView = null;
    ((TextView) financialInstitutionView).removeTextChangedListener(financialInstitutionWatcher);
    financialInstitutionWatcher = null;
    financialInstitutionView = null;
    // Both the focus listener and the watcher are removed from this field before the references
    // are cleared.
    routingNumberView.setOnFocusChangeListener(null);
    ((TextView) routingNumberView).removeTextChangedListener(routingNumberWatcher);
    routingNumberWatcher = null;
    routingNumberView = null;
    accountNumberView.setOnFocusChangeListener(null);
    ((TextView) accountNumberView).removeTextChangedListener(accountNumberWatcher);
    accountNumberWatcher = null;
    accountNumberView = null;
    // This field had a focus listener and a watcher added, so both are detached here.
    reEnterAccountNumberView.setOnFocusChangeListener(null);
    ((TextView) reEnterAccountNumberView).removeTextChangedListener(reEnterAccountNumberWatcher);
    reEnterAccountNumberWatcher = null;
    reEnterAccountNumberView = null;
    // The submit button is released last, matching the order in which the views were bound.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
