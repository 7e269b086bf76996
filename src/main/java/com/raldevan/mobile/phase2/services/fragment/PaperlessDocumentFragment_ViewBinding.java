/*
 * Binds PaperlessDocumentFragment's views by id and wires its listeners. The constructor looks up
 * each required view, casts it to the field's type and assigns it onto the fragment. It attaches a
 * TextWatcher to the email field and debounced click listeners to the Agree and No Thanks buttons.
 * The listened views are kept, so unbind can detach those listeners, null every bound field and
 * drop the target. unbind may run only once.
 */
package com.raldevan.mobile.phase2.services.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

public class PaperlessDocumentFragment_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind, which nulls it first so a second call throws.
   */
  private PaperlessDocumentFragment target;

  /**
   * Kept together with emailTextWatcher so the same watcher instance can be removed in unbind.
   */
  private View emailView;

  private TextWatcher emailTextWatcher;

  private View agreeView;

  private View noThanksView;

  public PaperlessDocumentFragment_ViewBinding(final PaperlessDocumentFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils
        .findRequiredView(source, R.id.email_et,
            "field 'etEmail' and method 'onEmailTextChanged'");
    target.etEmail = Utils
        .castView(view, R.id.email_et, "field 'etEmail'", CustomEditText.class);
    emailView = view;
    emailTextWatcher = new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start,
          int count, int after) {
      }

      // Only this callback forwards, so every edit, including programmatic setText calls, reaches
      // onEmailTextChanged.
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.onEmailTextChanged();
      }

      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    target.flProgressLayout = Utils
        .findRequiredViewAsType(source, R.id.fl_progress_layout,
            "field 'flProgressLayout'", FrameLayout.class);
    target.wvESign = Utils
        .findRequiredViewAsType(source, R.id.wv_e_sign, "field 'wvESign'", WebView.class);
    view = Utils
        .findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onAgreeButtonClick'");
    target.btnAgree = Utils.castView(view, R.id.btn_agree, "field 'btnAgree'", Button.class);
    agreeView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap on Agree submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeButtonClick();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.btn_no_thanks,
            "field 'btnNoThanks' and method 'onNoThanksButtonClick'");
    target.btnNoThanks = Utils
        .castView(view, R.id.btn_no_thanks, "field 'btnNoThanks'", OpenSansTextView.class);
    noThanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoThanksButtonClick();
      }
    });
    target.tilEmail = Utils
        .findRequiredViewAsType(source, R.id.text_input_layout_email,
            "field 'tilEmail'", CustomTextInputLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local, so its fields can still be cleared after this.target is
    // nulled.
    PaperlessDocumentFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clears every bound field so the fragment keeps no view references after its view is gone.
    target.etEmail = null;
    target.flProgressLayout = null;
    target.wvESign = null;
    target.btnAgree = null;
    target.btnNoThanks = null;
    target.tilEmail = null;

    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    // Each listener is removed before its view reference is dropped, breaking the link from the
    // views back to the fragment.
    agreeView.setOnClickListener(null);
    agreeView = null;
    noThanksView.setOnClickListener(null);
    noThanksView = null;
  }
}
