package api.models.phoneemail

import hn.c_2

/**
 * All three fields are non-null, including the second phone number.
 */
data class PhoneEmail(
    @c_2("EmailAddress") val emailAddress: String,
    @c_2("MainPhoneNumber") val mainPhoneNumber: String,
    @c_2("SecondPhoneNumber") val secondPhoneNumber: String
)
