/*
 * Connects a PhoneAndEmailFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches focus, touch, editor-action and
 * click listeners that forward to the fragment's handler methods. Views that carry listeners are
 * also kept in this object's own fields, so unbind can detach those listeners later. unbind is
 * meant to run once: it nulls the fragment's bound fields and this object's references, and a
 * second call throws.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.Utils;

public class PhoneAndEmailFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is what makes a repeated unbind
   * throw.
   */
  private PhoneAndEmailFragment target;

  /**
   * Views with listeners are kept here as well as in the fragment's fields, because unbind clears
   * the fragment's fields first and still needs these references to remove the listeners.
   */
  private View primaryNumberView;

  private View secondaryNumberView;

  private View emailAddressView;

  private View reEnterEmailView;

  private View creditCardView;

  private View goodThruView;

  private View signaturePanelCodeView;

  private View saveView;

  private View cvvQuestionView;

  /**
   * The touch listener on the primary number field does not call performClick, which the
   * ClickableViewAccessibility lint check would flag; the annotation silences that check for this
   * constructor.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PhoneAndEmailFragment_ViewBinding(final PhoneAndEmailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class; the quoted string names the field in that error message.
    target.tilPrimaryNumber = Utils.findRequiredViewAsType(source, R.id.til_primary_number, "field 'tilPrimaryNumber'", TextInputLayout.class);
    target.tilSecondaryNumber = Utils.findRequiredViewAsType(source, R.id.til_secondary_number, "field 'tilSecondaryNumber'", TextInputLayout.class);
    target.tilEmailAddress = Utils.findRequiredViewAsType(source, R.id.til_email_address, "field 'tilEmailAddress'", TextInputLayout.class);
    target.tilReEnterEmailAddress = Utils.findRequiredViewAsType(source, R.id.til_re_enter_email_address, "field 'tilReEnterEmailAddress'", TextInputLayout.class);
    // A single local is reused for every view that needs listeners; each time it is copied into
    // its matching field before being reassigned.
    View view;
    // The primary number field needs a field, a focus handler and a touch handler, so it is found
    // once and then cast instead of being looked up for each.
    view = Utils.findRequiredView(source, R.id.et_primary_number, "field 'etMobilePhoneNumber', method 'onPrimaryNoFocusChange', and method 'onPrimaryNumberTouch'");
    target.etMobilePhoneNumber = Utils.castView(view, R.id.et_primary_number, "field 'etMobilePhoneNumber'", CustomEditText.class);
    primaryNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onPrimaryNoFocusChange(hasFocus);
      }
    });
    // The handler's boolean is returned unchanged; true consumes the event, so the edit text's own
    // touch handling (focus, cursor placement) does not run for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onPrimaryNumberTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_secondary_number, "field 'etSecondaryPhoneNumber' and method 'onSecondaryNoFocusChange'");
    target.etSecondaryPhoneNumber = Utils.castView(view, R.id.et_secondary_number, "field 'etSecondaryPhoneNumber'", CustomEditText.class);
    secondaryNumberView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onSecondaryNoFocusChange(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_email_address, "field 'etEmailAddress' and method 'onEmailFocusChange'");
    target.etEmailAddress = Utils.castView(view, R.id.et_email_address, "field 'etEmailAddress'", CustomEditText.class);
    emailAddressView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onEmailFocusChange(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_re_enter_email_address, "field 'etReEnterEmailAddress' and method 'onReEnterFocusChange'");
    target.etReEnterEmailAddress = Utils.castView(view, R.id.et_re_enter_email_address, "field 'etReEnterEmailAddress'", CustomEditText.class);
    reEnterEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onReEnterFocusChange(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_credit_card_number, "field 'etCreditCardNumber' and method 'onCreditFocusChanged'");
    target.etCreditCardNumber = Utils.castView(view, R.id.et_credit_card_number, "field 'etCreditCardNumber'", CustomEditText.class);
    creditCardView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onCreditFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_good_thru_date, "field 'etGoodThruDate' and method 'onGoodThruFocusChanged'");
    target.etGoodThruDate = Utils.castView(view, R.id.et_good_thru_date, "field 'etGoodThruDate'", CustomEditText.class);
    goodThruView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onGoodThruFocusChanged(hasFocus);
      }
    });
    // This field carries two listeners; only the action id reaches the fragment, while the view
    // and the key event are dropped.
    view = Utils.findRequiredView(source, R.id.et_signature_panel_code, "field 'etSignaturePanelCode', method 'onCvvEditorAction', and method 'onSignatureFocusChanged'");
    target.etSignaturePanelCode = Utils.castView(view, R.id.et_signature_panel_code, "field 'etSignaturePanelCode'", CustomEditText.class);
    signaturePanelCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true tells the input method the action was handled, so the default behaviour
        // for that action does not follow.
        return target.onCvvEditorAction(actionId);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onSignatureFocusChanged(hasFocus);
      }
    });
    // These layouts have no handlers, so only the fragment field is set and nothing is kept here
    // for unbind.
    target.tilCardNumber = Utils.findRequiredViewAsType(source, R.id.textInputLayout_card_number, "field 'tilCardNumber'", CustomTextInputLayout.class);
    target.tilGoodThruDate = Utils.findRequiredViewAsType(source, R.id.textInputLayout_good_thru_date, "field 'tilGoodThruDate'", CustomTextInputLayout.class);
    target.tilSignaturePanelCode = Utils.findRequiredViewAsType(source, R.id.textInputLayout_signature_panel_code, "field 'tilSignaturePanelCode'", CustomTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onSaveClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", OpenSansTextView.class);
    saveView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its reset, so
    // a quick double tap reaches onSaveClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.tvPrimaryNumberInfo = Utils.findRequiredViewAsType(source, R.id.tv_primary_number_info, "field 'tvPrimaryNumberInfo'", OpenSansTextView.class);
    target.tvSecondaryNumberInfo = Utils.findRequiredViewAsType(source, R.id.tv_secondary_number_info, "field 'tvSecondaryNumberInfo'", OpenSansTextView.class);
    // The question-mark icon is bound only for its click handler; the fragment gets no field for
    // it.
    view = Utils.findRequiredView(source, R.id.iv_cvv_question, "method 'onCvvQuestionMarkClick'");
    cvvQuestionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCvvQuestionMarkClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneAndEmailFragment target = this.target;
    // target is read into a local first, so the fragment's fields can still be cleared after the
    // instance field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be released while the fragment
    // object itself stays alive.
    target.tilPrimaryNumber = null;
    target.tilSecondaryNumber = null;
    target.tilEmailAddress = null;
    target.tilReEnterEmailAddress = null;
    target.etMobilePhoneNumber = null;
    target.etSecondaryPhoneNumber = null;
    target.etEmailAddress = null;
    target.etReEnterEmailAddress = null;
    target.etCreditCardNumber = null;
    target.etGoodThruDate = null;
    target.etSignaturePanelCode = null;
    target.tilCardNumber = null;
    target.tilGoodThruDate = null;
    target.tilSignaturePanelCode = null;
    target.tvSave = null;
    target.flProgressLayout = null;
    target.tvPrimaryNumberInfo = null;
    target.tvSecondaryNumberInfo = null;

    // Each anonymous listener holds the fragment, so the listeners are removed to stop the old
    // views from keeping the fragment reachable.
    primaryNumberView.setOnFocusChangeListener(null);
    primaryNumberView.setOnTouchListener(null);
    primaryNumberView = null;
    secondaryNumberView.setOnFocusChangeListener(null);
    secondaryNumberView = null;
    emailAddressView.setOnFocusChangeListener(null);
    emailAddressView = null;
    reEnterEmailView.setOnFocusChangeListener(null);
    reEnterEmailView = null;
    creditCardView.setOnFocusChangeListener(null);
    creditCardView = null;
    goodThruView.setOnFocusChangeListener(null);
    goodThruView = null;
    ((TextView) signaturePanelCodeView).setOnEditorActionListener(null);
    signaturePanelCodeView.setOnFocusChangeListener(null);
    signaturePanelCodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cvvQuestionView.setOnClickListener(null);
    cvvQuestionView = null;
  }
}
