/*
 * Wires a SecurityQuestionAuthenticationFragment to its layout. The answer field gets a
 * TextWatcher that calls onTextChanged on every edit. Each radio button gets its own click
 * listener, and both pass the clicked RadioButton to onRadioButtonClicked; the continue button
 * calls onContinueClick. The remaining fields are only looked up and type-checked by id. The
 * listener views and the watcher are kept in fields, so unbind can remove exactly what was added,
 * after nulling every bound field; it may run only once.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class SecurityQuestionAuthenticationFragment_ViewBinding implements Unbinder {
  private SecurityQuestionAuthenticationFragment target;

  private View etAnswerView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher answerTextWatcher;

  private View rbYesView;

  private View rbNoView;

  private View continueView;

  public SecurityQuestionAuthenticationFragment_ViewBinding(
          final SecurityQuestionAuthenticationFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_answer, "field 'etAnswer' and method 'onTextChanged'");
    target.etAnswer = Utils.castView(view, R.id.et_answer, "field 'etAnswer'", CustomEditText.class);
    etAnswerView = view;
    answerTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only this callback forwards, so the fragment's handler runs once per edit; the before
        // and after callbacks do nothing.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(answerTextWatcher);
    target.txtSecurityQuestion = Utils.findRequiredViewAsType(source, R.id.txt_security_question, "field 'txtSecurityQuestion'", OpenSansTextView.class);
    target.tvRememberDeviceHeader = Utils.findRequiredViewAsType(source, R.id.txt_remember_device_header, "field 'tvRememberDeviceHeader'", OpenSansTextView.class);
    target.tvRemeberDevice = Utils.findRequiredViewAsType(source, R.id.txt_remember_device, "field 'tvRemeberDevice'", OpenSansTextView.class);
    target.rgTextRemeberDevice = Utils.findRequiredViewAsType(source, R.id.rg_remember_device, "field 'rgTextRemeberDevice'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_yes, "field 'rbYes' and method 'onRadioButtonClicked'");
    target.rbYes = Utils.castView(view, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    rbYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam checks that the clicked view is a RadioButton before casting it, and throws
        // with a message naming both methods otherwise.
        target.onRadioButtonClicked(Utils.castParam(clicked, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_no, "field 'rbNo' and method 'onRadioButtonClicked'");
    target.rbNo = Utils.castView(view, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    rbNoView = view;
    // rb_no gets its own listener instance that calls the same handler as rb_yes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioButtonClicked(Utils.castParam(clicked, "doClick", 0, "onRadioButtonClicked", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueView = view;
    // Debounced, so a quick double tap on continue reaches onContinueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClick();
      }
    });
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SecurityQuestionAuthenticationFragment target = this.target;
    // Unbind works once only: target is nulled first, so a second call reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; the watcher and click listeners are then removed through
    // the views saved in this class.
    target.etAnswer = null;
    target.txtSecurityQuestion = null;
    target.tvRememberDeviceHeader = null;
    target.tvRemeberDevice = null;
    target.rgTextRemeberDevice = null;
    target.rbYes = null;
    target.rbNo = null;
    target.btnContinue = null;
    target.progressBarLayout = null;

    ((TextView) etAnswerView).removeTextChangedListener(answerTextWatcher);
    // The watcher reference is dropped only after removal, because removal needs that instance.
    answerTextWatcher = null;
    etAnswerView = null;
    // Clearing the click listeners stops the radio buttons and the continue button from calling
    // into the fragment after unbind.
    rbYesView.setOnClickListener(null);
    rbYesView = null;
    rbNoView.setOnClickListener(null);
    rbNoView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}
