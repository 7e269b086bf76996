/*
 * Connects VerifyInformationFragment's annotated fields and click handlers to the views in its
 * inflated layout, and undoes that on unbind. The constructor looks up each id under the given
 * root view and stores the result directly in the fragment's package-visible fields. It wires the
 * submit button and the eye icon to onSubmitClick and onEyeIconToggle through debouncing click
 * listeners. unbind may run only once: it nulls the target and every bound field, then removes
 * both listeners.
 */
package com.raldevan.mobile.phase2.welrovex.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class VerifyInformationFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private VerifyInformationFragment target;
    /**
     * The eye icon and submit views are kept here as well as in the fragment's fields, so unbind
     * can still remove their click listeners after nulling those fields.
     */
    private View viewEyeIcon;
    private View viewSubmit;

    public VerifyInformationFragment_ViewBinding(final VerifyInformationFragment target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field, when the id is
        // missing from the layout or the view has the wrong type.
        target.txtQuestionOne = Utils.findRequiredViewAsType(source, R.id.txt_question_one, "field 'txtQuestionOne'", OpenSansTextView.class);
        target.txtQuestionTwo = Utils.findRequiredViewAsType(source, R.id.txt_question_two, "field 'txtQuestionTwo'", OpenSansTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", OpenSansTextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", OpenSansTextView.class);
        target.txtQuestionThree = Utils.findRequiredViewAsType(source, R.id.txt_question_three, "field 'txtQuestionThree'", OpenSansTextView.class);
        target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUsername'", OpenSansTextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password, "field 'etPassword'", OpenSansTextView.class);
        target.txtAnswerOne = Utils.findRequiredViewAsType(source, R.id.txt_answer_one, "field 'txtAnswerOne'", OpenSansTextView.class);
        target.txtAnswerTwo = Utils.findRequiredViewAsType(source, R.id.txt_answer_two, "field 'txtAnswerTwo'", OpenSansTextView.class);
        target.txtAnswerThree = Utils.findRequiredViewAsType(source, R.id.txt_answer_three, "field 'txtAnswerThree'", OpenSansTextView.class);
        // Found as a plain View first because the same object needs both the field cast and the
        // click listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onSubmitClick'");
        target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        viewSubmit = view;
        // The debouncing listener ignores rapid repeated clicks, so a quick double tap calls
        // onSubmitClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick();
            }
        });
        target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
        // The local view variable is reused for the eye icon.
        view = Utils.findRequiredView(source, R.id.eye_icon, "field 'eyeIcon' and method 'onEyeIconToggle'");
        target.eyeIcon = Utils.castView(view, R.id.eye_icon, "field 'eyeIcon'", ImageView.class);
        viewEyeIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEyeIconToggle();
            }
        });
    }

    @Override
    public void unbind() {
        VerifyInformationFragment target = this.target;
        // A second unbind fails here before it reaches any state that has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtQuestionOne = null;
        target.txtQuestionTwo = null;
        target.txtName = null;
        target.txtEmail = null;
        target.txtQuestionThree = null;
        target.txtUsername = null;
        target.etPassword = null;
        target.txtAnswerOne = null;
        target.txtAnswerTwo = null;
        target.txtAnswerThree = null;
        target.btnSubmit = null;
        target.progressBarLayout = null;
        target.eyeIcon = null;

        // Listeners are removed through the saved views, because the fragment's btnSubmit and
        // eyeIcon fields were nulled above.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewEyeIcon.setOnClickListener(null);
        viewEyeIcon = null;
    }
}
