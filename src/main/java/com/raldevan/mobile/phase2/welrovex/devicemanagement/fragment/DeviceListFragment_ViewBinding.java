/*
 * Connects DeviceListFragment's annotated fields and its continue-button click to views in a
 * layout. The constructor looks up each required view in source, casts it, stores it in the
 * fragment and gives the button a debounced click listener that calls onSubmit. unbind reverses
 * this by nulling the fields and removing the listener; it may run only once.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;

public class DeviceListFragment_ViewBinding implements Unbinder {
  private DeviceListFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's field has been nulled.
   */
  private View btnContinueView;

  public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
    this.target = target;

    View view;
    target.flProgressLayout = Utils.findRequiredViewAsType(source, R.id.fl_progress_layout, "field 'flProgressLayout'", FrameLayout.class);
    target.rvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'rvDeviceList'", RecyclerView.class);
    // Required lookups throw if the id is absent, so the layout must contain all three views.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onSubmit'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.flProgressLayout = null;
    target.rvDeviceList = null;
    target.btnContinue = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
