/*
 * Names the two OTP steps: sending a code, then done.
 */
package app.otp

enum class OtpStep {
    SEND_CODE,
    OK
}
