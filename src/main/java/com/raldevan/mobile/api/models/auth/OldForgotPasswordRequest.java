package com.raldevan.mobile.api.models.auth;

/**
 * Body of the legacy reset_credentials call (AuthServices.forgotPassword). Nothing in the app
 * builds it any more, so it declares no fields.
 */
public class OldForgotPasswordRequest {
}
