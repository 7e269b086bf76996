/*
 * Request body for updating bank account details, assembled through the nested Builder. build()
 * hands the builder to the private constructor, which copies six serialized values into fields and
 * passes the app and OS version to DeviceInfo setters. Five of those fields are final, so after
 * construction only the account number can change, through setAccountNumber. There is a getter for
 * every declared field except interactionId.
 */
package com.raldevan.mobile.api.models.phase2.settings.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.SerializedName;

public class UpdateBankAccountInformationRequest extends DeviceInfo {

    /**
     * This is the only field that is not final, so it can still be replaced after build() by
     * calling setAccountNumber.
     */
    @SerializedName("AccountNumber")
    private String accountNumber;

    /**
     * If the Builder never sets it, this final int is fixed at 0, because that is the default of
     * the builder's int field.
     */
    @SerializedName("AccountType")
    private final int accountType;

    @SerializedName("BankName")
    private final String bankName;

    @SerializedName("InteractionId")
    private final String interactionId;

    /**
     * The Java name is routingAccountNumber, but the value is serialized under the JSON key
     * "RoutingNumber".
     */
    @SerializedName("RoutingNumber")
    private final String routingAccountNumber;

    /**
     * A primitive long, so a builder that never calls bankAccountId sends 0.
     */
    @SerializedName("BankAccountId")
    private final long bankAccountId;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public long getBankAccountId() {
        return this.bankAccountId;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getRoutingAccountNumber() {
        return this.routingAccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public String toString() {
        // Prints every field, including the account and routing numbers in full, followed by the
        // app and OS versions taken from DeviceInfo.
        return "UpdateBankAccountInformationRequest{"
                + "accountNumber='" + accountNumber + '\''
                + ", accountType=" + accountType
                + ", bankName='" + bankName + '\''
                + ", interactionId='" + interactionId + '\''
                + ", routingAccountNumber='" + routingAccountNumber + '\''
                + ", bankAccountId=" + bankAccountId
                + ", mobileOperatingSystem='" + getMobileOSVersion() + '\''
                + ", mobileAppVersion='" + getAppVersion() + '\''
                + '}';
    }

    /**
     * Final fields must be assigned exactly once inside a constructor, so they are set directly
     * here, while the inherited version values go through the DeviceInfo setters.
     */
    private UpdateBankAccountInformationRequest(Builder builder) {
        accountNumber = builder.accountNumber;
        accountType = builder.accountType;
        bankName = builder.bankName;
        interactionId = builder.interactionId;
        routingAccountNumber = builder.routingAccountNumber;
        bankAccountId = builder.bankAccountId;
        setAppVersion(builder.appVersion);
        setMobileOsVersion(builder.mobileOsVersion);
    }

    /**
     * The setter-style methods store their values and return this, so they chain in any order.
     * Strings left unset stay null and numbers stay 0. Calling build() twice makes two separate
     * requests with the same values.
     */
    public static final class Builder {
        private String accountNumber;

        private int accountType;

        private String bankName;

        private String interactionId;

        private String routingAccountNumber;

        private long bankAccountId;

        private String appVersion;

        private String mobileOsVersion;

        public Builder accountNumber(String val) {
            accountNumber = val;
            return this;
        }

        public Builder accountType(int val) {
            accountType = val;
            return this;
        }

        public Builder appVersion(String val) {
            appVersion = val;
            return this;
        }

        public Builder bankAccountId(long val) {
            bankAccountId = val;
            return this;
        }

        public Builder bankName(String val) {
            bankName = val;
            return this;
        }

        public UpdateBankAccountInformationRequest build() {
            return new UpdateBankAccountInformationRequest(this);
        }

        public Builder interactionId(String val) {
            interactionId = val;
            return this;
        }

        public Builder mobileOsVersion(String val) {
            mobileOsVersion = val;
            return this;
        }

        public Builder routingAccountNumber(String val) {
            routingAccountNumber = val;
            return this;
        }
    }
}
