/*
 * Password-change request assembled through the nested Builder, which gathers the card id, card
 * details, interaction id, the UpdatePassword payload and two device values inherited from
 * DeviceInfo. build() hands the builder to the private constructor, which copies each value
 * through a setter, so anything left unset on the builder stays null. Card details and the
 * password payload have private setters and can only be given at build time. Card id and
 * interaction id keep public setters and can change afterwards.
 */
package com.raldevan.mobile.api.models.others;

import com.raldevan.mobile.api.models.DeviceInfo;
import com.raldevan.mobile.api.models.phase2.cardinformation.CardInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatePasswordRequest extends DeviceInfo{
	
	/**
	 * Expose matters only to a Gson instance configured to skip unannotated fields.
	 */
	@Expose
	@SerializedName("CardId")
	private String cardId;
	
	@Expose
	@SerializedName("CardInformation")
	private CardInformation cardInformation;
	
	@Expose
	@SerializedName("InteractionId")
	private String interactionId;
	
	@Expose
	@SerializedName("UpdatePassword")
	private UpdatePassword updatePassword;

	private UpdatePasswordRequest(Builder builder) {
		setCardId(builder.cardId);
		setCardInformation(builder.cardInformation);
		setUpdatePassword(builder.updatePassword);
		setInteractionId(builder.interactionId);
		// Device values go to the DeviceInfo parent through its setters; this class declares no
		// fields of its own for them.
		setMobileOsVersion(builder.mobileOsVersion);
		setAppVersion(builder.appVersion);
	}

	

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public CardInformation getCardInformation() {
		return cardInformation;
	}

	private void setCardInformation(CardInformation cardInformation) {
		this.cardInformation = cardInformation;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public UpdatePassword getUpdatePassword() {
		return updatePassword;
	}

	private void setUpdatePassword(UpdatePassword updatePassword) {
		this.updatePassword = updatePassword;
	}
	
	public static final class Builder {
		private String cardId;
		private CardInformation cardInformation;
		private String interactionId;
		private UpdatePassword updatePassword;
		private String mobileOsVersion;
		private String appVersion;

		public Builder() {
			
		}

		public Builder cardId(String val) {
			cardId = val;
			return this;
		}

		public Builder cardInformation(CardInformation val) {
			cardInformation = val;
			return this;
		}

		public Builder interactionId(String val) {
			interactionId = val;
			return this;
		}

		public Builder updatePassword(UpdatePassword val) {
			updatePassword = val;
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
		 * Each call makes a new request from the builder's current values.
		 */
		public UpdatePasswordRequest build() {
			return new UpdatePasswordRequest(this);
		}

	}
}
