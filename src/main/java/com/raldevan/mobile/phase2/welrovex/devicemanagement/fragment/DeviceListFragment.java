/*
 * Shows a vertical list of devices with a continue button and a progress overlay, acting both as
 * the view for a DeviceListPresenter and as the listener for per-row actions. onCreateView binds
 * the views, creates the presenter from the app and this fragment, and passes the fragment
 * arguments to loadState. The BankAccountListView methods update the list, the button, the overlay
 * and dialogs. Row callbacks for edit and delete are logged to analytics with the row position,
 * and every row callback is forwarded to the presenter with that position.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AnalyticsTracker;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;

import common.result.CardItem;
import common.result.ListItem;

import adapter.DeviceListAdapter;
import listener.DeviceItemListener;
import devicelist.presenter.DeviceListPresenter;

import java.util.HashMap;
import java.util.List;

import ui.view.BankAccountInfoView;
import ui.view.BankAccountListView;

public class DeviceListFragment extends BaseWebFragment
    implements BankAccountListView, DeviceItemListener {
  @BindView(R.id.rv_device_list)
  RecyclerView rvDeviceList;
  @BindView(R.id.btn_continue)
  Button btnContinue;
  @BindView(R.id.fl_progress_layout)
  FrameLayout flProgressLayout;
  /**
   * Created only in showAccounts, so showPrimaryAccount and showPosition depend on showAccounts
   * having run first.
   */
  private DeviceListAdapter adapter;
  /**
   * Set in onCreateView and cleared in onDestroyView, so row and button callbacks rely on arriving
   * while the view exists.
   */
  private BankAccountInfoView presenter;

  /**
   * The bundle becomes the fragment arguments, which onCreateView later hands to the presenter's
   * loadState.
   */
  public static DeviceListFragment newInstance(Bundle bundle) {
    DeviceListFragment fragment = new DeviceListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void showPrimaryAccount(int position) {
    // Only notifies the adapter; the list the adapter was built on must already be missing that
    // row, or the counts will not match.
    adapter.notifyItemRemoved(position);
  }

  @Override
  public void showAddBank() {
    AppUtils.hideKeyboard(getActivity());
  }

  @Override
  public void showAccounts(List<ListItem> accounts) {
    // Each call replaces the adapter with one holding the given list and re-attaches it, rather
    // than updating the old adapter.
    adapter = new DeviceListAdapter(accounts, this);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    // Without an item animator, notifyItemChanged and notifyItemRemoved redraw rows with no change
    // or removal animation.
    rvDeviceList.setItemAnimator(null);
    rvDeviceList.setLayoutManager(layoutManager);
    rvDeviceList.setAdapter(adapter);
  }

  @Override
  public void showAddButton(boolean show) {
    // One flag drives both the activated state and whether the button accepts clicks.
    btnContinue.setActivated(show);
    btnContinue.setEnabled(show);
  }

  @Override
  public void startProgress() {
    resetHostState();
    flProgressLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onNickNameChanged(String value, int position) {
    presenter.showMessage(value, position);
  }

  @Override
  public void showDialog(ConfirmDialog dialog) {
    DialogUtil.INSTANCE.showDialogInfo(getActivity(), dialog);
  }

  @Override
  public void showPosition(int position) {
    adapter.notifyItemChanged(position);
  }

  @Override
  public void showCardItem(CardItem card) {
    DialogUtil.showSingleActionDialog(getActivity(), card);
  }

  @Override
  public void showEmptyView() {
    // An empty list finishes the host activity instead of showing an empty state.
    getActivity().finish();
  }

  @Override
  public void onEditDevice(int position) {
    HashMap<String, Object> properties = new HashMap<>();
    // The row position is sent as the single analytics property.
    properties.put(getString(R.string.property), position);
    AnalyticsTracker.trackCategoryAction(getApp().getBaseContext(),
        getString(R.string.sub_category_device_mgmt),
        getString(R.string.sub_subcategory_device_mgmt_device_name),
        getString(R.string.empty), properties);
    presenter.showCount(position);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_device_list, container, false);
    bindViews(view);
    presenter = new DeviceListPresenter(getApp(), this);
    presenter.loadState(getArguments());
    showStep(R.string.ua_manage_devices);
    showAlertDialog(getString(R.string.category),
        getString(R.string.sub_category_manage_devices),
        getString(R.string.empty), getString(R.string.empty),
        getString(R.string.page_name_manage_devices));
    return view;
  }

  @Override
  public void onDestroyView() {
    // The presenter is notified before its reference is dropped and before the base class tears
    // down the view.
    presenter.onRefresh2();
    presenter = null;
    super.onDestroyView();
  }

  @OnClick(R.id.btn_continue)
  void onSubmit() {
    AnalyticsTracker.trackAction(getContext(), getString(R.string.sub_category_device_mgmt),
        getString(R.string.sub_subcategory_device_mgmt_clicked_submit),
        getString(R.string.empty));
    // The tap is logged first, then the presenter's showEmpty runs.
    presenter.showEmpty();
  }

  @Override
  public void onNickNameEdited(int id, int position, String value) {
    // The IME action id is passed through unchanged with the row position and current text.
    presenter.showResult(id, position, value);
  }

  @Override
  public void hideProgressBar() {
    flProgressLayout.setVisibility(View.GONE);
  }

  @Override
  public void onDeleteDevice(int position) {
    HashMap<String, Object> properties = new HashMap<>();
    properties.put(getString(R.string.property), position);
    AnalyticsTracker.trackCategoryAction(getApp().getBaseContext(),
        getString(R.string.sub_category_device_mgmt),
        getString(R.string.sub_subcategory_device_mgmt_delete_device),
        getString(R.string.empty), properties);
    // Same analytics shape as onEditDevice, differing only in the subcategory string.
    presenter.showStatus(position);
  }
}
