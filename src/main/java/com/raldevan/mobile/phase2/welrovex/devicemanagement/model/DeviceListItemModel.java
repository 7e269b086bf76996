/*
 * Holds one device row's display data: name, nickname, added date as a ready-to-show string, and
 * whether the nickname can be edited. It reports item type 1 to the list. DeviceViewHolder reads
 * all four in setupItem, where nickNameEditable both enables the nickname field and decides
 * whether it takes focus with the keyboard.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.model;

import common.result.ListItem;

public class DeviceListItemModel extends ListItem {
  private String deviceName;
  private String deviceNickName;
  private String addedDate;
  /**
   * Defaults to false, so the nickname field is disabled unless this is set.
   */
  private boolean nickNameEditable;

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getDeviceNickName() {
    return deviceNickName;
  }

  public void setDeviceNickName(String deviceNickName) {
    this.deviceNickName = deviceNickName;
  }

  public String getAddedDate() {
    return addedDate;
  }

  public void setAddedDate(String addedDate) {
    this.addedDate = addedDate;
  }

  public boolean isNickNameEditable() {
    return nickNameEditable;
  }

  public void setNickNameEditable(boolean nickNameEditable) {
    this.nickNameEditable = nickNameEditable;
  }

  @Override
  public int getItemType() {
    return 1;
  }
}
