/*
 * Request for adding an authorised user to a card, assembled by the nested Builder from the card
 * id, interaction and proposition ids, an AuthorizedUserInfo, and two device values kept in the
 * DeviceInfo parent. build() passes the builder to the private constructor, which copies each
 * value through a setter, and any value left unset stays null. All setters stay public, so fields
 * can still change after building.
 */
package com.raldevan.mobile.api.models.phase2.features.request;

import com.raldevan.mobile.api.models.DeviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorisedUserRequest extends DeviceInfo{

	@Expose
	@SerializedName("CardId")
	private String cardId;

	@Expose
	@SerializedName("InteractionId")
	private String interactionIdAuthUser;

	@Expose
	@SerializedName("PropositionId")
	private String propositionIdAuthUser;

	@Expose
	@SerializedName("AuthorizedUserInfo")
	private AuthorizedUserInfo authorizedUserInfo;
	
	private AuthorisedUserRequest(Builder builder) {
		setCardId(builder.cardId);
		setAuthorizedUserInfo(builder.authorizedUserInfo);
		// The builder's interactionId and propositionId map onto the AuthUser-suffixed fields
		// here.
		setInteractionIdAuthUser(builder.interactionId);
		setPropositionIdAuthUser(builder.propositionId);
		setMobileOsVersion(builder.mobileOsVersion);
		setAppVersion(builder.appVersion);
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getInteractionIdAuthUser() {
		return interactionIdAuthUser;
	}

	public void setInteractionIdAuthUser(String interactionIdAuthUser) {
		this.interactionIdAuthUser = interactionIdAuthUser;
	}

	public String getPropositionIdAuthUser() {
		return propositionIdAuthUser;
	}

	public void setPropositionIdAuthUser(String propositionIdAuthUser) {
		this.propositionIdAuthUser = propositionIdAuthUser;
	}

	public AuthorizedUserInfo getAuthorizedUserInfo() {
		return authorizedUserInfo;
	}

	public void setAuthorizedUserInfo(AuthorizedUserInfo authorizedUserInfo) {
		this.authorizedUserInfo = authorizedUserInfo;
	}

	public static final class Builder {
		private String cardId;
		private String interactionId;
		private String propositionId;
		private AuthorizedUserInfo authorizedUserInfo;
		private String mobileOsVersion;
		private String appVersion;

		public Builder() {
		}



		public Builder authorizedUserInfo(AuthorizedUserInfo val) {
			authorizedUserInfo = val;
			return this;
		}

		/**
		 * Each call returns a new request from the builder's current values, so one builder can
		 * make several.
		 */
		public AuthorisedUserRequest build() {
			return new AuthorisedUserRequest(this);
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
