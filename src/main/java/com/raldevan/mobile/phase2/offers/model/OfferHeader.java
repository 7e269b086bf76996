/*
 * Header row in an offer list, with the fixed type code 0. It is built with its header text, card
 * type and image URL, which setters can replace later. Two flags, one for the divider and one for
 * the plastic-card API state, start false and change only through their setters.
 */
package com.raldevan.mobile.phase2.offers.model;

import common.result.ListItem;

public class OfferHeader extends ListItem {
  /**
   * The value 0 is kept apart from OfferModel's 2 and 4 and OfferFooter's 3, so a list can tell
   * the row kinds apart.
   */
  public static final int TYPE_HEADER = 0;

  private String cardType, header, imageUrl;
  /**
   * Both flags start false.
   */
  private boolean isDividerVisible, isPlasticCardApiRunning;

  public OfferHeader(String header, String cardType, String imageUrl) {
    this.header = header;
    this.cardType = cardType;
    this.imageUrl = imageUrl;
  }

  public String getCardType() {
    return cardType;
  }

  public String getHeader() {
    return header;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  @Override
  public int getItemType() {
    return TYPE_HEADER;
  }

  public boolean isDividerVisible() {
    return isDividerVisible;
  }

  public boolean isPlasticCardApiRunning() {
    return isPlasticCardApiRunning;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setDividerVisible(boolean dividerVisible) {
    isDividerVisible = dividerVisible;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setPlasticCardApiRunning(boolean plasticCardApiRunning) {
    isPlasticCardApiRunning = plasticCardApiRunning;
  }
}
