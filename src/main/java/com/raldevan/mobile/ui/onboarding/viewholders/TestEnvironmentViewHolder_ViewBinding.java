/*
 * Connects TestEnvironmentViewHolder's text view and click handler to its item view, and undoes
 * both on unbind.
 */
package com.raldevan.mobile.ui.onboarding.viewholders;

import android.view.View;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TestEnvironmentViewHolder_ViewBinding implements Unbinder {
  private TestEnvironmentViewHolder target;

  private View viewTextEnvironment;

  /**
   * The text_environment view must exist and be an OpenSansTextView, otherwise Butterknife's Utils
   * throws with the given description. Clicks pass through a debouncing listener to onViewClicked.
   */
  public TestEnvironmentViewHolder_ViewBinding(final TestEnvironmentViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_environment, "field 'textEnvironment' and method 'onViewClicked'");
    target.textEnvironment = Utils.castView(view, R.id.text_environment, "field 'textEnvironment'", OpenSansTextView.class);
    viewTextEnvironment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException; removing the click
   * listener stops the view from calling into the holder.
   */
  @Override
  public void unbind() {
    TestEnvironmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textEnvironment = null;

    viewTextEnvironment.setOnClickListener(null);
    viewTextEnvironment = null;
  }
}
