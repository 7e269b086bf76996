/*
 * Gson request body for account registration. It carries card details, identity fields, login
 * credentials, a list of SecurityAnswer items, a verification code and an int authentication
 * method. Instances come only from the nested Builder, whose build passes the builder to a private
 * constructor that copies each value through the public setters. Unlike
 * GetDeviceInformationRequest, every setter is public, so a built object stays fully mutable.
 * Every field carries Expose, so it is kept even by a Gson instance that excludes unannotated
 * fields.
 */
package com.raldevan.mobile.api.models.phase2.welrovex.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterAccountAccess {
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    /**
     * Sent as a plain int, and 0 when the builder never sets it.
     */
    @SerializedName("CustomerAuthenticationMethod")
    @Expose
    private int customerAuthenticationMethod;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    /**
     * Kept and sent as a string; this class checks no date format.
     */
    @SerializedName("GoodThruDate")
    @Expose
    private String goodThruDate;
    @SerializedName("NameOnCard")
    @Expose
    private String nameOnCard;
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * The constructor always overwrites this null initializer with the builder's value, so the
     * field stays null only when the builder's list was never set.
     */
    @SerializedName("SecurityAnswers")
    @Expose
    private List<SecurityAnswer> securityAnswers = null;
    @SerializedName("SignaturePanelCode")
    @Expose
    private String signaturePanelCode;
    @SerializedName("Ssn")
    @Expose
    private String ssn;
    @SerializedName("Username")
    @Expose
    private String username;
    @SerializedName("VerificationCode")
    @Expose
    private String verificationCode;

    /**
     * Each builder value is copied in through the setters. The strings and the int are fixed at
     * this point, but securityAnswers is the same list object the builder holds, so later changes
     * to that list show up here.
     */
    private RegisterAccountAccess(Builder builder) {
        setNameOnCard(builder.nameOnCard);
        setEmailAddress(builder.emailAddress);
        setSsn(builder.ssn);
        setCardNumber(builder.cardNumber);
        setGoodThruDate(builder.goodThruDate);
        setSignaturePanelCode(builder.signaturePanelCode);
        setUsername(builder.username);
        setPassword(builder.password);
        setSecurityAnswers(builder.securityAnswers);
        setVerificationCode(builder.verificationCode);
        // Each setter touches only its own field, so the order of these calls has no effect on the
        // result.
        setCustomerAuthenticationMethod(builder.customerAuthenticationMethod);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getCustomerAuthenticationMethod() {
        return customerAuthenticationMethod;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getGoodThruDate() {
        return goodThruDate;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getPassword() {
        return password;
    }

    public List<SecurityAnswer> getSecurityAnswers() {
        return securityAnswers;
    }

    public String getSignaturePanelCode() {
        return signaturePanelCode;
    }

    public String getSsn() {
        return ssn;
    }

    public String getUsername() {
        return username;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCustomerAuthenticationMethod(int customerAuthenticationMethod) {
        this.customerAuthenticationMethod = customerAuthenticationMethod;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setGoodThruDate(String goodThruDate) {
        this.goodThruDate = goodThruDate;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecurityAnswers(List<SecurityAnswer> securityAnswers) {
        this.securityAnswers = securityAnswers;
    }

    public void setSignaturePanelCode(String signaturePanelCode) {
        this.signaturePanelCode = signaturePanelCode;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    /**
     * Builder with a chainable setter for each of the eleven request fields; any field left unset
     * stays null, or 0 for the int.
     */
    public static final class Builder {
        private String nameOnCard;
        private String emailAddress;
        private String ssn;
        private String cardNumber;
        private String goodThruDate;
        private String signaturePanelCode;
        private String username;
        private String password;
        private List<SecurityAnswer> securityAnswers;
        private String verificationCode;
        private int customerAuthenticationMethod;

        public Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        /**
         * Can be called repeatedly; each call builds a new object from the builder's current
         * values, and earlier objects keep their own values except for the shared answer list.
         */
        public RegisterAccountAccess build() {
            return new RegisterAccountAccess(this);
        }

        public Builder customerAuthenticationMethod(int customerAuthenticationMethod) {
            this.customerAuthenticationMethod = customerAuthenticationMethod;
            return this;
        }

        public Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder goodThruDate(String goodThruDate) {
            this.goodThruDate = goodThruDate;
            return this;
        }

        public Builder nameOnCard(String nameOnCard) {
            this.nameOnCard = nameOnCard;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Stores the list reference without copying it, so the caller's list is the one that later
         * gets serialized.
         */
        public Builder securityAnswers(List<SecurityAnswer> securityAnswers) {
            this.securityAnswers = securityAnswers;
            return this;
        }

        public Builder signaturePanelCode(String signaturePanelCode) {
            this.signaturePanelCode = signaturePanelCode;
            return this;
        }

        public Builder ssn(String ssn) {
            this.ssn = ssn;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder verificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
            return this;
        }

    }
}
