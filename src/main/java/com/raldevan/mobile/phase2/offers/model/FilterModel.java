/*
 * Mutable entry for one filter choice: a card's id and title, a checked flag and an int drawable
 * status, all set and read through plain accessors.
 */
package com.raldevan.mobile.phase2.offers.model;

public class FilterModel {
  private String cardTitle, cardId;

  private boolean checked;

  /**
   * Defaults to 0 and checked defaults to false until their setters run.
   */
  private int drawableStatus;

  public String getCardId() {
    return cardId;
  }

  public String getCardTitle() {
    return cardTitle;
  }

  public int getDrawableStatus() {
    return drawableStatus;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public void setCardTitle(String cardTitle) {
    this.cardTitle = cardTitle;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setDrawableStatus(int drawableStatus) {
    this.drawableStatus = drawableStatus;
  }
}
