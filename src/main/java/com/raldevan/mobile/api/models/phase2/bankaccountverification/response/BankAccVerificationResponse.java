/*
 * Response carrying a numeric validation status from the ValidationStatus key; an absent key
 * leaves it at 0.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountverification.response;

import com.google.gson.annotations.SerializedName;

public class BankAccVerificationResponse {

	@SerializedName("ValidationStatus")
	private long validationStatus;

	public long getValidationStatus() {
		return validationStatus;
	}

	public void setValidationStatus(long validationStatus) {
		this.validationStatus = validationStatus;
	}
}
