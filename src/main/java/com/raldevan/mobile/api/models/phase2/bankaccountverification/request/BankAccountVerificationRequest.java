/*
 * Request body pairing a card id with two deposit amounts. Gson writes the amounts from the
 * Deposits object as a nested JSON object under the key Deposits.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountverification.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccountVerificationRequest {

	@Expose
	@SerializedName("CardId")
	private String cardId;
	
	@Expose
	@SerializedName("Deposits")
	private Deposits deposits;
	
	public String getCardId() {
		return cardId;
	}
	
	public Deposits getDeposits() {
		return deposits;
	}
	
	public void setCardId(final String cardId) {
		this.cardId = cardId;
	}
	
	public void setDeposits(final Deposits deposits) {
		this.deposits = deposits;
	}
		
}
