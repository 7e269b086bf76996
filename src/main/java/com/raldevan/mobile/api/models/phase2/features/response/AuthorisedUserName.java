package com.raldevan.mobile.api.models.phase2.features.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name of an authorized user as sent with AuthorizedUserInfo. Built only through Builder.
 */
public class AuthorisedUserName {
	@Expose
	@SerializedName("FirstName")
	private String firstName;

	@Expose
	@SerializedName("MiddleInitial")
	private String middleInitial;

	@Expose
	@SerializedName("LastName")
	private String lastName;

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	private AuthorisedUserName(Builder builder) {
		this.firstName = builder.firstName;
		this.middleInitial = builder.middleInitial;
		this.lastName = builder.lastName;
	}

	public static final class Builder {
		private String firstName;
		private String middleInitial;
		private String lastName;

		public Builder() {
		}

		public Builder firstName(String val) {
			this.firstName = val;
			return this;
		}

		public Builder middleInitial(String val) {
			this.middleInitial = val;
			return this;
		}

		public Builder lastName(String val) {
			this.lastName = val;
			return this;
		}

		public AuthorisedUserName build() {
			return new AuthorisedUserName(this);
		}
	}
}
