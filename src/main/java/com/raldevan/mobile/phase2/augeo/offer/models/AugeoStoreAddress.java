/*
 * Stores one store location for an offer: an address string, a distance, and a latitude and
 * longitude, each set and read without checks. AugeoOfferModel carries a list of these and parcels
 * it with writeTypedList, which calls writeToParcel here for each entry and rebuilds entries
 * through CREATOR. The three numbers are all doubles written back to back, so changing the order
 * on one side only would swap values silently rather than fail.
 */
package com.raldevan.mobile.phase2.augeo.offer.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AugeoStoreAddress implements Parcelable {
    private String storeAddress;
    private double storeDistance;
    private double latitude;
    private double longitude;

    /**
     * Leaves the address null and every number 0.0 until setters run.
     */
    public AugeoStoreAddress() {
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public double getStoreDistance() {
        return storeDistance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setStoreDistance(double storeDistance) {
        this.storeDistance = storeDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeAddress);
        dest.writeDouble(this.storeDistance);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    /**
     * Reads address, distance, latitude and longitude in the same order writeToParcel writes them.
     */
    protected AugeoStoreAddress(Parcel in) {
        this.storeAddress = in.readString();
        this.storeDistance = in.readDouble();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Parcelable.Creator<AugeoStoreAddress> CREATOR = new Parcelable.Creator<AugeoStoreAddress>() {
        @Override
        public AugeoStoreAddress createFromParcel(Parcel source) {
            return new AugeoStoreAddress(source);
        }

        @Override
        public AugeoStoreAddress[] newArray(int size) {
            return new AugeoStoreAddress[size];
        }
    };

    /**
     * No equals is defined here, so two addresses with the same values are still different objects
     * to equals; AugeoOfferModel equality does not look at its store list.
     */
    @Override
    public String toString() {
        return "AugeoStoreAddress{" +
                "storeAddress='" + storeAddress + '\'' +
                ", storeDistance=" + storeDistance +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
