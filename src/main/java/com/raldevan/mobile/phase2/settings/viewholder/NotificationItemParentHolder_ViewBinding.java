/*
 * Connects NotificationItemParentHolder's fields to views under source. It sends clicks on the
 * email, text and push icons to their handlers, and checked changes on both frequency radio
 * buttons to onFrequencyChanged. unbind clears the fields and detaches every listener it set.
 */
package com.raldevan.mobile.phase2.settings.viewholder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import binding.ViewFinder;
import butterknife.internal.DebouncingOnClickListener;

public class NotificationItemParentHolder_ViewBinding implements Unbinder {
  private NotificationItemParentHolder target;

  /**
   * Each view that has a listener is kept here so unbind can remove it after the target is
   * cleared.
   */
  private View emailView;

  private View textView;

  private View pushView;

  private View dailyButton;

  private View weeklyButton;

  public NotificationItemParentHolder_ViewBinding(final NotificationItemParentHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", OpenSansTextView.class);
    target.etAmountLimit = ViewFinder.findRequiredViewAsType(source, R.id.et_amount_limit, "field 'etAmountLimit'", CustomEditText.class);
    view = ViewFinder.findRequiredView(source, R.id.iv_email, "field 'ivEmail' and method 'onEmailClick'");
    target.ivEmail = ViewFinder.castView(view, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    emailView = view;
    // The debouncing wrapper drops repeat clicks within one frame, so a quick double tap toggles a
    // channel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_text, "field 'ivText' and method 'onTextClick'");
    target.ivText = ViewFinder.castView(view, R.id.iv_text, "field 'ivText'", ImageView.class);
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClick();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_push, "field 'ivPush' and method 'onPushClick'");
    target.ivPush = ViewFinder.castView(view, R.id.iv_push, "field 'ivPush'", ImageView.class);
    pushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushClick();
      }
    });
    // The radio group is only stored as a field. Its buttons get listeners one by one below.
    target.rgFrequency = ViewFinder.findRequiredViewAsType(source, R.id.rg_daily_weekly, "field 'rgFrequency'", RadioGroup.class);
    target.txtError = ViewFinder.findRequiredViewAsType(source, R.id.txtErrorMessage, "field 'txtError'", OpenSansTextView.class);
    // The daily and weekly buttons get checked-change listeners, not click listeners. So changes
    // made in code, such as rgFrequency.check in setupItem, also reach onFrequencyChanged, and
    // they are not debounced.
    view = ViewFinder.findRequiredView(source, R.id.rb_daily, "method 'onFrequencyChanged'");
    dailyButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFrequencyChanged(p0, p1);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.rb_weekly, "method 'onFrequencyChanged'");
    weeklyButton = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFrequencyChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationItemParentHolder target = this.target;
    // A second unbind throws instead of acting on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etAmountLimit = null;
    target.ivEmail = null;
    target.ivText = null;
    target.ivPush = null;
    target.rgFrequency = null;
    target.txtError = null;

    emailView.setOnClickListener(null);
    emailView = null;
    textView.setOnClickListener(null);
    textView = null;
    pushView.setOnClickListener(null);
    pushView = null;
    ((CompoundButton) dailyButton).setOnCheckedChangeListener(null);
    dailyButton = null;
    ((CompoundButton) weeklyButton).setOnCheckedChangeListener(null);
    weeklyButton = null;
  }
}
