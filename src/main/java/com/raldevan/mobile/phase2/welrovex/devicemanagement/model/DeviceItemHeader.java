/*
 * A ListItem reporting type 0; DeviceListItemModel reports 1.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.model;

import common.result.ListItem;

public class DeviceItemHeader extends ListItem {
  @Override
  public int getItemType() {
    return 0;
  }
}
