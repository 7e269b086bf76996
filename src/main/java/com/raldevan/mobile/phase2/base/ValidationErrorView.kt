package com.raldevan.mobile.phase2.base

import app.logging.DebugLogger

/**
 * Implementers must provide showVerifyPasswordError, hideCvvError, hideGoodThruError,
 * showSnackBar, showSsnError and hideEmailError. Every other member has a default that only logs
 * and changes no field on screen, so a screen that skips an override shows no error for that
 * field.
 */
interface ValidationErrorView {

    /**
     * Shows the error on the Password field.
     */
    fun showPasswordError(error: String) {
        // The error text is written to the log as given, and nothing is displayed. Default "show"
        // methods log at info level, while default "hide" methods log at warning level.
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Password error $error",
        )
    }

    /**
     * Hides the error on the Password field.
     */
    fun hidePasswordError() {
        DebugLogger.logWarning(
            "ValidationErrorView",
            "Hide Password Error",
        )
    }

    /**
     * Shows the error on the Verify Password field.
     */
    fun showVerifyPasswordError(error: String)

    /**
     * Shows the error on the CVV field.
     */
    fun showCvvError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Cvv error $error",
        )
    }


    /**
     * Hides the error on the Verify Password field.
     */
    fun hideVerifyPasswordError() {
        DebugLogger.logWarning(
            "ValidationErrorView",
            "Hide Verify Password Error",
        )
    }

    /**
     * Shows the error on the Username field.
     */
    fun showUsernameError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Username error $error",
        )
    }

    /**
     * Hides the error on the Username field.
     */
    fun hideUsernameError() {
        DebugLogger.logWarning(
            "ValidationErrorView",
            "Hide Username Error",
        )
    }

    /**
     * Hides the error on the CVV field.
     */
    fun hideCvvError()


    /**
     * Shows the error on the Expiry date field.
     */
    fun showGoodThruError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Good thru error $error",
        )
    }

    /**
     * Hides the error on the Expiry date field.
     */
    fun hideGoodThruError()

    /**
     * Shows a snack bar with the given message.
     */
    fun showSnackBar(error: String?)

    /**
     * Shows the error on the SSN field.
     */
    fun showSsnError(error: String)

    /**
     * Hides the error on the SSN field.
     */
    fun hideSsnError() {
        DebugLogger.logWarning("ValidationErrorView", "Hide SSN error")
    }

    /**
     * Shows the error on the Email field.
     */
    fun showEmailError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Email error $error",
        )
    }

    /**
     * Hides the error on the Email field.
     */
    fun hideEmailError()

    /**
     * Shows the error on the Card Info field.
     */
    fun showCardInfoError() {
        // Takes no message, unlike the other "show" defaults, so the log records only that this
        // error was raised.
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Card info error",
        )
    }

    /**
     * Shows the error on the Name field.
     */
    fun showNameError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Name error $error",
        )
    }

    /**
     * Shows the error on the Card Number field.
     */
    fun showCardNumberError(error: String) {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Card number error $error",
        )
    }

    /**
     * Shows the error stating that the user already has setup an account.
     */
    fun showAccountAlreadySetup() {
        DebugLogger.logInfo(
            "ValidationErrorView",
            "Account already setup",
        )
    }
}
