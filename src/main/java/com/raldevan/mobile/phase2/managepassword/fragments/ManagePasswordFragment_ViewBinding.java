/*
 * Connects the fragment's annotated fields and handlers to its inflated layout. The constructor
 * looks up each required view by id, stores it in the fragment's field, and installs focus, touch
 * and click listeners that call the fragment's methods. Views that carry a listener are also kept
 * here so unbind can detach them. Utils.findRequiredView throws if an id is absent, and the quoted
 * text names the field and methods involved. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.raldevan.mobile.phase2.managepassword.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class ManagePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, which lets a second call be detected.
     */
    private ManagePasswordFragment target;

    /**
     * Each view* field keeps one view that has a listener. Views bound only to a field are not
     * stored because unbind has nothing to detach from them.
     */
    private View viewSave;

    private View viewGoodThruDate;

    private View viewSignaturePanelCode;

    private View viewCreditCardNumber;

    private View viewNewPassword;

    private View viewCvvQuestion;

    private View viewVerifyNewPassword;

    /**
     * The lint warning is suppressed because the touch listener handles events without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ManagePasswordFragment_ViewBinding(final ManagePasswordFragment target, View source) {
        this.target = target;

        View view;
        // This field has no listener, so lookup and cast happen in one call and the view is not
        // stored.
        target.etCurrentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'etCurrentPassword'", CustomEditText.class);
        // Lookup and cast are split here so that the same view can also receive a listener and be
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword' and method 'onNewPasswordFocusChanged'");
        target.etNewPassword = Utils.castView(view, R.id.et_new_password, "field 'etNewPassword'", CustomEditText.class);
        viewNewPassword = view;
        // Only the focus flag is forwarded to the fragment; the view argument is ignored.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onNewPasswordFocusChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_verify_new_password, "field 'etVerifyNewPassword' and method 'onVerifyPasswordFocusChanged'");
        target.etVerifyNewPassword = Utils.castView(view, R.id.et_verify_new_password, "field 'etVerifyNewPassword'", CustomEditText.class);
        viewVerifyNewPassword = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onVerifyPasswordFocusChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_credit_card_number, "field 'etCreditCardNumber', method 'onCardNumberFocusChange', method 'onCardNumberFocusChanged', and method 'onTouch'");
        target.etCreditCardNumber = Utils.castView(view, R.id.et_credit_card_number, "field 'etCreditCardNumber'", CustomEditText.class);
        viewCreditCardNumber = view;
        // Calls both card-number focus handlers in this order for each focus change.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onCardNumberFocusChange(p1);
                target.onCardNumberFocusChanged(p1);
            }
        });
        // The fragment's return value decides whether the event is consumed; it is true for both
        // card and expiry fields.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_good_thru_date, "field 'etGoodThruDate', method 'onGoodThruDateFocusChanged', and method 'onTouch'");
        target.etGoodThruDate = Utils.castView(view, R.id.et_good_thru_date, "field 'etGoodThruDate'", CustomEditText.class);
        viewGoodThruDate = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onGoodThruDateFocusChanged(p1);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_signature_panel_code, "field 'etSignaturePanelCode' and method 'onSignaturePanelFocusChanged'");
        target.etSignaturePanelCode = Utils.castView(view, R.id.et_signature_panel_code, "field 'etSignaturePanelCode'", CustomEditText.class);
        viewSignaturePanelCode = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onSignaturePanelFocusChanged(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        viewSave = view;
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // been processed, so a double tap triggers onSaveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick();
            }
        });
        target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'progressBarLayout'", FrameLayout.class);
        target.txtLayoutCurrentPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_current_password, "field 'txtLayoutCurrentPassword'", CustomTextInputLayout.class);
        target.txtLayoutNewPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_new_password, "field 'txtLayoutNewPassword'", CustomTextInputLayout.class);
        target.txtLayoutVerifyPassword = Utils.findRequiredViewAsType(source, R.id.textInputLayout_verify_password, "field 'txtLayoutVerifyPassword'", CustomTextInputLayout.class);
        target.txtLayoutCardNumber = Utils.findRequiredViewAsType(source, R.id.textInputLayout_card_number, "field 'txtLayoutCardNumber'", CustomTextInputLayout.class);
        target.txtLayoutGoodThruDate = Utils.findRequiredViewAsType(source, R.id.textInputLayout_good_thru_date, "field 'txtLayoutGoodThruDate'", CustomTextInputLayout.class);
        target.txtLayoutSignaturePanelCode = Utils.findRequiredViewAsType(source, R.id.textInputLayout_signature_panel_code, "field 'txtLayoutSignaturePanelCode'", CustomTextInputLayout.class);
        // The help icon has no field, only a click handler, so only the listener holder keeps it.
        view = Utils.findRequiredView(source, R.id.iv_cvv_question, "method 'onCvvQuestionMarkClick'");
        viewCvvQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCvvQuestionMarkClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManagePasswordFragment target = this.target;
        // A second unbind call fails here instead of running into the null view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding on to views of a destroyed layout.
        target.etCurrentPassword = null;
        target.etNewPassword = null;
        target.etVerifyNewPassword = null;
        target.etCreditCardNumber = null;
        target.etGoodThruDate = null;
        target.etSignaturePanelCode = null;
        target.btnSave = null;
        target.progressBarLayout = null;
        target.txtLayoutCurrentPassword = null;
        target.txtLayoutNewPassword = null;
        target.txtLayoutVerifyPassword = null;
        target.txtLayoutCardNumber = null;
        target.txtLayoutGoodThruDate = null;
        target.txtLayoutSignaturePanelCode = null;

        // Each listener is removed before its reference is dropped, so the views can no longer
        // call back into the fragment.
        this.viewNewPassword.setOnFocusChangeListener(null);
        this.viewNewPassword = null;
        this.viewVerifyNewPassword.setOnFocusChangeListener(null);
        this.viewVerifyNewPassword = null;
        this.viewCreditCardNumber.setOnFocusChangeListener(null);
        this.viewCreditCardNumber.setOnTouchListener(null);
        this.viewCreditCardNumber = null;
        this.viewGoodThruDate.setOnFocusChangeListener(null);
        this.viewGoodThruDate.setOnTouchListener(null);
        this.viewGoodThruDate = null;
        this.viewSignaturePanelCode.setOnFocusChangeListener(null);
        this.viewSignaturePanelCode = null;
        this.viewSave.setOnClickListener(null);
        this.viewSave = null;
        this.viewCvvQuestion.setOnClickListener(null);
        this.viewCvvQuestion = null;
    }
}
