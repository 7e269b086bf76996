/*
 * Connects the fields and event handlers of PersonalInformationFragment to the widgets of an
 * inflated layout. The constructor looks up each required view by id and stores it on the
 * fragment. It wires the next button and five input views to the fragment's onClick handler. Four
 * of those inputs also forward focus changes to the fragment. The wrapper's own fields keep a
 * reference to every view that received a listener, so unbind can detach those listeners and clear
 * all the fragment's view fields in one step.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PersonalInformationFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from the constructor until unbind. A null value is what marks the
   * bindings as already cleared.
   */
  private PersonalInformationFragment fragment;

  /**
   * These view fields exist only so that unbind can remove the listeners it installed. Views
   * without listeners are never kept here.
   */
  private View btnNextView;

  private View homeAddressView;

  private View cityView;

  private View phoneNumberView;

  private View dateOfBirthView;

  private View zipCodeView;

  /**
   * Each lookup goes through Utils. A missing id or a view of the wrong type throws, and the
   * message is built from the quoted description, so a layout that lacks any of these ids fails
   * when the fragment is bound rather than later.
   */
  public PersonalInformationFragment_ViewBinding(final PersonalInformationFragment target,
      View source) {
    fragment = target;

    target.aptTl = Utils.findRequiredViewAsType(source, R.id.tl_apt, "field 'aptTl'", TextInputLayout.class);
    target.etApt = Utils.findRequiredViewAsType(source, R.id.et_apt, "field 'etApt'", EditText.class);
    View view;
    // The view is looked up once and reused for both the typed field and the listener. The
    // description names both uses so that a lookup failure reports everything that depends on this
    // id.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops rapid repeated clicks. The clicked view is passed on so the
    // fragment's single onClick can tell the widgets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'messageTv'", OpenSansTextView.class);
    target.homeAddressTl = Utils.findRequiredViewAsType(source, R.id.home_address_tl, "field 'homeAddressTl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.home_address_et, "field 'homeAddressEt', method 'onClick', and method 'onFocusChange'");
    target.homeAddressEt = Utils.castView(view, R.id.home_address_et, "field 'homeAddressEt'", EditText.class);
    homeAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Focus changes from the home address field go to the fragment's shared onFocusChange,
    // together with the view, so it can react per field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.cityTl = Utils.findRequiredViewAsType(source, R.id.city_tl, "field 'cityTl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.city_et, "field 'cityEt', method 'onClick', and method 'onFocusChange'");
    target.cityEt = Utils.castView(view, R.id.city_et, "field 'cityEt'", EditText.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.phoneNumberTl = Utils.findRequiredViewAsType(source, R.id.phone_number_tl, "field 'phoneNumberTl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_number_et, "field 'phoneNumberEt', method 'onClick', method 'onPhoneNumberFocusChange', and method 'onFocusChange'");
    target.phoneNumberEt = Utils.castView(view, R.id.phone_number_et, "field 'phoneNumberEt'", CustomEditText.class);
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A view holds only one OnFocusChangeListener, so both phone handlers are called from this one
    // listener. The phone-specific handler runs first, then the shared onFocusChange.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onPhoneNumberFocusChange(hasFocus);
        target.onFocusChange(v, hasFocus);
      }
    });
    // The date of birth is a text view rather than an edit field, but it still gets the same click
    // and focus forwarding as the inputs.
    view = Utils.findRequiredView(source, R.id.date_of_birth_tv, "field 'dateOfBirthTv', method 'onClick', and method 'onFocusChange'");
    target.dateOfBirthTv = Utils.castView(view, R.id.date_of_birth_tv, "field 'dateOfBirthTv'", OpenSansTextView.class);
    dateOfBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    // Both dividers are bound as plain View, with no cast, because the fragment only needs them as
    // views.
    target.divider = Utils.findRequiredView(source, R.id.divider_checking, "field 'divider'");
    target.dateOfBirthDivider = Utils.findRequiredView(source, R.id.dob_divider, "field 'dateOfBirthDivider'");
    target.stateErrorTv = Utils.findRequiredViewAsType(source, R.id.error_state, "field 'stateErrorTv'", OpenSansTextView.class);
    target.dobErrorTv = Utils.findRequiredViewAsType(source, R.id.error_birth_date, "field 'dobErrorTv'", OpenSansTextView.class);
    target.zipCodeTl = Utils.findRequiredViewAsType(source, R.id.zip_code_tl, "field 'zipCodeTl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.zip_code_et, "field 'zipCodeEt', method 'onClick', and method 'onFocusChange'");
    target.zipCodeEt = Utils.castView(view, R.id.zip_code_et, "field 'zipCodeEt'", EditText.class);
    zipCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'mScrollView'", ScrollView.class);
    target.tvPhoneNumberInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_info, "field 'tvPhoneNumberInfo'", OpenSansTextView.class);
  }

  @Override
  public void unbind() {
    // A second call finds fragment null and throws, which stops the same bindings from being
    // cleared twice.
    PersonalInformationFragment target = fragment;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the fragment's fields, so the cleared state holds even if a
    // later step throws.
    fragment = null;

    target.aptTl = null;
    target.etApt = null;
    target.btnNext = null;
    target.messageTv = null;
    target.homeAddressTl = null;
    target.homeAddressEt = null;
    target.cityTl = null;
    target.cityEt = null;
    target.phoneNumberTl = null;
    target.phoneNumberEt = null;
    target.dateOfBirthTv = null;
    target.mSpinner = null;
    target.divider = null;
    target.dateOfBirthDivider = null;
    target.stateErrorTv = null;
    target.dobErrorTv = null;
    target.zipCodeTl = null;
    target.zipCodeEt = null;
    target.mScrollView = null;
    target.tvPhoneNumberInfo = null;

    // The listeners capture the fragment. Detaching them and dropping the view references means
    // these views no longer keep the fragment reachable after unbind.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    homeAddressView.setOnClickListener(null);
    homeAddressView.setOnFocusChangeListener(null);
    homeAddressView = null;
    cityView.setOnClickListener(null);
    cityView.setOnFocusChangeListener(null);
    cityView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView.setOnFocusChangeListener(null);
    phoneNumberView = null;
    dateOfBirthView.setOnClickListener(null);
    dateOfBirthView.setOnFocusChangeListener(null);
    dateOfBirthView = null;
    zipCodeView.setOnClickListener(null);
    zipCodeView.setOnFocusChangeListener(null);
    zipCodeView = null;
  }
}
