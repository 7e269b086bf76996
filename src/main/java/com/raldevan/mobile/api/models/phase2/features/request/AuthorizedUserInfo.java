/*
 * Details of an authorised user, built through the nested Builder and written by Gson under the
 * annotated keys: a spouse flag, an AuthorisedUserName, and a birth date split into day, month and
 * year. The Boolean and Integer wrapper types let each value stay null when the builder never sets
 * it, and Gson leaves null fields out by default. Public setters allow changes after building.
 */
package com.raldevan.mobile.api.models.phase2.features.request;

import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserName;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizedUserInfo {
	@Expose
	@SerializedName("IsSpouse")
	private Boolean isSpose;
	@Expose
	@SerializedName("Name")
	private AuthorisedUserName name;

	/**
	 * Day, month and year are sent as separate keys, each passed through exactly as the builder
	 * received it.
	 */
	@SerializedName("DOBDay")
	@Expose
	private Integer dOBDay;

	@Expose
	@SerializedName("DOBMonth")
	private Integer dOBMonth;

	@Expose
	@SerializedName("DOBYear")
	private Integer dOBYear;

	public Integer getDOBDay() {
		return dOBDay;
	}

	public Integer getDOBMonth() {
		return dOBMonth;
	}

	public Integer getDOBYear() {
		return dOBYear;
	}

	public Boolean getIsSpose() {
		return isSpose;
	}

	public AuthorisedUserName getName() {
		return name;
	}

	public void setDOBDay(Integer dOBDay) {
		this.dOBDay = dOBDay;
	}

	public void setDOBMonth(Integer dOBMonth) {
		this.dOBMonth = dOBMonth;
	}

	public void setDOBYear(Integer dOBYear) {
		this.dOBYear = dOBYear;
	}

	public void setIsSpose(Boolean isSpose) {
		this.isSpose = isSpose;
	}

	public void setName(AuthorisedUserName name) {
		this.name = name;
	}

	/**
	 * Date parts are assigned directly and the other two values through setters; both ways just
	 * store the builder's value.
	 */
	private AuthorizedUserInfo(Builder builder) {
		this.dOBDay = builder.dOBDay;
		this.dOBMonth = builder.dOBMonth;
		this.dOBYear = builder.dOBYear;
		setIsSpose(builder.isSpose);
		setName(builder.name);
	}

	public static final class Builder{
		private Integer dOBDay;
		private Integer dOBMonth;
		private Integer dOBYear;
		private Boolean isSpose;
		private AuthorisedUserName name;

		public Builder() {
		}

		public Builder dOBDay(Integer val) {
			this.dOBDay = val;
			return this;
		}

		public Builder dOBMonth(Integer val) {
			this.dOBMonth = val;
			return this;
		}

		public Builder dOBYear(Integer val) {
			this.dOBYear = val;
			return this;
		}

		public Builder isSpose(Boolean val) {
			this.isSpose = val;
			return this;
		}

		public Builder name(AuthorisedUserName val) {
			this.name = val;
			return this;
		}

		public AuthorizedUserInfo build() {
			return new AuthorizedUserInfo(this);
		}

	}

}
