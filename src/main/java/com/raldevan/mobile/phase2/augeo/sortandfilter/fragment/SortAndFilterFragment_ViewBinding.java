/*
 * Connects the sort-and-filter fragment's fields and handlers to its views. The category text and
 * the save button get debounced click listeners. The three spinners get item-selected listeners
 * that call spinnerItemSelected between ClickTracer enter and exit calls. The same spinners are
 * also collected into filterSpinners in the order distance, offer type, sort. Each view that
 * received a listener is kept in its own field so that unbind can detach it after clearing the
 * fragment's fields.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import tracing.ClickTracer;

public class SortAndFilterFragment_ViewBinding implements Unbinder {
  private SortAndFilterFragment target;

  private View categoryView;

  private View saveButtonView;

  /**
   * The three spinner fields are kept only for unbind; the fragment reaches the spinners through
   * filterSpinners.
   */
  private View distanceSpinnerView;

  private View offerTypeSpinnerView;

  private View sortSpinnerView;

  public SortAndFilterFragment_ViewBinding(SortAndFilterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing, with a message naming the field and
    // method bound to it.
    view = Utils.findRequiredView(source, R.id.txt_category, "field 'txtCategory' and method 'onCategoryClick'");
    target.txtCategory = Utils.castView(view, R.id.txt_category, "field 'txtCategory'", OpenSansTextView.class);
    categoryView = view;
    // Debounced, so repeated quick taps on the category line reach onCategoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveButtonView = view;
    // Debounced in the same way, so a fast double tap on save reaches onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
    target.tvSelectedCategory = Utils.findRequiredViewAsType(source, R.id.tv_selected_category, "field 'tvSelectedCategory'", OpenSansTextView.class);
    view = Utils.findRequiredView(source, R.id.sp_distance, "method 'spinnerItemSelected'");
    distanceSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // The exit call is in finally, so it always follows the enter call, even when the handler throws.
        ClickTracer.onItemSelectedEnter(itemView, position);
        try {
          // castParam checks that the AdapterView is a Spinner before the handler receives it. Any
          // other type makes it throw an IllegalStateException naming both methods.
          target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position
          );
        } finally {
          ClickTracer.onItemSelectedExit();
        }
      }

      // An empty selection is ignored, with no tracer call and no handler call.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_offer_type, "method 'spinnerItemSelected'");
    offerTypeSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        ClickTracer.onItemSelectedEnter(itemView, position);
        try {
          target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position
          );
        } finally {
          ClickTracer.onItemSelectedExit();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_sort, "method 'spinnerItemSelected'");
    sortSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        ClickTracer.onItemSelectedEnter(itemView, position);
        try {
          target.spinnerItemSelected(Utils.castParam(parent, "onItemSelected", 0, "spinnerItemSelected", 0, Spinner.class), position
          );
        } finally {
          ClickTracer.onItemSelectedExit();
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // listFilteringNull builds the list from the array and drops null entries. Required lookups
    // never return null, so the list always holds the three spinners in this order.
    target.filterSpinners = Utils.listFilteringNull(new Spinner[]{Utils.findRequiredViewAsType(source, R.id.sp_distance, "field 'filterSpinners'", Spinner.class), Utils.findRequiredViewAsType(source, R.id.sp_offer_type, "field 'filterSpinners'", Spinner.class), Utils.findRequiredViewAsType(source, R.id.sp_sort, "field 'filterSpinners'", Spinner.class)});
  }

  @Override
  public void unbind() {
    SortAndFilterFragment target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCategory = null;
    target.btnSave = null;
    target.tvSelectedCategory = null;
    target.filterSpinners = null;

    // Listeners are removed through the kept views, because the fragment's own fields are already
    // null at this point.
    categoryView.setOnClickListener(null);
    categoryView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    ((AdapterView<?>) distanceSpinnerView).setOnItemSelectedListener(null);
    distanceSpinnerView = null;
    ((AdapterView<?>) offerTypeSpinnerView).setOnItemSelectedListener(null);
    offerTypeSpinnerView = null;
    ((AdapterView<?>) sortSpinnerView).setOnItemSelectedListener(null);
    sortSpinnerView = null;
  }
}
