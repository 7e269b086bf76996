/*
 * Binds one DeviceListItemModel into a row and reports user actions on that row to a
 * DeviceItemListener. setupItem fills the name, date and nickname and, from the editable flag,
 * enables the nickname field and may focus it with the keyboard. Delete and edit clicks, nickname
 * text changes and IME actions are each forwarded with the row's current adapter position.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.model.DeviceListItemModel;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;
import com.google.android.material.textfield.TextInputLayout;

import common.result.BaseViewHolder;

import listener.DeviceItemListener;

public class DeviceViewHolder extends BaseViewHolder<DeviceListItemModel> {
  @BindView(R.id.tv_device_name)
  OpenSansTextView tvDeviceName;
  @BindView(R.id.tv_added_date)
  OpenSansTextView tvAddedDate;
  @BindView(R.id.et_nick_name)
  CustomEditText etNickName;
  @BindView(R.id.til_nick_name)
  TextInputLayout tilNickName;
  /**
   * Shared by all four callbacks; it receives positions, not items.
   */
  private DeviceItemListener listener;

  public DeviceViewHolder(@NonNull View itemView, DeviceItemListener listener) {
    super(itemView);
    this.listener = listener;
  }

  @Override public void setupItem(int position, DeviceListItemModel item, View itemView) {
    tvDeviceName.setText(item.getDeviceName());
    tvAddedDate.setText(item.getAddedDate());
    etNickName.setText(item.getDeviceNickName());
    etNickName.setEnabled(item.isNickNameEditable());
    // The same flag controls enabling and focus, so an editable row takes focus each time it is
    // bound.
    etNickName.requestFocusAndShowKeyboard(item.isNickNameEditable(), itemView.getContext());
  }

  @OnClick(R.id.iv_delete) void onDeleteClick() {
    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed, and that value
    // is passed on unchecked.
    listener.onDeleteDevice(getAdapterPosition());
  }

  @OnClick(R.id.iv_edit) void onEditClick() {
    listener.onEditDevice(getAdapterPosition());
  }

  @OnTextChanged(R.id.et_nick_name) void onNickNameChange() {
    // Runs on every text change, including setText in setupItem, so binding a row reports its
    // stored nickname back to the listener.
    listener.onNickNameChanged(etNickName.getText().toString(), getAdapterPosition());
  }

  @OnEditorAction(R.id.et_nick_name) boolean onNickNameEditorAction(int actionId) {
    listener.onNickNameEdited(actionId, getAdapterPosition(), etNickName.getText().toString());
    // Returning false leaves the action unconsumed, so the editor's default handling still runs.
    return false;
  }
}
