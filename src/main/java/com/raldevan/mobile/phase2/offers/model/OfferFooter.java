/*
 * List item whose type is always the footer code 3.
 */
package com.raldevan.mobile.phase2.offers.model;

import common.result.ListItem;

public class OfferFooter extends ListItem {
  public static final int TYPE_FOOTER = 3;

  @Override
  public int getItemType() {
    return TYPE_FOOTER;
  }
}
