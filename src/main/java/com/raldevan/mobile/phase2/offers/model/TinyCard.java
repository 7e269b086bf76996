/*
 * Card identity made with a Builder and sent between components as a Parcelable. It holds a card
 * id, type and number, a credit score type and a ValdaDor response. Fields have no setters, so an
 * instance keeps the values its Builder held at build time. writeToParcel writes four fields that
 * the Parcel constructor reads back in the same order, and CREATOR connects the two.
 */
package com.raldevan.mobile.phase2.offers.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldevan.mobile.api.models.userprofile.ValdaDor;

public class TinyCard implements Parcelable {

  private String cardId, cardType, cardNumber;

  private int creditScoreType;

  /**
   * Package-private with no setter; only the Builder constructor sets it.
   */
  ValdaDor.ValdaDorResponse valdaDorResponse;

  @Override
  public int describeContents() {
    return 0;
  }

  public String getCardId() {
    return cardId;
  }

  public String getCardNumber() {
    return cardNumber;
  }

  public String getCardType() {
    return cardType;
  }

  public int getCreditScoreType() {
    return creditScoreType;
  }

  public ValdaDor.ValdaDorResponse getValdaDorResponse() {
    return valdaDorResponse;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in the Parcel constructor. Swapping two
    // writeString calls would silently put, for example, the card type into cardId.
    dest.writeString(cardId);
    dest.writeString(cardType);
    dest.writeString(cardNumber);
    dest.writeInt(creditScoreType);
  }

  /**
   * Private, so outside code has to go through Builder.
   */
  private TinyCard(Builder builder) {
    cardId = builder.cardId;
    cardType = builder.cardType;
    cardNumber = builder.cardNumber;
    creditScoreType = builder.creditScoreType;
    valdaDorResponse = builder.valdaDorResponse;
  }

  /**
   * valdaDorResponse is not read here, so it is null on any instance rebuilt from a Parcel.
   */
  protected TinyCard(Parcel in) {
    // Reads the fields in the same order writeToParcel wrote them.
    cardId = in.readString();
    cardType = in.readString();
    cardNumber = in.readString();
    creditScoreType = in.readInt();
  }

  /**
   * The Parcelable machinery uses this to rebuild single instances and arrays from a Parcel.
   */
  public static final Creator<TinyCard> CREATOR = new Creator<TinyCard>() {
    @Override
    public TinyCard createFromParcel(Parcel in) {
      return new TinyCard(in);
    }

    @Override
    public TinyCard[] newArray(int size) {
      return new TinyCard[size];
    }
  };

  /**
   * Each field starts as null or 0, so build() works even with no setter called.
   */
  public static final class Builder {

    private String cardId;
    private String cardType;
    private String cardNumber;
    private int creditScoreType;
    private ValdaDor.ValdaDorResponse valdaDorResponse;

    public Builder() {
    }

    /**
     * Each call builds a new TinyCard from the builder's current values, so one builder can
     * produce several cards.
     */
    public TinyCard build() {
      return new TinyCard(this);
    }

    public Builder cardId(String cardId) {
      this.cardId = cardId;
      return this;
    }

    public Builder cardNumber(String cardNumber) {
      this.cardNumber = cardNumber;
      return this;
    }

    public Builder cardType(String cardType) {
      this.cardType = cardType;
      return this;
    }

    public Builder creditScoreType(int creditScoreType) {
      this.creditScoreType = creditScoreType;
      return this;
    }

    public Builder valdaDorResponse(ValdaDor.ValdaDorResponse valdaDorResponse) {
      this.valdaDorResponse = valdaDorResponse;
      return this;
    }
  }
}
