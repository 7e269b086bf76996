/*
 * Binds ZipCodeActivity's views and listeners, and undoes that binding in unbind. The constructor
 * finds each required view under the source view and assigns it to the activity's fields. It
 * attaches a TextWatcher that forwards to onTextChange and a click listener that forwards to
 * onSaveClick. It keeps the view and watcher references so unbind can detach exactly those
 * listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.raldevan.mobile.phase2.augeo.offer.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ZipCodeActivity_ViewBinding implements Unbinder {

  private ZipCodeActivity target;

  private View etZipCodeView;
  private TextWatcher zipCodeTextWatcher;
  private View btnSaveView;

  public ZipCodeActivity_ViewBinding(ZipCodeActivity activity) {
    // Uses the window's decor view as the root, so every lookup searches the whole activity
    // layout.
    this(activity, activity.getWindow().getDecorView());
  }

  public ZipCodeActivity_ViewBinding(final ZipCodeActivity target, View source) {
    this.target = target;

    View view;


    // The description string names the field and the method that depend on this view.
    view = ViewFinder.findRequiredView(source, R.id.et_zip_code,
            "field 'etZipCode' and method 'onTextChange'");
    target.etZipCode = ViewFinder.castView(view,
            R.id.et_zip_code, "field 'etZipCode'", CustomEditText.class);
    etZipCodeView = view;
    // Only onTextChanged forwards, so the activity hears about every change, including text set
    // from code.
    zipCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    ((TextView)view).addTextChangedListener(zipCodeTextWatcher);


    target.layoutZipCode = ViewFinder.findRequiredViewAsType(source,
            R.id.textInputLayout_zip_code,
            "field 'layoutZipCode'", CustomTextInputLayout.class);


    view = ViewFinder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = ViewFinder.castView(view, R.id.btn_save,
            "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener drops rapid repeat clicks before calling onSaveClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveClick();
      }
    });


  }


  @Override
  public void unbind() {
    ZipCodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before anything else makes a second unbind fail at the null check above
    // rather than detach listeners twice.
    this.target = null;

    target.etZipCode = null;
    target.layoutZipCode = null;
    target.btnSave = null;


    ((TextView)etZipCodeView).removeTextChangedListener(zipCodeTextWatcher);
    zipCodeTextWatcher = null;
    etZipCodeView = null;

    // Detaching the click listener here drops the last reference from the button back to the
    // activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }

}
