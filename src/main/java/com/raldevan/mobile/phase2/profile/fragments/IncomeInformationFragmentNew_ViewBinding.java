/*
 * Wires the views of the IncomeInformationFragmentNew layout into that fragment's fields and sends
 * their events to its methods, then removes that wiring again. The constructor looks up each
 * required view by id in source and casts it to the field's type. It attaches debounced clicks on
 * the save button and on the income-type text, and an editor-action listener plus a text watcher
 * on the income field, each forwarding to the fragment. The views that carry listeners, and the
 * watcher, are also kept here so unbind can detach them. unbind may run only once after
 * construction; a second call throws.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

public class IncomeInformationFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private IncomeInformationFragmentNew target;

  /**
   * Views with listeners are held apart from the fragment's fields because unbind nulls those
   * fields before it detaches the listeners.
   */
  private View btnSaveView;

  private View incomeTextView;

  /**
   * Kept so unbind can remove exactly this watcher instance from the income field.
   */
  private TextWatcher incomeTextWatcher;

  private View incomeTypeTextView;

  public IncomeInformationFragmentNew_ViewBinding(final IncomeInformationFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing view fails with a
    // message that points at them.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSubmitButtonClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.income_text, "field 'etIncome', method 'onDoneClick', and method 'onIncomeTextChanged'");
    target.etIncome = Utils.castView(view, R.id.income_text, "field 'etIncome'", CustomEditText.class);
    incomeTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded. The fragment's boolean result decides whether the
        // editor action counts as handled.
        return target.onDoneClick(p1);
      }
    });
    incomeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only this callback forwards, once per edit. The fragment gets no text or positions, so
        // it must read etIncome itself.
        target.onIncomeTextChanged();
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(incomeTextWatcher);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'tvHeader'", OpenSansTextView.class);
    target.llIncomeType = Utils.findRequiredViewAsType(source, R.id.income_type_option_ll, "field 'llIncomeType'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.income_type_text, "field 'tvIncomeType' and method 'onIncomeTypeTextClicked'");
    target.tvIncomeType = Utils.castView(view, R.id.income_type_text, "field 'tvIncomeType'", OpenSansTextView.class);
    incomeTypeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncomeTypeTextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IncomeInformationFragmentNew target = this.target;
    // Clearing target first marks the binding as used, so a second call fails here instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSave = null;
    target.mainLayout = null;
    target.progressBar = null;
    target.etIncome = null;
    target.tvHeader = null;
    target.llIncomeType = null;
    target.scrollView = null;
    target.tvIncomeType = null;

    // Listeners are detached through the saved view references, since the fragment's own fields
    // were already nulled above.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ((TextView) incomeTextView).setOnEditorActionListener(null);
    ((TextView) incomeTextView).removeTextChangedListener(incomeTextWatcher);
    incomeTextWatcher = null;
    incomeTextView = null;
    incomeTypeTextView.setOnClickListener(null);
    incomeTypeTextView = null;
  }
}
