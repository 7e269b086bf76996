/*
 * Carries the result of a login call as Gson reads it: session credentials, customer identifiers,
 * account flags and the customer's cards as a list of Card objects. Each field maps to one
 * capitalised JSON key, and the getters and setters only read or replace the stored value, with no
 * checks or derived values.
 */
package com.raldevan.mobile.api.models.auth;

import com.raldevan.mobile.api.models.cards.Card;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResponse {

    @SerializedName("Token")
    private String token;

    @SerializedName("SessionId")
    private String sessionId;

    /**
     * Primitive long, so an absent CustomerId reads as 0 rather than null.
     */
    @SerializedName("CustomerId")
    private long customerId;

    /**
     * Kept as a separate string from customerId; nothing here derives one from the other.
     */
    @SerializedName("CustomerIdEncrypt")
    private String customerIdEncrypted;

    /**
     * Each element is deserialised as a full Card, with its balances, limits, payments and
     * transaction lists.
     */
    @SerializedName("CustomerInformation")
    private List<Card> customerInformation;

    /**
     * Gson matches on the annotation, not the Java name, so the field can be renamed but the key
     * string must match IsPasswordChangedForced in the payload.
     */
    @SerializedName("IsPasswordChangedForced")
    private boolean forcePasswordReset;

    /**
     * Primitive booleans here and below read as false when their key is absent from the payload.
     */
    @SerializedName("HasSecurityQuestions")
    private boolean hasSecurityQuestions;

    @SerializedName("IsMLAAccount")
    private boolean isMLAAccount;

    @SerializedName("IdpToken")
    private IdpToken idpToken;

    @SerializedName("FiservRewardsProductId")
    private String fiservRewardsProductId;

    /**
     * Boxed Boolean, unlike the other flags, so it is null when the key is absent, and unboxing
     * the getter's result then throws NullPointerException.
     */
    @SerializedName("IsBankAccountVerificationFeatureOn")
    private Boolean isBankAccountVerificationFeatureOn;

    public Boolean getBankAccountVerificationFeatureOn() {
        return isBankAccountVerificationFeatureOn;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerIdEncrypted() {
        return customerIdEncrypted;
    }

    public List<Card> getCustomerInformation() {
        return customerInformation;
    }

    public String getFiservRewardsProductId() {
        return fiservRewardsProductId;
    }

    public IdpToken getIdpToken() {
        return idpToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }


    public boolean hasSecurityQuestions() {
        return hasSecurityQuestions;
    }

    public boolean isForcePasswordReset() {
        return forcePasswordReset;
    }

    public boolean isMLAAccount() {
        return isMLAAccount;
    }

    public void setBankAccountVerificationFeatureOn(Boolean bankAccountVerificationFeatureOn) {
        isBankAccountVerificationFeatureOn = bankAccountVerificationFeatureOn;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerIdEncrypted(String customerIdEncrypted) {
        this.customerIdEncrypted = customerIdEncrypted;
    }

    public void setCustomerInformation(List<Card> customerInformation) {
        this.customerInformation = customerInformation;
    }

    public void setFiservRewardsProductId(String fiservRewardsProductId) {
        this.fiservRewardsProductId = fiservRewardsProductId;
    }

    public void setForcePasswordReset(boolean forcePasswordReset) {
        this.forcePasswordReset = forcePasswordReset;
    }

    public void setHasSecurityQuestions(boolean hasSecurityQuestions) {
        this.hasSecurityQuestions = hasSecurityQuestions;
    }

    public void setIdpToken(IdpToken idpToken) {
        this.idpToken = idpToken;
    }

    public void setMLAAccount(boolean MLAAccount) {
        isMLAAccount = MLAAccount;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setToken(String token) {
        this.token = token;
    }

}
