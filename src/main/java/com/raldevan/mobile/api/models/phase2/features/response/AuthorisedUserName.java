/*
 * Builder collects the three name parts, and build() passes the builder to a private constructor
 * that copies them. There are no setters, so the values stay as built. Gson reads and writes the
 * same fields under FirstName, MiddleInitial and LastName. CREATOR rebuilds an instance from a
 * parcel through the protected Parcel constructor.
 */
package com.raldevan.mobile.api.models.phase2.features.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name of an authorized user as sent with AuthorizedUserInfo. Built only through Builder.
 * Parcelable, as AuthorisedUserDetail writes it into its own parcel.
 */
public class AuthorisedUserName implements Parcelable {
	/**
	 * Android finds this static CREATOR by name to unparcel the class. newArray only allocates an
	 * empty array of the requested size.
	 */
	public static final Creator<AuthorisedUserName> CREATOR = new Creator<AuthorisedUserName>() {
		@Override
		public AuthorisedUserName createFromParcel(Parcel source) {
			return new AuthorisedUserName(source);
		}

		@Override
		public AuthorisedUserName[] newArray(int size) {
			return new AuthorisedUserName[size];
		}
	};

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

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Order is first name, middle initial, last name; the Parcel constructor reads the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.firstName);
		dest.writeString(this.middleInitial);
		dest.writeString(this.lastName);
	}

	/**
	 * If this read order drifts from writeToParcel, fields come back shifted, e.g. the middle
	 * initial landing in firstName.
	 */
	protected AuthorisedUserName(Parcel in) {
		this.firstName = in.readString();
		this.middleInitial = in.readString();
		this.lastName = in.readString();
	}

	private AuthorisedUserName(Builder builder) {
		this.firstName = builder.firstName;
		this.middleInitial = builder.middleInitial;
		this.lastName = builder.lastName;
	}

	/**
	 * Each setter returns the builder so calls chain. Any part that is never set stays null in the
	 * built name.
	 */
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
