/*
 * Two deposit amounts, set only through the constructor and read through getters. Gson serializes
 * them as numbers under Deposit1 and Deposit2, and as double primitives neither value can be null.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountverification.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Deposits {

	@Expose
	@SerializedName("Deposit1")
	private double deposit1;
	
	@Expose
	@SerializedName("Deposit2")
	private double deposit2;
	
	public Deposits(double deposit1, double deposit2) {
		super();
		this.deposit1 = deposit1;
		this.deposit2 = deposit2;
	}

	public double getDeposit1() {
		return deposit1;
	}
	
	public double getDeposit2() {
		return deposit2;
	}
	
}
