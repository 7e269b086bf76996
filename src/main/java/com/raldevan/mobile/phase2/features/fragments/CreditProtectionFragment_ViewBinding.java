/*
 * Connects the credit protection layout to CreditProtectionFragment. The constructor finds ten
 * views by id, stores them in the fragment's fields and wires the handlers. These are clicks on
 * both disclosure texts, the agree text, the initials field and the enroll button, plus focus and
 * text changes on the initials field. Each view with a listener is also kept here, so unbind can
 * detach its listeners after nulling the fragment's fields. A binding is made once per inflated
 * view and unbound once.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditProtectionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses null to detect a repeat call.
     */
    private CreditProtectionFragment target;

    private View viewLimitedElectronicsDisclosure;
    private View viewCreditProtectionProgram;
    private View viewAgree;
    private View viewInitials;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher initialsTextWatcher;
    private View viewEnroll;

    public CreditProtectionFragment_ViewBinding(final CreditProtectionFragment target,
                                                View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. The message names the field
        // and handler that needed it.
        view = Utils.findRequiredView(source,
                R.id.txt_limited_electronic_disclosure,
                "field 'txtLimitedElectronicsDisclosure' and method 'onElectronicsDisclosureClicked'");
        // castView checks the found view's type and reports the field name if it does not match.
        target.txtLimitedElectronicsDisclosure = Utils.castView(view,
                R.id.txt_limited_electronic_disclosure,
                "field 'txtLimitedElectronicsDisclosure'", OpenSansTextView.class);
        viewLimitedElectronicsDisclosure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onElectronicsDisclosureClicked();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.txt_credit_protection_program,
                "field 'txtCreditProtectionProgram' and method 'onCreditProtectionProgramClicked'");
        target.txtCreditProtectionProgram = Utils.castView(view,
                R.id.txt_credit_protection_program,
                "field 'txtCreditProtectionProgram'", OpenSansTextView.class);
        viewCreditProtectionProgram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreditProtectionProgramClicked();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.txt_agree, "field 'txtAgree' and method 'onAgreeClicked'");
        target.txtAgree = Utils.castView(view,
                R.id.txt_agree, "field 'txtAgree'", OpenSansTextView.class);
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAgreeClicked();
            }
        });
        target.txtAuthoriseCreditProtection = Utils
                .findRequiredViewAsType(source, R.id.txt_authorize_credit_protection,
                        "field 'txtAuthoriseCreditProtection'",
                        OpenSansTextView.class);
        // One view carries three handlers, so the description lists all of them for the
        // missing-view error.
        view = Utils.findRequiredView(source,
                R.id.et_initials, "field 'etInitials', method 'onInitialsClick', method 'onFocusChange', and method 'onTextChanged'");
        target.etInitials = Utils.castView(view,
                R.id.et_initials, "field 'etInitials'", CustomEditText.class);
        viewInitials = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInitialsClick();
            }
        });
        // Focus changes are not debounced. Only the gained or lost flag is passed on.
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p1);
            }
        });
        // Only onTextChanged is forwarded; the other two callbacks are empty. It fires on every
        // edit, so the fragment re-checks initials on each character.
        initialsTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(initialsTextWatcher);
        view = Utils.findRequiredView(source,
                R.id.btn_enroll, "field 'btnEnroll' and method 'onEnrollClicked'");
        target.btnEnroll = Utils
                .castView(view, R.id.btn_enroll, "field 'btnEnroll'", Button.class);
        viewEnroll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnrollClicked();
            }
        });
        // Views with no handlers are only looked up and type-checked, and no reference is kept
        // here.
        target.progressBarLayout = Utils
                .findRequiredViewAsType(source, R.id.fl_progress_layout,
                        "field 'progressBarLayout'",
                        FrameLayout.class);
        target.svCreditProtection = Utils
                .findRequiredViewAsType(source, R.id.scroll_view_credit_protection,
                        "field 'svCreditProtection'",
                        ScrollView.class);
        target.textEnrolledDate = Utils
                .findRequiredViewAsType(source, R.id.text_enrolled_date,
                        "field 'textEnrolledDate'",
                        OpenSansTextView.class);
        target.layoutEnrolled = Utils
                .findRequiredViewAsType(source, R.id.layout_enrolled,
                        "field 'layoutEnrolled'",
                        FrameLayout.class);
    }

    @Override
    public void unbind() {
        CreditProtectionFragment target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled before the listeners are removed, so the kept view
        // references below do the detaching.
        target.txtLimitedElectronicsDisclosure = null;
        target.txtCreditProtectionProgram = null;
        target.txtAgree = null;
        target.txtAuthoriseCreditProtection = null;
        target.etInitials = null;
        target.btnEnroll = null;
        target.progressBarLayout = null;
        target.svCreditProtection = null;
        target.textEnrolledDate = null;
        target.layoutEnrolled = null;

        viewLimitedElectronicsDisclosure.setOnClickListener(null);
        viewLimitedElectronicsDisclosure = null;
        viewCreditProtectionProgram.setOnClickListener(null);
        viewCreditProtectionProgram = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
        // The initials view needs all three removals (click, focus and the stored text watcher)
        // before its reference is dropped.
        viewInitials.setOnClickListener(null);
        viewInitials.setOnFocusChangeListener(null);
        ((TextView) viewInitials).removeTextChangedListener(initialsTextWatcher);
        initialsTextWatcher = null;
        viewInitials = null;
        viewEnroll.setOnClickListener(null);
        viewEnroll = null;
    }
}
