/*
 * Connects BankAccountRemovedConfirmationFragment's annotated fields to views in the inflated
 * layout and wires three buttons to its click methods. It keeps each clicked view so that unbind
 * can detach its listener. The constructor fills the fields; unbind clears them and may be called
 * only once.
 */
package com.raldevan.mobile.phase2.confirmationscreen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class BankAccountRemovedConfirmationFragment_ViewBinding implements Unbinder {
  private BankAccountRemovedConfirmationFragment target;

  private View closeButtonView;

  private View goBackHomeButtonView;

  private View nextScreenButtonView;

  public BankAccountRemovedConfirmationFragment_ViewBinding(BankAccountRemovedConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'btnClose' and method 'onCloseButtonClick'");
    target.btnClose = Utils.castView(view, R.id.close_button, "field 'btnClose'", ImageView.class);
    closeButtonView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has processed the
    // previous one, so a quick double tap calls onCloseButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClick();
      }
    });
    // The text views get no listener, so only their fields are set and no view reference is kept.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", OpenSansTextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'descriptionTv'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.go_back_home, "field 'goBackHomeButton' and method 'onConfirmationClick'");
    target.goBackHomeButton = Utils.castView(view, R.id.go_back_home, "field 'goBackHomeButton'", Button.class);
    goBackHomeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_screen, "field 'nextScreenButton' and method 'onNextScreenButtonClick'");
    target.nextScreenButton = Utils.castView(view, R.id.btn_next_screen, "field 'nextScreenButton'", Button.class);
    nextScreenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextScreenButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountRemovedConfirmationFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.titleTv = null;
    target.descriptionTv = null;
    target.goBackHomeButton = null;
    target.nextScreenButton = null;

    // Removing the listeners drops their references to the fragment, so the views no longer hold
    // it after unbinding.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    goBackHomeButtonView.setOnClickListener(null);
    goBackHomeButtonView = null;
    nextScreenButtonView.setOnClickListener(null);
    nextScreenButtonView = null;
  }
}
