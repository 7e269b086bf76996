/*
 * Presents sort and filter choices as three spinners for distance, offer type and sort, plus a
 * category line and a save button whose clicks go to the presenter. onCreateView binds views and
 * creates a SortAndFilterPresenter. onViewCreated then wires the activity's reset action, disables
 * save and gives the presenter the fragment arguments. The presenter fills each spinner through
 * showList and updates texts and button states. It starts other activities through startForResult
 * and gets their answers via onActivityResult. handleResult sets the activity result and finishes.
 * onDestroyView notifies the presenter and then drops it.
 */
package com.raldevan.mobile.phase2.augeo.sortandfilter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import adapters.SpinnerItemAdapter;

import app.ui.base2.BaseWebFragment;
import app.offers.contract.SortAndFilterContract;
import app.offers.contract.SortAndFilterView;
import model.FilterSpinnerItemModel;
import app.sortfilter.SortAndFilterPresenter;
import tracing.ClickTracer;

import java.util.List;

public class SortAndFilterFragment extends BaseWebFragment implements SortAndFilterView {

  private OpenSansTextView actionRightText;
  private SortAndFilterContract presenter;

  /**
   * Order matters: showList and showCount index this list by layoutId, so 0 is distance, 1 is
   * offer type and 2 is sort.
   */
  @BindViews({R.id.sp_distance, R.id.sp_offer_type, R.id.sp_sort})
  List<Spinner> filterSpinners;

  @BindView(R.id.txt_category)
  OpenSansTextView txtCategory;

  @BindView(R.id.btn_save)
  Button btnSave;

  @BindView(R.id.tv_selected_category)
  OpenSansTextView tvSelectedCategory;

  private SpinnerItemAdapter createSpinnerAdapter(List<FilterSpinnerItemModel> spinnerByPosition) {
    SpinnerItemAdapter spinnerAdapter =
        new SpinnerItemAdapter((getContext()), R.layout.layout_spinner_item, spinnerByPosition);
    // The same row layout is used for the closed spinner and its drop-down entries.
    spinnerAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
    return spinnerAdapter;
  }

  private void setupActionRight() {
    actionRightText =
        (OpenSansTextView) getActivity().findViewById(R.id.tv_action_right);
    actionRightText.setVisibility(View.VISIBLE);
    actionRightText.setText(R.string.reset);
    // setLoading(false) disables and deactivates the reset action until setLoading(true) is
    // called.
    setLoading(false);
    // Replaces any click listener already on the activity's action view with this fragment's reset
    // handler.
    actionRightText.setOnClickListener(v -> onResetClick(this, v));
  }

  // Reports the reset click to the interaction tracer around the handler.
  private static void onResetClick(SortAndFilterFragment fragment, View v) {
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

  public static SortAndFilterFragment newInstance(Bundle bundle) {
    SortAndFilterFragment sortAndFilterFragment = new SortAndFilterFragment();
    sortAndFilterFragment.setArguments(bundle);
    return sortAndFilterFragment;
  }

  @Override
  public void startForResult(Intent intent, int requestCode) {
    launchActivityForResult(intent, requestCode);
  }

  @Override
  public void handleResult(int requestCode, Intent intent) {
    getActivity().setResult(requestCode, intent);
    getActivity().finish();
  }

  @Override
  public void showList(int layoutId, List<FilterSpinnerItemModel> tabList, int position) {
    SpinnerItemAdapter spinnerAdapter = createSpinnerAdapter(tabList);
    Spinner spinner = filterSpinners.get(layoutId);
    spinner.setAdapter(spinnerAdapter);
    // Setting the selection can trigger the item-selected listener, which reaches
    // spinnerItemSelected and the presenter.
    spinner.setSelection(position);
    // The drop-down list is stretched to the full display width in pixels.
    spinner.setDropDownWidth(
        getResources().getDisplayMetrics().widthPixels);
  }

  @Override
  public void showMessage(String addSelectedOfferCategories) {
    tvSelectedCategory.setText(addSelectedOfferCategories);
  }

  @Override
  public void setLoading(boolean hideLoader) {
    actionRightText.setEnabled(hideLoader);
    actionRightText.setActivated(hideLoader);
  }

  @Override
  public void setEnabled(boolean isEnable) {
    btnSave.setActivated(isEnable);
    btnSave.setEnabled(isEnable);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded unfiltered, so the presenter alone decides which request codes it
    // handles.
    presenter.handleActivityResult(requestCode, resultCode, data);
  }

  @OnClick
  public void onCategoryClick() {
    presenter.finishView();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sort_and_filter, container, false);
    bindViews(view);
    presenter = new SortAndFilterPresenter(getApp(), this);
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter is told before the view goes away and then released, so the fragment no longer
    // holds it.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @OnClick
  void onSaveClick() {
    presenter.showSuccess();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupActionRight();
    // Save starts disabled until setEnabled(true) is called.
    setEnabled(false);
    presenter.showOffer(getArguments());
  }

  @OnItemSelected
  public void spinnerItemSelected(Spinner planSpinner, int position) {
    // Passes the spinner's view id, not its index in filterSpinners, so the presenter receives
    // values such as R.id.sp_sort.
    presenter.handleResultCodes(planSpinner.getId(), position);
  }

  /**
   * Redraws one spinner from its adapter's current data. This relies on showList having set an
   * adapter on that spinner first.
   */
  @Override
  public void showCount(int layoutId) {
    ((ArrayAdapter) filterSpinners.get(layoutId).getAdapter()).notifyDataSetChanged();
  }
}
