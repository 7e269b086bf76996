/*
 * Wires the views of an authorized-user detail layout into fields of AddAuthUserDetailFragment and
 * routes their clicks and focus changes to the fragment's onClick and onFocusChange. The
 * constructor looks up each required view in the inflated source by id and stores it in the
 * fragment. For each view that gets a listener, it also keeps a private reference so unbind can
 * detach that listener later. unbind may run only once after construction: it nulls the fragment
 * fields, removes every listener it set, and throws on a second call. All click listeners call the
 * same target method, so the fragment must tell the views apart by id.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

public class AddAuthUserDetailFragment_ViewBinding implements Unbinder {
  private AddAuthUserDetailFragment target;

  /**
   * Only views that received listeners are held in private fields, so unbind can detach them;
   * views that are only assigned to fragment fields need no entry here.
   */
  private View btnNextView;

  private View yesSpouseView;

  private View noSpouseView;

  private View firstNameEtView;

  private View lastNameEtView;

  private View dateOfBirthView;

  /**
   * Kept although the fragment has no field for this view, because its click listener still has to
   * be removed in unbind.
   */
  private View authorizedSpouseView;

  /**
   * The source must be the inflated layout root. Each required lookup throws with the quoted
   * description when the id is absent, and the typed variants also throw when the view is of
   * another class. So a layout change that drops or retypes a view fails at bind time rather than
   * later as a null field.
   */
  public AddAuthUserDetailFragment_ViewBinding(final AddAuthUserDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.etMiddleName = Utils.findRequiredViewAsType(source, R.id.et_middle_name, "field 'etMiddleName'", EditText.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The view is looked up once, then cast for the fragment field and reused for the listener, so
    // one instance backs both.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The listener calls the captured final target parameter, not this.target, so it keeps
    // reaching the fragment even after unbind clears this.target. That is why unbind removes the
    // listeners itself. The debouncing base class filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authorizeUserDisclosureTv = Utils.findRequiredViewAsType(source, R.id.authorized_user_disclosure_tv, "field 'authorizeUserDisclosureTv'", OpenSansTextView.class);
    target.authorizeUserDisclosureDetailTv = Utils.findRequiredViewAsType(source, R.id.authorized_user_disclosure_detail_tv, "field 'authorizeUserDisclosureDetailTv'", OpenSansTextView.class);
    target.annualFeeTv = Utils.findRequiredViewAsType(source, R.id.annual_fee_tv, "field 'annualFeeTv'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yes_spouse, "field 'yesSpouseTv' and method 'onClick'");
    target.yesSpouseTv = Utils.castView(view, R.id.tv_yes_spouse, "field 'yesSpouseTv'", OpenSansTextView.class);
    yesSpouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_spouse, "field 'noSpouseTv' and method 'onClick'");
    target.noSpouseTv = Utils.castView(view, R.id.tv_no_spouse, "field 'noSpouseTv'", OpenSansTextView.class);
    noSpouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.firstNameTl = Utils.findRequiredViewAsType(source, R.id.tl_first_name, "field 'firstNameTl'", TextInputLayout.class);
    // The first-name, last-name and date-of-birth views forward both clicks and focus changes. In
    // onFocusChange, p1 is true when the view gains focus and false when it loses it.
    view = Utils.findRequiredView(source, R.id.et_first_name, "field 'firstNameEt', method 'onClick', and method 'onFocusChange'");
    target.firstNameEt = Utils.castView(view, R.id.et_first_name, "field 'firstNameEt'", EditText.class);
    firstNameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.lastNameTl = Utils.findRequiredViewAsType(source, R.id.tl_last_name, "field 'lastNameTl'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_last_name, "field 'lastNameEt', method 'onClick', and method 'onFocusChange'");
    target.lastNameEt = Utils.castView(view, R.id.et_last_name, "field 'lastNameEt'", EditText.class);
    lastNameEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_of_birth, "field 'dateOfBirthTv', method 'onClick', and method 'onFocusChange'");
    target.dateOfBirthTv = Utils.castView(view, R.id.tv_date_of_birth, "field 'dateOfBirthTv'", OpenSansTextView.class);
    dateOfBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    // The divider and error text are bound as plain fields with no listeners, so unbind only nulls
    // them.
    target.dividerView = Utils.findRequiredView(source, R.id.dob_divider, "field 'dividerView'");
    target.dobErrorTv = Utils.findRequiredViewAsType(source, R.id.error_birth_date, "field 'dobErrorTv'", OpenSansTextView.class);
    // Only a click handler is bound here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_authorized_user_spouse, "method 'onClick'");
    authorizedSpouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAuthUserDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMiddleName = null;
    target.mainLayout = null;
    target.btnNext = null;
    target.authorizeUserDisclosureTv = null;
    target.authorizeUserDisclosureDetailTv = null;
    target.annualFeeTv = null;
    target.yesSpouseTv = null;
    target.noSpouseTv = null;
    target.firstNameTl = null;
    target.firstNameEt = null;
    target.lastNameTl = null;
    target.lastNameEt = null;
    target.dateOfBirthTv = null;
    target.dividerView = null;
    target.dobErrorTv = null;

    // Each listener holds the fragment, so leaving one attached would keep the fragment reachable
    // from any view that outlives the binding. The first-name, last-name and date-of-birth views
    // also lose their focus listeners.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    yesSpouseView.setOnClickListener(null);
    yesSpouseView = null;
    noSpouseView.setOnClickListener(null);
    noSpouseView = null;
    firstNameEtView.setOnClickListener(null);
    firstNameEtView.setOnFocusChangeListener(null);
    firstNameEtView = null;
    lastNameEtView.setOnClickListener(null);
    lastNameEtView.setOnFocusChangeListener(null);
    lastNameEtView = null;
    dateOfBirthView.setOnClickListener(null);
    dateOfBirthView.setOnFocusChangeListener(null);
    dateOfBirthView = null;
    authorizedSpouseView.setOnClickListener(null);
    authorizedSpouseView = null;
  }
}
