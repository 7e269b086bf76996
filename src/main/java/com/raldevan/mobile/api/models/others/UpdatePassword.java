/*
 * Holds the current, new and confirmation passwords that Gson writes under CurrentPassword,
 * NewPassword and ConfirmPassword. The class has only setters, so callers fill it before it is
 * serialized.
 */
package com.raldevan.mobile.api.models.others;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The password change carried inside UpdatePasswordRequest.
 */
public class UpdatePassword {

	@Expose
	@SerializedName("CurrentPassword")
	private String currentPassword;

	@Expose
	@SerializedName("NewPassword")
	private String newPassword;

	@Expose
	@SerializedName("ConfirmPassword")
	private String confirmPassword;

	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
}
