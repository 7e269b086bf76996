/*
 * Per-card container that groups a card's offers and service messages with the TinyCard that
 * identifies the card. It also holds four offer-availability flags and an interaction id. Every
 * field is set through a setter; the lists are stored as the exact references passed in, so later
 * changes to those lists show here. Fields never set stay null, and flags never set stay false.
 */
package com.raldevan.mobile.phase2.offers.model;

import com.raldevan.mobile.api.models.cards.ServiceMessages;
import com.raldevan.mobile.api.models.offernew.Offer;

import java.util.List;

public class OfferCard {

  private List<Offer> cardOffersList;

  private List<ServiceMessages> cardServiceMessageList;

  private TinyCard tinyCard;

  /**
   * The three flags after the commented one also default to false until their setters run.
   */
  private boolean isPremiumCardOfferAvailable, // true if premium card offer is available else false
      isCreditProtectionOfferAvailable,
      isCreditScoreOfferAvailable,
      isPaperlessDocumentOfferAvailable;

  /**
   * Null until setInteractionId is called.
   */
  private String interactionId;

  public List<Offer> getCardOffersList() {
    return cardOffersList;
  }

  public List<ServiceMessages> getCardServiceMessageList() {
    return cardServiceMessageList;
  }

  public String getInteractionId() {
    return interactionId;
  }

  /**
   * Null unless setTinyCard has been called.
   */
  public TinyCard getTinyCard() {
    return tinyCard;
  }

  public boolean isCreditProtectionOfferAvailable() {
    return isCreditProtectionOfferAvailable;
  }

  public boolean isCreditScoreOfferAvailable() {
    return isCreditScoreOfferAvailable;
  }

  public boolean isPaperlessDocumentOfferAvailable() {
    return isPaperlessDocumentOfferAvailable;
  }

  public boolean isPremiumCardOfferAvailable() {
    return isPremiumCardOfferAvailable;
  }

  /**
   * Stores the caller's list itself, not a copy; the same holds for setCardServiceMessageList.
   */
  public void setCardOffersList(List<Offer> cardOffersList) {
    this.cardOffersList = cardOffersList;
  }

  public void setCardServiceMessageList(List<ServiceMessages> cardServiceMessageList) {
    this.cardServiceMessageList = cardServiceMessageList;
  }

  public void setCreditProtectionOfferAvailable(boolean creditProtectionOfferAvailable) {
    isCreditProtectionOfferAvailable = creditProtectionOfferAvailable;
  }

  public void setCreditScoreOfferAvailable(boolean creditScoreOfferAvailable) {
    isCreditScoreOfferAvailable = creditScoreOfferAvailable;
  }

  public void setInteractionId(String interactionId) {
    this.interactionId = interactionId;
  }

  public void setPaperlessDocumentOfferAvailable(boolean paperlessDocumentOfferAvailable) {
    isPaperlessDocumentOfferAvailable = paperlessDocumentOfferAvailable;
  }

  public void setPremiumCardOfferAvailable(boolean premiumCardOfferAvailable) {
    isPremiumCardOfferAvailable = premiumCardOfferAvailable;
  }

  public void setTinyCard(TinyCard tinyCard) {
    this.tinyCard = tinyCard;
  }
}
