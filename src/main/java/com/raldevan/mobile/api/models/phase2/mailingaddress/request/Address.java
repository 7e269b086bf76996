/*
 * Gson maps the five fields to AddressLineOne, AddressLineTwo, City, State and ZipCode. Instances
 * come from the public no-argument constructor or from Builder, whose build() hands itself to the
 * private constructor that copies all five values. Only zipCode has a setter. getZipCodeForApi
 * derives the zip form sent to the API, and isAddressNotEmpty tells whether any part was filled
 * in.
 */
package com.raldevan.mobile.api.models.phase2.mailingaddress.request;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A mailing address. Serializable, because MailingAddressResponse travels in a Bundle.
 */
public class Address implements Serializable {

    @SerializedName("AddressLineOne")
    private String addressLineOne;

    @SerializedName("AddressLineTwo")
    private String addressLineTwo;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Leaves every field null, the same as a parsed address whose keys are all missing.
     */
    public Address() {
    }

    private Address(Builder builder) {
        this.addressLineOne = builder.addressLineOne;
        this.addressLineTwo = builder.addressLineTwo;
        this.city = builder.city;
        this.state = builder.state;
        this.zipCode = builder.zipCode;
    }

    public String getAddressLineOne() {
        return addressLineOne;
    }

    public String getAddressLineTwo() {
        return addressLineTwo;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * The zip as the API takes it: its digits only, at most the five of the base zip code.
     */
    public String getZipCodeForApi() {
        // A null zip passes through as null, not as an empty string.
        if (zipCode == null) {
            return null;
        }
        // Strips everything but digits, then keeps the first five: "12345-6789" becomes
        // "123456789" and then "12345", while "1234" stays "1234".
        String digits = zipCode.replaceAll("[^0-9]", "");
        return digits.length() > 5 ? digits.substring(0, 5) : digits;
    }

    /**
     * False only when every field is null or empty.
     */
    public boolean isAddressNotEmpty() {
        // TextUtils.isEmpty treats null and "" alike, but whitespace such as " " counts as filled.
        return !TextUtils.isEmpty(addressLineOne) || !TextUtils.isEmpty(addressLineTwo)
                || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(state)
                || !TextUtils.isEmpty(zipCode);
    }

    @Override
    public String toString() {
        // Prints every field, and null ones appear as the word null.
        return "Address{" +
                "addressLineOne = '" + addressLineOne + '\'' +
                ",addressLineTwo = '" + addressLineTwo + '\'' +
                ",city = '" + city + '\'' +
                ",state = '" + state + '\'' +
                ",zipCode = '" + zipCode + '\'' +
                "}";
    }

    /**
     * Setters return the builder for chaining. Parts that are never set stay null in the built
     * Address.
     */
    public static final class Builder {
        private String addressLineOne;
        private String addressLineTwo;
        private String city;
        private String state;
        private String zipCode;

        public Builder() {
        }

        public Builder addressLineOne(String val) {
            this.addressLineOne = val;
            return this;
        }

        public Builder addressLineTwo(String val) {
            this.addressLineTwo = val;
            return this;
        }

        public Builder city(String val) {
            this.city = val;
            return this;
        }

        public Builder state(String val) {
            this.state = val;
            return this;
        }

        public Builder zipCode(String val) {
            this.zipCode = val;
            return this;
        }

        public Address build() {
            return new Address(this);
        }
    }
}
