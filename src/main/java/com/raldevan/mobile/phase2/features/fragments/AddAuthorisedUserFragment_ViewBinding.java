/*
 * Binds the add-authorised-user fragment's views and listeners under ButterKnife's Unbinder
 * contract. The constructor finds each required view in the inflated layout by ID, stores it in
 * the fragment's field, and attaches listeners that forward to fragment methods. Four text
 * watchers (first, middle and last name, and date of birth) all call onTextChanged. Both
 * checkboxes call nCheckboxClicked, the last-name field's editor action calls onEditAction, and
 * the date text and save button use debounced click listeners. The binding keeps its own
 * references to every view it attached a listener to, so that unbind can still detach them after
 * the fragment's fields are cleared.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddAuthorisedUserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  private AddAuthorisedUserFragment target;

  /**
   * Each view is kept apart from the target's field because unbind nulls the target's fields
   * before it removes listeners.
   */
  private View etFirstNameView;
  private TextWatcher etFirstNameViewTextWatcher;

  private View etMiddleNameView;
  private TextWatcher etMiddleNameViewTextWatcher;

  private View etLastNameView;
  private TextWatcher etLastNameViewTextWatcher;

  private View cbYesView;

  private View cbNoView;

  private View txtDateOfBirthView;
  private TextWatcher txtDateOfBirthViewTextWatcher;

  private View btnSaveView;

  public AddAuthorisedUserFragment_ViewBinding(final AddAuthorisedUserFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // description names the field in that error.
    target.txtLayoutFirstName = Utils.findRequiredViewAsType(
        source, R.id.textInputLayout_first_name, "field 'txtLayoutFirstName'", TextInputLayout.class);
    target.txtLayoutMiddleName = Utils.findRequiredViewAsType(
        source, R.id.textInputLayout_middle_name, "field 'txtLayoutMiddleName'", TextInputLayout.class);
    target.txtLayoutLastName = Utils.findRequiredViewAsType(
        source, R.id.textInputLayout_last_name, "field 'txtLayoutLastName'", TextInputLayout.class);
    // The lookup and the cast are separate because this view also gets a listener; the description
    // lists the field and every method bound to it.
    view = Utils.findRequiredView(
        source, R.id.et_first_name, "field 'etFirstName' and method 'onTextChanged'");
    target.etFirstName = Utils.castView(
        view, R.id.et_first_name, "field 'etFirstName'", CustomEditText.class);
    etFirstNameView = view;
    // Only onTextChanged forwards, and it passes no arguments, so the fragment reads the text
    // itself on each edit.
    etFirstNameViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etFirstNameViewTextWatcher);
    view = Utils.findRequiredView(
        source, R.id.et_middle_name, "field 'etMiddleName' and method 'onTextChanged'");
    target.etMiddleName = Utils.castView(
        view, R.id.et_middle_name, "field 'etMiddleName'", CustomEditText.class);
    etMiddleNameView = view;
    etMiddleNameViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etMiddleNameViewTextWatcher);
    view = Utils.findRequiredView(
        source, R.id.et_last_name, "field 'etLastName', method 'onEditAction', and method 'onTextChanged'");
    target.etLastName = Utils.castView(
        view, R.id.et_last_name, "field 'etLastName'", CustomEditText.class);
    etLastNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditAction(p0, p1);
      }
    });
    etLastNameViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLastNameViewTextWatcher);
    view = Utils.findRequiredView(
        source, R.id.checkBox_yes, "field 'cbYes' and method 'nCheckboxClicked'");
    target.cbYes = Utils.castView(
        view, R.id.checkBox_yes, "field 'cbYes'", CheckBox.class);
    cbYesView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.nCheckboxClicked(p0, p1);
      }
    });
    view = Utils.findRequiredView(
        source, R.id.checkBox_no, "field 'cbNo' and method 'nCheckboxClicked'");
    target.cbNo = Utils.castView(
        view, R.id.checkBox_no, "field 'cbNo'", CheckBox.class);
    cbNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.nCheckboxClicked(p0, p1);
      }
    });
    target.txtAnnualFees = Utils.findRequiredViewAsType(
        source, R.id.txt_annual_fees, "field 'txtAnnualFees'", OpenSansTextView.class);
    target.txtUserDisclosure = Utils.findRequiredViewAsType(
        source, R.id.txt_user_disclosure, "field 'txtUserDisclosure'", OpenSansTextView.class);
    view = Utils.findRequiredView(
        source, R.id.txt_date_of_birth, "field 'txtDateOfBirth', method 'onDateSelected', and method 'onTextChanged'");
    target.txtDateOfBirth = Utils.castView(
        view, R.id.txt_date_of_birth, "field 'txtDateOfBirth'", OpenSansTextView.class);
    txtDateOfBirthView = view;
    // The debouncing listener drops a second click that arrives before the debounce resets, so a
    // fast double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDateSelected();
      }
    });
    // Because the date text has a watcher, the fragment's own setText in showProgress also
    // triggers onTextChanged.
    txtDateOfBirthViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(txtDateOfBirthViewTextWatcher);
    view = Utils.findRequiredView(
        source, R.id.btn_save, "field 'btnSave' and method 'onSaveClicked'");
    target.btnSave = Utils.castView(
        view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The same debouncing means a fast double tap on save produces one onSaveClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    target.progressBarLayout = Utils.findRequiredViewAsType(
        source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddAuthorisedUserFragment target = this.target;
    // Fails on a second call, because the first call cleared the target.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the remaining steps run on the local copy.
    this.target = null;

    // Every bound field is nulled, so the fragment holds no view references after unbinding.
    target.txtLayoutFirstName = null;
    target.txtLayoutMiddleName = null;
    target.txtLayoutLastName = null;
    target.etFirstName = null;
    target.etMiddleName = null;
    target.etLastName = null;
    target.cbYes = null;
    target.cbNo = null;
    target.txtAnnualFees = null;
    target.txtUserDisclosure = null;
    target.txtDateOfBirth = null;
    target.btnSave = null;
    target.progressBarLayout = null;

    ((TextView) etFirstNameView).removeTextChangedListener(etFirstNameViewTextWatcher);
    etFirstNameViewTextWatcher = null;
    etFirstNameView = null;

    ((TextView) etMiddleNameView).removeTextChangedListener(etMiddleNameViewTextWatcher);
    etMiddleNameViewTextWatcher = null;
    etMiddleNameView = null;

    ((TextView) etLastNameView).setOnEditorActionListener(null);
    ((TextView) etLastNameView).removeTextChangedListener(etLastNameViewTextWatcher);
    etLastNameViewTextWatcher = null;
    etLastNameView = null;

    ((CompoundButton) cbYesView).setOnCheckedChangeListener(null);
    cbYesView = null;

    ((CompoundButton) cbNoView).setOnCheckedChangeListener(null);
    cbNoView = null;

    // The date text loses both its click listener and its text watcher.
    txtDateOfBirthView.setOnClickListener(null);
    ((TextView) txtDateOfBirthView).removeTextChangedListener(txtDateOfBirthViewTextWatcher);
    txtDateOfBirthViewTextWatcher = null;
    txtDateOfBirthView = null;

    // The save button had only a click listener, so clearing it completes the cleanup.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
