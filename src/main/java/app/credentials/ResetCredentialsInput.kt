/*
 * Holds mutable credential-reset form fields, keeping the existing username by default.
 */
package app.credentials

data class ResetCredentialsInput(
    var keepExistingUsername: Boolean = true,
    var ssn: String = "",
    var password: String = "",
    var verifyPassword: String = "",
    var username: String = ""
)
