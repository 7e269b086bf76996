package com.raldevan.mobile.api.models.auth;

import com.raldevan.mobile.api.models.cards.Card;

import hn.c_2;

import java.util.List;

/**
 * Result of a login. Getters return the stored references, so the card list handed out is the one
 * held here.
 */
public class LoginResponse {

    @c_2("Token")
    private String token;

    @c_2("SessionId")
    private String sessionId;

    /**
     * Primitive long, so a missing value reads as 0 rather than null. The encrypted form is kept
     * separately as text in customerIdEncrypted.
     */
    @c_2("CustomerId")
    private long customerId;

    @c_2("CustomerIdEncrypt")
    private String customerIdEncrypted;

    @c_2("CustomerInformation")
    private List<Card> customerInformation;

    /**
     * The key differs from the field name. The getter for it is isForcePasswordReset.
     */
    @c_2("IsPasswordChangedForced")
    private boolean forcePasswordReset;

    @c_2("HasSecurityQuestions")
    private boolean hasSecurityQuestions;

    @c_2("IsMLAAccount")
    private boolean isMLAAccount;

    @c_2("IdpToken")
    private IdpToken idpToken;

    @c_2("FiservRewardsProductId")
    private String fiservRewardsProductId;

    /**
     * Boxed Boolean, so it is null when absent. Unboxing the getter's result into a boolean then
     * throws NullPointerException, so check for null first.
     */
    @c_2("IsBankAccountVerificationFeatureOn")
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
