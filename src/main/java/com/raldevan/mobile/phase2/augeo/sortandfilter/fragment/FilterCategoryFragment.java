/*
 * Shows offer categories as a three-column grid and wires the host activity's reset action.
 * onCreateView binds views, creates a FilterCategoryPresenter, builds the adapter from the
 * presenter's items, sets up the reset text as disabled, and then passes the fragment arguments to
 * the presenter through showOffer. The presenter drives the view through callbacks. These refresh
 * one item or the whole grid, toggle the reset action, or set the activity result and finish. Item
 * selections, reset clicks and dismissal are forwarded to the presenter.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import adapters.FilterCategoryAdapter;

import app.ui.base2.BaseWebFragment;
import app.ui.callback.DismissListener;
import app.offers.contract.ConsentView;
import app.offers.contract.FilterCategoryContract;
import app.sortfilter.FilterCategoryPresenter;
import listeners.AccountSelectionListener;
import tracing.ClickTracer;

public class FilterCategoryFragment extends BaseWebFragment
    implements ConsentView, AccountSelectionListener, DismissListener {

  private OpenSansTextView actionRightText;
  private FilterCategoryContract presenter;
  private FilterCategoryAdapter adapter;

  @BindView(R.id.rv_filter_category)
  RecyclerView rvFilterCategory;

  /**
   * The reset view is taken from the host activity's layout, not the fragment's, so the activity
   * must contain tv_action_right. Setting a click listener here replaces the one the activity's
   * binding attached to that same view.
   */
  private void setupActionRight() {
    actionRightText =
        (OpenSansTextView) getActivity().findViewById(R.id.tv_action_right);
    actionRightText.setText(R.string.reset);
    setButtonEnabled(false);
    actionRightText.setOnClickListener(v -> onResetClick(this, v));
  }

  // Reports the reset click to the interaction tracer around the handler.
  private static void onResetClick(FilterCategoryFragment fragment, View v) {
    ClickTracer.onClickEnter(v);
    try {
      fragment.resetFilters(v);
      ClickTracer.onClickExit();
    } catch (Throwable throwable) {
      ClickTracer.onClickExit();
      throw throwable;
    }
  }

  private void resetFilters(View v) {
    presenter.showEmpty();
  }

  public static FilterCategoryFragment newInstance(Bundle bundle) {
    FilterCategoryFragment filterCategoryFragment = new FilterCategoryFragment();
    filterCategoryFragment.setArguments(bundle);
    return filterCategoryFragment;
  }

  private void setupRecyclerView() {
    // The presenter must already exist, since its item list is read here to build the adapter.
    adapter = new FilterCategoryAdapter(presenter.getItems(), this);
    rvFilterCategory.setLayoutManager(new GridLayoutManager(getContext(), 3));
    rvFilterCategory.setHasFixedSize(true);
    rvFilterCategory.setAdapter(adapter);
  }

  @Override
  public void startForResult(Intent intent, int requestCode) {
    // Uses requestCode as the activity's result code and closes the activity, which hands the
    // intent back to whoever started it.
    getActivity().setResult(requestCode, intent);
    getActivity().finish();
  }

  @Override
  public void showError(int position) {
    adapter.notifyItemChanged(position);
  }

  @Override
  public void onItemSelected(int position) {
    presenter.showCount(position);
  }

  @Override
  public void finishView() {
    adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_filter_category, container, false);
    bindViews(view);
    presenter = new FilterCategoryPresenter(getApp(), this);
    setupRecyclerView();
    setupActionRight();
    presenter.showOffer(getArguments());
    return view;
  }

  @Override
  public void onDismiss() {
    presenter.hideLoader();
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    actionRightText.setActivated(enabled);
    actionRightText.setEnabled(enabled);
  }
}
