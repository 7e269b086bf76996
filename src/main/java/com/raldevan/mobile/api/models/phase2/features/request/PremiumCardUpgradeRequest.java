/*
 * Request carrying the chosen premium card code for a card, together with the card id, interaction
 * and proposition ids, and two device values held in the DeviceInfo parent. The nested Builder
 * gathers the values, and build() passes it to the private constructor, which stores each one
 * through a setter. Fields never set stay null, and the public setters let any field change after
 * building.
 */
package com.raldevan.mobile.api.models.phase2.features.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PremiumCardUpgradeRequest extends DeviceInfo{

	@Expose
	@SerializedName("CardId")
	private String cardId;

	@Expose
	@SerializedName("InteractionId")
	private String interactionId;

	@Expose
	@SerializedName("PropositionId")
	private String propositionId;

	/**
	 * Sent as a plain string under PremiumCardSelectedCode, exactly as the builder received it.
	 */
	@Expose
	@SerializedName("PremiumCardSelectedCode")
	private String premiumCardSelectedCode;

	private PremiumCardUpgradeRequest(Builder bldr) {
		setCardId(bldr.cardId);
		setPremiumCardSelectedCode(bldr.premiumCardSelectedCode);
		setInteractionId(bldr.interactionId);
		setPropositionId(bldr.propositionId);
		// Device values are stored by the DeviceInfo parent through its setters.
		setMobileOsVersion(bldr.mobileOsVersion);
		setAppVersion(bldr.appVersion);
	}
	
	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getPropositionId() {
		return propositionId;
	}

	public void setPropositionId(String propositionId) {
		this.propositionId = propositionId;
	}

	public String getPremiumCardSelectedCode() {
		return premiumCardSelectedCode;
	}

	public void setPremiumCardSelectedCode(String premiumCardSelectedCode) {
		this.premiumCardSelectedCode = premiumCardSelectedCode;
	}

	public static final class Builder {
		private String cardId;
		private String interactionId;
		private String propositionId;
		private String premiumCardSelectedCode;
		private String mobileOsVersion;
		private String appVersion;

		
		public Builder() {
		}

		public Builder cardId(String val) {
			cardId = val;
			return this;
		}

		public Builder interactionId(String val) {
			interactionId = val;
			return this;
		}

		public Builder propositionId(String val) {
			propositionId = val;
			return this;
		}

		public Builder premiumCardSelectedCode(String val) {
			premiumCardSelectedCode = val;
			return this;
		}

		public Builder mobileOsVersion(String val) {
			mobileOsVersion = val;
			return this;
		}
		public Builder appVersion(String val) {
			appVersion = val;
			return this;
		}

		/**
		 * Each call returns a new request, so one builder can produce several with the same
		 * values.
		 */
		public PremiumCardUpgradeRequest build() {
			return new PremiumCardUpgradeRequest(this);
		}
	}

}
