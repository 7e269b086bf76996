/*
 * Gson request body carrying a card id and a vendor id under the keys CardId and vendorId. It is
 * built only through Builder; build copies the current values, and fields never set stay null.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.request;

import com.google.gson.annotations.SerializedName;

public class UnAssociateDeviceRequest {

  @SerializedName("CardId")
  private String cardId;

  @SerializedName("vendorId")
  private String vendorId;

  private UnAssociateDeviceRequest(Builder builder) {
    this.cardId = builder.cardId;
    this.vendorId = builder.vendorId;
  }

  public static final class Builder {
    private String cardId;
    private String vendorId;

    public Builder cardId(String cardId) {
      this.cardId = cardId;
      return this;
    }

    public Builder vendorId(String vendorId) {
      this.vendorId = vendorId;
      return this;
    }

    public UnAssociateDeviceRequest build() {
      return new UnAssociateDeviceRequest(this);
    }
  }

}
