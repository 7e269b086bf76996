/*
 * Connects the verification fragment's fields to views found in the inflated layout and routes
 * each view event to the matching fragment handler. The constructor looks up each required view,
 * casts it and stores it on the fragment. It also keeps the views that receive listeners, plus
 * both text watchers, in its own fields. unbind undoes this once: it nulls the fragment's fields
 * and detaches every listener from the stored views, and a second call throws
 * IllegalStateException.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class BankAccountVerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private BankAccountVerificationFragment target;

  /**
   * Each view that gets listeners is kept so unbind can detach them from the same view.
   */
  private View amountOneView;

  /**
   * The watcher instances are kept because removeTextChangedListener needs the exact object that
   * was added.
   */
  private TextWatcher amountOneWatcher;

  private View amountTwoView;

  private TextWatcher amountTwoWatcher;

  private View submitView;

  private View tutorialLinkView;

  private View whyVerifyView;

  @SuppressLint("ClickableViewAccessibility")
  public BankAccountVerificationFragment_ViewBinding(BankAccountVerificationFragment target,
                                                     View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description names
    // every field and handler that needs this view, so the error points at the binding.
    view = Utils.findRequiredView(source, R.id.et_deposit_amt_one,
        "field 'etAmountOne', method 'onDepositAmtOneFocusChange', method 'onDepositAmountChanged', and method 'onDepositOneTouch'");
    target.etAmountOne = Utils.castView(view, R.id.et_deposit_amt_one, "field 'etAmountOne'", CustomEditText.class);
    amountOneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onDepositAmtOneFocusChange(p1);
      }
    });
    // Only onTextChanged forwards anything; both amount fields' watchers call the same
    // onDepositAmountChanged, so an edit in either field triggers it.
    amountOneWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDepositAmountChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountOneWatcher);
    // The handler's return value becomes the touch result, so its false keeps the event flowing to
    // the field.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onDepositOneTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_deposit_amt_two,
        "field 'etAmountTwo', method 'onCvvEditorAction', method 'onDepositAmtTwoFocusChange', method 'onDepositAmountChanged', and method 'onDepositTwoTouch'");
    target.etAmountTwo = Utils.castView(view, R.id.et_deposit_amt_two, "field 'etAmountTwo'", CustomEditText.class);
    amountTwoView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The action id p1 is passed on, and the handler's return value decides whether the action
        // is consumed.
        return target.onCvvEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onDepositAmtTwoFocusChange(p1);
      }
    });
    amountTwoWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onDepositAmountChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountTwoWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onDepositTwoTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it is re-enabled on the main
    // thread, which limits repeated submits from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    // These views only fill fields and get no listeners, so unbind just nulls them.
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.tilDepositOne = Utils.findRequiredViewAsType(source, R.id.til_deposit_one, "field 'tilDepositOne'", CustomTextInputLayout.class);
    target.tilDepositTwo = Utils.findRequiredViewAsType(source, R.id.til_deposit_two, "field 'tilDepositTwo'", CustomTextInputLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", OpenSansTextView.class);
    target.tvBankNameAndAccountNo = Utils.findRequiredViewAsType(source, R.id.tvBankNameAndAccountNo, "field 'tvBankNameAndAccountNo'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.tvHowToVerifyBankAccount, "field 'tvTutorialLink' and method 'onHowToVerifyBankAccountClick'");
    target.tvTutorialLink = Utils.castView(view, R.id.tvHowToVerifyBankAccount, "field 'tvTutorialLink'", OpenSansTextView.class);
    tutorialLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToVerifyBankAccountClick();
      }
    });
    // This view has no fragment field; it is kept only so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.tvWhyVerifyBankAccount, "method 'onWhyVerifyBankAccountClick'");
    whyVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhyVerifyBankAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountVerificationFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmountOne = null;
    target.etAmountTwo = null;
    target.btnSubmit = null;
    target.flProgressLayout = null;
    target.tilDepositOne = null;
    target.tilDepositTwo = null;
    target.tvMessage = null;
    target.tvBankNameAndAccountNo = null;
    target.tvTutorialLink = null;

    // Listeners and watchers are removed from the stored views so nothing there still points at
    // the fragment after unbind.
    amountOneView.setOnFocusChangeListener(null);
    ((TextView) amountOneView).removeTextChangedListener(amountOneWatcher);
    amountOneWatcher = null;
    amountOneView.setOnTouchListener(null);
    amountOneView = null;
    ((TextView) amountTwoView).setOnEditorActionListener(null);
    amountTwoView.setOnFocusChangeListener(null);
    ((TextView) amountTwoView).removeTextChangedListener(amountTwoWatcher);
    amountTwoWatcher = null;
    amountTwoView.setOnTouchListener(null);
    amountTwoView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    tutorialLinkView.setOnClickListener(null);
    tutorialLinkView = null;
    whyVerifyView.setOnClickListener(null);
    whyVerifyView = null;
  }
}
