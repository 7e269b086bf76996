/*
 * Card details (number, CVV code, expiry month and year) built through the nested Builder and
 * serialized by Gson under the annotated keys. No setters exist, so an instance keeps the values
 * the builder gave it. Expiry month and year are int and read 0 when never set, while the number
 * and the code stay null.
 */
package com.raldevan.mobile.api.models.phase2.cardinformation;

import com.google.gson.annotations.SerializedName;

public class CardInformation {
	@SerializedName("CardNumber")
	private Long cardNumber;

	@SerializedName("CVVCode")
	private String cVVCode;

	@SerializedName("ExpirationMonth")
	private int expirationMonth;

	@SerializedName("ExpirationYear")
	private int expirationYear;

	private CardInformation(Builder builder) {
		cardNumber = builder.cardNumber;
		cVVCode = builder.cVVCode;
		expirationMonth = builder.expirationMonth;
		expirationYear = builder.expirationYear;
	}


	public Long getCardNumber() {
		return cardNumber;
	}

	public int getExpirationMonth() {
		return expirationMonth;
	}

	public int getExpirationYear() {
		return expirationYear;
	}

	public String getcVVCode() {
		return cVVCode;
	}

	/**
	 * Prints **** for a present card number and *** for a present code, and "null" only when a
	 * value is absent, so the real number and code never appear in the text. Expiry fields print
	 * as stored.
	 */
	@Override
	public String toString() {
		return "CardInformation{" +
				"cardNumber='" + (cardNumber == null ? "null" : "****") + '\'' +
				", cVVCode='" + (cVVCode == null ? "null" : "***") + '\'' +
				", expirationMonth=" + expirationMonth +
				", expirationYear=" + expirationYear +
				'}';
	}

	public static final class Builder {

		private Long cardNumber;
		private String cVVCode;
		private int expirationMonth;
		private int expirationYear;

		public Builder() {
		}

		public Builder cardNumber(Long val) {

			cardNumber = val;
			return this;
		}

		public Builder cVVCode(String val) {
			cVVCode = val;
			return this;
		}

		public Builder expirationMonth(int val) {
			expirationMonth = val;
			return this;
		}

		public Builder expirationYear(int val) {
			expirationYear = val;
			return this;
		}

		public CardInformation build() {
			return new CardInformation(this);
		}

	}
}
