/*
 * Lists the failure kinds that an account setup attempt can report.
 */
package app.setup

enum class AccountSetupError {
    AccountAlreadySetup,
    UnableToVerifyInformation,
    ProblemProcessingRequest,
    ProblemProcessingRequestForgotPassword
}
