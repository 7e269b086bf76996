/*
 * Plain value holder of nullable first name, last name and last4Ssn for express payment.
 */
package app.listitem

data class ExpressPaymentCustomerInformation(
    val firstName: String?,
    val lastName: String?,
    val last4Ssn: String?
)
