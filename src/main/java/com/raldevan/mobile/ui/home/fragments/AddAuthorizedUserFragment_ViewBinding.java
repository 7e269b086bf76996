/*
 * Binds the main container, the Next button and the yes/no views into AddAuthorizedUserFragment,
 * and sends every click on the three interactive views to the fragment's single onClick. The
 * constructor does the lookups and sets the listeners, keeping each clickable view in a private
 * field. unbind, allowed once, nulls the fragment fields and removes the listeners through those
 * saved references.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

public class AddAuthorizedUserFragment_ViewBinding implements Unbinder {
  private AddAuthorizedUserFragment target;

  private View btnNextView;

  private View yesTvView;

  private View noTvView;

  /**
   * Each required lookup throws if its id is missing from source, so the layout must contain all
   * four ids.
   */
  public AddAuthorizedUserFragment_ViewBinding(final AddAuthorizedUserFragment target,
      View source) {
    this.target = target;

    View view;
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The listener calls the captured target parameter, so it keeps reaching the fragment until
    // unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_tv, "field 'yesTv' and method 'onClick'");
    target.yesTv = Utils.castView(view, R.id.yes_tv, "field 'yesTv'", OpenSansTextView.class);
    yesTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_tv, "field 'noTv' and method 'onClick'");
    target.noTv = Utils.castView(view, R.id.no_tv, "field 'noTv'", OpenSansTextView.class);
    noTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAuthorizedUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.btnNext = null;
    target.yesTv = null;
    target.noTv = null;

    // mainLayout had no listener, so only the three clickable views are detached here.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    yesTvView.setOnClickListener(null);
    yesTvView = null;
    noTvView.setOnClickListener(null);
    noTvView = null;
  }
}
