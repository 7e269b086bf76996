/*
 * Connects the selection fragment's fields to views in an inflated layout and routes user events
 * to it. Each of the three spinners sends item selections to spinnerItemSelected, and the Continue
 * button sends debounced clicks to onContinueClick. The constructor finds every id in source and
 * fails when one is missing or has the wrong type. It keeps the spinner and button views so unbind
 * can detach their listeners later. ClickTracer enter and exit calls bracket every selection
 * callback. unbind nulls the target's fields, removes all four listeners and may run only once.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tracing.ClickTracer;

public class SecurityQuestionSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private SecurityQuestionSelectionFragment target;

  /**
   * Kept apart from the target's fields so the listeners can still be removed after unbind has
   * nulled those fields.
   */
  private View spinnerQuestionOneView;

  private View spinnerQuestionTwoView;

  private View spinnerQuestionThreeView;

  private View btnContinueView;

  public SecurityQuestionSelectionFragment_ViewBinding(
      final SecurityQuestionSelectionFragment target, View source) {
    this.target = target;

    View view;
    target.tvQuestionOne = Utils.findRequiredViewAsType(source, R.id.txt_question_one, "field 'tvQuestionOne'", OpenSansTextView.class);
    target.tvQuestionTwo = Utils.findRequiredViewAsType(source, R.id.txt_question_two, "field 'tvQuestionTwo'", OpenSansTextView.class);
    target.tvQuestionThree = Utils.findRequiredViewAsType(source, R.id.txt_question_three, "field 'tvQuestionThree'", OpenSansTextView.class);
    // The view is looked up once as a plain View, cast for the field, then kept and given the
    // selection listener.
    view = Utils.findRequiredView(source, R.id.spinner_question_one, "field 'spQuestionOne' and method 'spinnerItemSelected'");
    target.spQuestionOne = Utils.castView(view, R.id.spinner_question_one, "field 'spQuestionOne'", Spinner.class);
    spinnerQuestionOneView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // The parent arrives as an AdapterView and is cast to Spinner for spinnerItemSelected.
      // Utils.castParam fails with a message naming the method and parameter if it is not a
      // Spinner. Only the position is passed on; id is unused.
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // onItemSelectedExit runs on both normal return and throw, so every onItemSelectedEnter here
        // is paired with exactly one onItemSelectedExit. The Throwable is rethrown unchanged.
        ClickTracer.onItemSelectedEnter(selectedView, position);
        try {
            target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class),
              position);

          ClickTracer.onItemSelectedExit();
        } catch (Throwable e) {
          ClickTracer.onItemSelectedExit();
          // Rethrowing a caught Throwable compiles because the try body throws no checked
          // exceptions, which Java's precise rethrow rule allows.
          throw e;
        }
      }

      // Nothing is done when the selection clears; spinnerItemSelected is not called.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The second spinner uses the same lookup, cast and listener pattern, with its own kept view
    // for unbind.
    view = Utils.findRequiredView(source, R.id.spinner_question_two, "field 'spQuestionTwo' and method 'spinnerItemSelected'");
    target.spQuestionTwo = Utils.castView(view, R.id.spinner_question_two, "field 'spQuestionTwo'", Spinner.class);
    spinnerQuestionTwoView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // Same onItemSelectedEnter and onItemSelectedExit pairing as for the first spinner.
        ClickTracer.onItemSelectedEnter(selectedView, position);
        try {
            target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class),
              position);

          ClickTracer.onItemSelectedExit();
        } catch (Throwable e) {
          ClickTracer.onItemSelectedExit();
          throw e;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The third spinner follows the same pattern. All three listeners call the same
    // spinnerItemSelected, which tells them apart by the Spinner's id.
    view = Utils.findRequiredView(source, R.id.spinner_question_three, "field 'spQuestionThree' and method 'spinnerItemSelected'");
    target.spQuestionThree = Utils.castView(view, R.id.spinner_question_three, "field 'spQuestionThree'", Spinner.class);
    spinnerQuestionThreeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        // Same onItemSelectedEnter and onItemSelectedExit pairing as for the first spinner.
        ClickTracer.onItemSelectedEnter(selectedView, position);
        try {
            target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class),
              position);

          ClickTracer.onItemSelectedExit();
        } catch (Throwable e) {
          ClickTracer.onItemSelectedExit();
          throw e;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The Continue button is kept as btnContinueView for unbind. Its debounced listener filters
    // taps in quick succession before calling onContinueClick.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContinueClick();
      }
    });
    // These are plain lookups with no listeners, so unbind only has to null these fields.
    target.etFirstQuestion = Utils.findRequiredViewAsType(source, R.id.et_first_question, "field 'etFirstQuestion'", CustomEditText.class);
    target.etSecondQuestion = Utils.findRequiredViewAsType(source, R.id.et_second_question, "field 'etSecondQuestion'", CustomEditText.class);
    target.etThirdQuestion = Utils.findRequiredViewAsType(source, R.id.et_third_question, "field 'etThirdQuestion'", CustomEditText.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SecurityQuestionSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are nulled before the listeners are detached. The removal uses the kept view
    // references rather than those fields, so this order is harmless.
    this.target = null;

    target.tvQuestionOne = null;
    target.tvQuestionTwo = null;
    target.tvQuestionThree = null;
    target.spQuestionOne = null;
    target.spQuestionTwo = null;
    target.spQuestionThree = null;
    target.btnContinue = null;
    target.etFirstQuestion = null;
    target.etSecondQuestion = null;
    target.etThirdQuestion = null;
    target.progressBarLayout = null;

    ((AdapterView<?>) spinnerQuestionOneView).setOnItemSelectedListener(null);
    // With the listener cleared just above, the spinner no longer refers to the anonymous class
    // that captured target.
    spinnerQuestionOneView = null;
    ((AdapterView<?>) spinnerQuestionTwoView).setOnItemSelectedListener(null);
    spinnerQuestionTwoView = null;
    ((AdapterView<?>) spinnerQuestionThreeView).setOnItemSelectedListener(null);
    spinnerQuestionThreeView = null;
    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
