/*
 * Routing-number request body. Only a setter exists because Gson serializes the field directly,
 * without needing a getter.
 */
package com.raldevan.mobile.api.models.phase2.bankaccountinfo.request;

import com.google.gson.annotations.SerializedName;

public class BankNameRequest {

	@SerializedName("RoutingNumber")
	private String routingNumber;
	

	public void setRoutingNumber(final String routingNumber) {
		this.routingNumber = routingNumber;
	}
}
