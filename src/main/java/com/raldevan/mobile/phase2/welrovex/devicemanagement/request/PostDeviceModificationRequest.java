/*
 * Gson request body naming a customer, a vendor and a list of devices, serialized under the keys
 * customerId, Devices and vendorId. Instances come only from Builder, whose setters return the
 * builder for chaining; build copies the builder's current values into a new request, so any field
 * never set stays null. The device list is held by reference, so later changes to it show up in
 * the request.
 */
package com.raldevan.mobile.phase2.welrovex.devicemanagement.request;

import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostDeviceModificationRequest {

  @SerializedName("customerId")
  private String customerId;

  /**
   * The server key is capitalized here, unlike the other two, and must match exactly.
   */
  @SerializedName("Devices")
  private List<Device> devices;

  @SerializedName("vendorId")
  private String vendorId;

  private PostDeviceModificationRequest(Builder builder) {
    this.customerId = builder.customerId;
    this.vendorId = builder.vendorId;
    this.devices = builder.devices;
  }

  public static final class Builder {
    private String customerId;
    private String vendorId;
    private List<Device> devices;

    public Builder customerId(String customerId) {
      this.customerId = customerId;
      return this;
    }

    public Builder vendorId(String vendorId) {
      this.vendorId = vendorId;
      return this;
    }

    public Builder devices(List<Device> devices) {
      this.devices = devices;
      return this;
    }

    public PostDeviceModificationRequest build() {
      return new PostDeviceModificationRequest(this);
    }
  }
}
