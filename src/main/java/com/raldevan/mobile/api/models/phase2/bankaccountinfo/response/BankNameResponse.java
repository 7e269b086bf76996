/*
 * Response holding a bank name, filled by Gson from the BankName key and exposed read-only.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountinfo.response;

import com.google.gson.annotations.SerializedName;

public class BankNameResponse {

  @SerializedName("BankName")
  private String bankName;

  public String getBankName() {
    return bankName;
  }

}
