/*
 * Holds a main phone number, a second phone number and an email address, serialized under
 * MainPhoneNumber, SecondPhoneNumber and EmailAddress. It can be filled two ways: public setters
 * on an existing object, or the nested Builder, whose build() passes itself to a private
 * constructor that copies the three values. Because only that private constructor is declared,
 * code outside the class creates new objects only through the Builder.
 */
package com.raldevan.mobile.api.models.phase2.profile.request;

import com.google.gson.annotations.SerializedName;

public class PhoneEmail {
    @SerializedName("SecondPhoneNumber")
    private String secondPhoneNumber;

    @SerializedName("MainPhoneNumber")
    private String mainPhoneNumber;

    @SerializedName("EmailAddress")
    private String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getMainPhoneNumber() {
        return mainPhoneNumber;
    }

    public String getSecondPhoneNumber() {
        return secondPhoneNumber;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setMainPhoneNumber(String mainPhoneNumber) {
        this.mainPhoneNumber = mainPhoneNumber;
    }

    public void setSecondPhoneNumber(String secondPhoneNumber) {
        this.secondPhoneNumber = secondPhoneNumber;
    }

    @Override
    public String toString() {
        // An unset field prints as the text null inside quotes, for example emailAddress = 'null'.
        return
                "PhoneEmail{" +
                        "secondPhoneNumber = '" + secondPhoneNumber + '\'' +
                        ",mainPhoneNumber = '" + mainPhoneNumber + '\'' +
                        ",emailAddress = '" + emailAddress + '\'' +
                        "}";
    }

    /**
     * Copies through the public setters; any builder value never set stays null.
     */
    private PhoneEmail(Builder builder) {
        setSecondPhoneNumber(builder.secondPhoneNumber);
        setMainPhoneNumber(builder.mainPhoneNumber);
        setEmailAddress(builder.emailAddress);
    }


    /**
     * Each method stores its value and returns this for chaining. build() may be called
     * repeatedly, each call making a new PhoneEmail from the builder's current values.
     */
    public static final class Builder {
        private String secondPhoneNumber;
        private String mainPhoneNumber;
        private String emailAddress;

        public Builder() {
        }

        public Builder secondPhoneNumber(String secondPhoneNumber) {
            this.secondPhoneNumber = secondPhoneNumber;
            return this;
        }

        public Builder mainPhoneNumber(String mainPhoneNumber) {
            this.mainPhoneNumber = mainPhoneNumber;
            return this;
        }

        public Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public PhoneEmail build() {
            return new PhoneEmail(this);
        }
    }
}
