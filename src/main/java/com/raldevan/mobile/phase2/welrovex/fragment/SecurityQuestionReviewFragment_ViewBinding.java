/*
 * Binds the review fragment's fields to views in an inflated layout and wires the submit button,
 * then undoes both in unbind. The constructor looks up each id in source and stores the view on
 * the target. A lookup fails if its id is missing or the view has the wrong type. unbind clears
 * the same fields and the click listener. One instance serves one bind and at most one unbind.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecurityQuestionReviewFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private SecurityQuestionReviewFragment target;

  /**
   * Kept so unbind can detach the click listener without going through the target's field, which
   * unbind has already nulled.
   */
  private View btnSubmitView;

  public SecurityQuestionReviewFragment_ViewBinding(final SecurityQuestionReviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.txtQuestionOne = Utils.findRequiredViewAsType(source, R.id.txt_question_one, "field 'txtQuestionOne'", OpenSansTextView.class);
    target.txtQuestionTwo = Utils.findRequiredViewAsType(source, R.id.txt_question_two, "field 'txtQuestionTwo'", OpenSansTextView.class);
    target.txtQuestionThree = Utils.findRequiredViewAsType(source, R.id.txt_question_three, "field 'txtQuestionThree'", OpenSansTextView.class);
    target.txtAnswerTwo = Utils.findRequiredViewAsType(source, R.id.txt_answer_two, "field 'txtAnswerTwo'", OpenSansTextView.class);
    target.txtAnswerThree = Utils.findRequiredViewAsType(source, R.id.txt_answer_three, "field 'txtAnswerThree'", OpenSansTextView.class);
    target.txtAnswerOne = Utils.findRequiredViewAsType(source, R.id.txt_answer_one, "field 'txtAnswerOne'", OpenSansTextView.class);
    // The button is looked up once as a plain View. The same reference is cast into btnSubmit and
    // kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debounced listener filters taps that arrive in quick succession before calling
    // onSubmitClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmitClick();
      }
    });
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SecurityQuestionReviewFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtQuestionOne = null;
    target.txtQuestionTwo = null;
    target.txtQuestionThree = null;
    target.txtAnswerTwo = null;
    target.txtAnswerThree = null;
    target.txtAnswerOne = null;
    target.btnSubmit = null;
    target.progressBarLayout = null;

    // Removing the listener drops the anonymous class's reference to target, so the fragment is
    // not held by the button view.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
