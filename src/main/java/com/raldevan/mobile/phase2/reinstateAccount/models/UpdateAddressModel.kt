/*
 * Mutable holder for address form fields, each nullable but starting as an empty string.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

class UpdateAddressModel {
    var mailingAddress: String? = ""
    var aptUnit: String? = ""
    var city: String? = ""
    var state: String? = ""
    var zipCode: String? = ""
}
