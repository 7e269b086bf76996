/*
 * Bundles a credit account, username and password as strings that Gson sends under the
 * CreditAccount, Username and Password keys, each marked @Expose so it is kept when Gson includes
 * only exposed fields.
 */
package com.raldevan.mobile.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpressPaymentRequest {

    @Expose
    @SerializedName("CreditAccount")
    private String creditAccount;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("Username")
    private String username;

    public String getCreditAccount() {
        return creditAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void setCreditAccount(String creditAccount) {
        this.creditAccount = creditAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
