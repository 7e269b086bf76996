/*
 * Connects MailingAddressFragment to its inflated layout: the constructor finds each view by ID in
 * source, casts it, assigns it to the fragment's field and attaches listeners that forward focus,
 * touch, editor-action and click events to the fragment's handlers. Views carrying listeners are
 * also kept here so unbind can detach them later. unbind works once per instance; it nulls the
 * fragment's view fields, removes every listener the constructor attached and drops its own
 * references.
 */
package com.raldevan.mobile.phase2.mailingaddress.fragments;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class MailingAddressFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MailingAddressFragment target;

  /**
   * These views hold listeners created in the constructor and are kept only so unbind can remove
   * them.
   */
  private View addressView;
  private View cityView;
  private View zipCodeView;
  private View cardNumberView;
  private View goodThruDateView;
  private View signaturePanelCodeView;
  private View saveView;
  private View cvvQuestionView;

  /**
   * Silences the lint warning about touch listeners set without performClick handling.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MailingAddressFragment_ViewBinding(final MailingAddressFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is absent from the layout, and the description string
    // names the field and methods in that message; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onAddressFocusGained'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", CustomEditText.class);
    addressView = view;
    // Address focus only reaches onAddressFocusGained for analytics.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onAddressFocusGained(focusedView, hasFocus);
      }
    });
    target.etAptUnit = Utils.findRequiredViewAsType(source, R.id.et_apt_unit, "field 'etAptUnit'", CustomEditText.class);
    // City gets two listeners; the fragment's return value from onEditAction goes back to the
    // TextView and decides whether the keyboard action is consumed.
    view = Utils.findRequiredView(source, R.id.et_city, "field 'etCity', method 'onEditAction', and method 'onAddressFocusGained'");
    target.etCity = Utils.castView(view, R.id.et_city, "field 'etCity'", CustomEditText.class);
    cityView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        return target.onEditAction(textView, actionId);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onAddressFocusGained(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_zip_code, "field 'etZipCode', method 'onZipCodeFocusChanged', and method 'onAddressFocusGained'");
    target.etZipCode = Utils.castView(view, R.id.et_zip_code, "field 'etZipCode'", CustomEditText.class);
    zipCodeView = view;
    // A View keeps one focus listener, so both zip handlers share it: the presenter check first,
    // then analytics.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onZipCodeFocusChanged(hasFocus);
        target.onAddressFocusGained(focusedView, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_credit_card_number, "field 'etCreditCardNumber', method 'onCardNumberFocusChange', method 'onCardNumberFocusChanged', and method 'onTouch'");
    target.etCreditCardNumber = Utils.castView(view, R.id.et_credit_card_number, "field 'etCreditCardNumber'", CustomEditText.class);
    cardNumberView = view;
    // Same sharing for the card number: onCardNumberFocusChange runs before
    // onCardNumberFocusChanged.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onCardNumberFocusChange(hasFocus);
        target.onCardNumberFocusChanged(hasFocus);
      }
    });
    // The fragment's result is returned as-is; true consumes the touch so the view's own listener
    // chain stops there.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View touchedView, final MotionEvent event) {
        return target.onTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_good_thru_date, "field 'etGoodThruDate', method 'onGoodThruDateFocusChanged', and method 'onTouch'");
    target.etGoodThruDate = Utils.castView(view, R.id.et_good_thru_date, "field 'etGoodThruDate'", CustomEditText.class);
    goodThruDateView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onGoodThruDateFocusChanged(hasFocus);
      }
    });
    // Good-thru touches go to the same fragment method, which tells the two fields apart by view
    // ID.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View touchedView, final MotionEvent event) {
        return target.onTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_signature_panel_code, "field 'etSignaturePanelCode', method 'onCvvEditorAction', and method 'onSignaturePanelFocusChanged'");
    target.etSignaturePanelCode = Utils.castView(view, R.id.et_signature_panel_code, "field 'etSignaturePanelCode'", CustomEditText.class);
    signaturePanelCodeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // The fragment returns false, so the keyboard's default action still runs after it.
        return target.onCvvEditorAction(actionId);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(final View focusedView, final boolean hasFocus) {
        target.onSignaturePanelFocusChanged(hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onSaveClick'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", Button.class);
    saveView = view;
    // DebouncingOnClickListener ignores a click arriving before the previous one is re-enabled on
    // the next frame, so a quick double tap calls onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onSaveClick();
      }
    });
    // These six views get no listeners and are stored only on the fragment.
    target.cardNumberTL = Utils.findRequiredViewAsType(source, R.id.textInputLayout_card_number, "field 'cardNumberTL'", CustomTextInputLayout.class);
    target.goodThruDateTL = Utils.findRequiredViewAsType(source, R.id.textInputLayout_good_thru_date, "field 'goodThruDateTL'", CustomTextInputLayout.class);
    target.signaturePanelCodeTL = Utils.findRequiredViewAsType(source, R.id.textInputLayout_signature_panel_code, "field 'signaturePanelCodeTL'", CustomTextInputLayout.class);
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'stateSpinner'", Spinner.class);
    target.textInputLayoutZipCode = Utils.findRequiredViewAsType(source, R.id.textInputLayout_zip_code, "field 'textInputLayoutZipCode'", CustomTextInputLayout.class);
    // The CVV icon is bound only for its click and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_cvv_question, "method 'onCvvQuestionMarkClick'");
    cvvQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clickedView) {
        target.onCvvQuestionMarkClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second unbind throw instead of
    // repeating work.
    MailingAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; listeners are then detached through the views kept in this
    // class.
    target.etAddress = null;
    target.etAptUnit = null;
    target.etCity = null;
    target.etZipCode = null;
    target.etCreditCardNumber = null;
    target.etGoodThruDate = null;
    target.etSignaturePanelCode = null;
    target.txtSave = null;
    target.cardNumberTL = null;
    target.goodThruDateTL = null;
    target.signaturePanelCodeTL = null;
    target.flProgressLayout = null;
    target.stateSpinner = null;
    target.textInputLayoutZipCode = null;

    // Removing listeners drops the anonymous classes that reference the fragment, so views that
    // outlive the binding no longer hold it.
    addressView.setOnFocusChangeListener(null);
    addressView = null;
    ((TextView) cityView).setOnEditorActionListener(null);
    cityView.setOnFocusChangeListener(null);
    cityView = null;
    zipCodeView.setOnFocusChangeListener(null);
    zipCodeView = null;
    cardNumberView.setOnFocusChangeListener(null);
    cardNumberView.setOnTouchListener(null);
    cardNumberView = null;
    goodThruDateView.setOnFocusChangeListener(null);
    goodThruDateView.setOnTouchListener(null);
    goodThruDateView = null;
    ((TextView) signaturePanelCodeView).setOnEditorActionListener(null);
    signaturePanelCodeView.setOnFocusChangeListener(null);
    signaturePanelCodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cvvQuestionView.setOnClickListener(null);
    cvvQuestionView = null;
  }
}
