/*
 * Credit protection enrollment request assembled by the nested Builder from the card id,
 * interaction and proposition ids, initials, and two device values stored in the DeviceInfo
 * parent. The private constructor copies each builder value through a setter and leaves unset ones
 * null. Extra accessor pairs expose the parent's app version and OS version under other names, so
 * two sets of methods reach the same stored values.
 */
package com.raldevan.mobile.api.models.phase2.features.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditProtectionEnrollment extends DeviceInfo {

	@Expose
	@SerializedName("CardId")
	private String cardId;

	@Expose
	@SerializedName("InteractionId")
	private String interactionIdCP;

	@Expose
	@SerializedName("PropositionId")
	private String propositionIdCP;

	@Expose
	@SerializedName("Initials")
	private String initials;

	private CreditProtectionEnrollment(Builder bldr) {
		setCardId(bldr.cardId);
		setInitials(bldr.initials);
		setInteractionIdCP(bldr.interactionId);
		setPropositionIdCP(bldr.propositionId);
		setMobileOsVersion(bldr.mobileOsVersion);
		setAppVersion(bldr.appVersion);
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getInteractionIdCP() {
		return interactionIdCP;
	}

	public void setInteractionIdCP(String interactionIdCP) {
		this.interactionIdCP = interactionIdCP;
	}

	public String getPropositionIdCP() {
		return propositionIdCP;
	}

	public void setPropositionIdCP(String propositionIdCP) {
		this.propositionIdCP = propositionIdCP;
	}

	public String getInitials() {
		return initials;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	/**
	 * Passes straight to DeviceInfo, so it returns whatever setAppVersion or the builder stored.
	 */
	public String getMobileAppVersion() {
		return super.getAppVersion();
	}

	public void setMobileAppVersion(String appVersion) {
		super.setAppVersion(appVersion);
	}

	/**
	 * Reads the parent's OS version, the same value the builder sets through setMobileOsVersion.
	 */
	public String getMobileOperatingSystem() {
		return super.getMobileOSVersion();
	}

	public void setMobileOperatingSystem(String mobileOSVersion) {
		super.setMobileOsVersion(mobileOSVersion);
	}

	public static final class Builder {
		private String cardId;
		private String interactionId;
		private String propositionId;
		private String initials;
		private String mobileOsVersion;
		private String appVersion;

		public Builder() {
		}

		public Builder initials(String val) {
			initials = val;
			return this;
		}

		/**
		 * Each call makes a new request from the builder's current values.
		 */
		public CreditProtectionEnrollment build() {
			return new CreditProtectionEnrollment(this);
		}

		public Builder cardId(String val) {
            cardId = val;
            return this;
        }

		public Builder interactionId(String val) {
			interactionId = val;
			return this;
		}

		public Builder mobileOsVersion(String val) {
			mobileOsVersion = val;
			return this;
		}
		public Builder propositionId(String val) {
			propositionId = val;
			return this;
		}
		public Builder appVersion(String val) {
			appVersion = val;
			return this;
		}
	}
}
