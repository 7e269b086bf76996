/*
 * Offer row in a list, holding display text, the card it belongs to, button colors, positions and
 * visibility flags. Its item type is fixed at construction: the no-argument constructor gives
 * TYPE_ITEM (2), and the int constructor takes any value, for example TYPE_DEFAULT_OFFER (4). No
 * setter changes the item type afterwards, so getItemType always returns the constructor's value.
 * Every other field is mutable and starts at its default (null, 0 or false).
 */
package com.raldevan.mobile.phase2.offers.model;

import common.result.ListItem;

public class OfferModel extends ListItem {

  /**
   * Kept apart from OfferHeader's 0 and OfferFooter's 3, which the other list item types return.
   */
  public static final int TYPE_DEFAULT_OFFER = 4;
  public static final int TYPE_ITEM = 2;

  private boolean isExpanded, actionVisible, hasLineCountSet, featuredTileVisible;

  /**
   * Both positions start at 0 until set, so 0 is also what an unset position reads as.
   */
  private int actionItemPosition, offerItemPosition, itemType;

  /**
   * Start at 0 until set; they are stored as plain ints with no range check.
   */
  private int buttonTextColor, buttonBackground;

  private String description, title, cardType, actionTitle, cardId, amexURL;

  public OfferModel() {
    this.itemType = TYPE_ITEM;
  }

  /**
   * Accepts any int without checking it, so callers must pass one of the known type codes.
   */
  public OfferModel(int itemType) {
    this.itemType = itemType;
  }

  public int getActionItemPosition() {
    return actionItemPosition;
  }

  public String getActionTitle() {
    return actionTitle;
  }

  public String getAmexURL() {
    return amexURL;
  }

  public int getButtonBackground() {
    return buttonBackground;
  }

  public int getButtonTextColor() {
    return buttonTextColor;
  }

  public String getCardId() {
    return cardId;
  }

  public String getCardType() {
    return cardType;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public int getOfferItemPosition() {
    return offerItemPosition;
  }

  public String getTitle() {
    return title;
  }

  public boolean isActionVisible() {
    return actionVisible;
  }

  public boolean isExpanded() {
    return isExpanded;
  }

  public boolean isFeaturedTileVisible() {
    return featuredTileVisible;
  }

  /**
   * Starts false; setHasLineCountSet is the only way to change it.
   */
  public boolean isHasLineCountSet() {
    return hasLineCountSet;
  }

  public void setActionItemPosition(int actionItemPosition) {
    this.actionItemPosition = actionItemPosition;
  }

  public void setActionTitle(String actionTitle) {
    this.actionTitle = actionTitle;
  }

  public void setActionVisible(boolean actionVisible) {
    this.actionVisible = actionVisible;
  }

  public void setAmexURL(String amexURL) {
    this.amexURL = amexURL;
  }

  public void setButtonBackground(int buttonBackground) {
    this.buttonBackground = buttonBackground;
  }

  public void setButtonTextColor(int buttonTextColor) {
    this.buttonTextColor = buttonTextColor;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setExpanded(boolean expanded) {
    isExpanded = expanded;
  }

  public void setFeaturedTileVisible(boolean featuredTileVisible) {
    this.featuredTileVisible = featuredTileVisible;
  }

  public void setHasLineCountSet(boolean hasLineCountSet) {
    this.hasLineCountSet = hasLineCountSet;
  }

  public void setOfferItemPosition(int offerItemPosition) {
    this.offerItemPosition = offerItemPosition;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
