/*
 * Holds customer service and input helpers. The service phone number is parsed with Gson from the
 * remote config key "customer_service_phone_numbers" and falls back to the default constant; the
 * tel URI is built from it. formatFirstName cleans a name or falls back to the stored first-name
 * preference. SupportUtils re-exposes these top-level functions as static methods for Java
 * callers.
 */
package com.raldevan.mobile.utils

import androidx.appcompat.widget.AppCompatImageView
import com.raldevan.base.models.CustomerServicePhoneNumbers
import com.raldevan.mobile.views.support.CustomTextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import app.logging.AppPreferences
import app.logging.DebugLogger

const val DEFAULT_CUSTOMER_SERVICE_PHONE_NUMBER = "800-555-0100"

fun clearInputError(
    customTextInputLayout: CustomTextInputLayout,
    imageView: AppCompatImageView
) {
    customTextInputLayout.isErrorEnabled = false
    customTextInputLayout.error = null
    imageView.setVisibilityByFlag(false)
}

fun getCustomerServicePhone(): String? {
    var phoneNumber: String? = DEFAULT_CUSTOMER_SERVICE_PHONE_NUMBER

    // Any exception while reading or parsing, including one raised for an empty config value, is
    // swallowed and leaves the default.
    try {
        val customerServicePhoneNumbers=Gson().fromJson(FirebaseRemoteConfig
            .getInstance()
            .getString("customer_service_phone_numbers"),CustomerServicePhoneNumbers::class.java)

        phoneNumber= if(customerServicePhoneNumbers.customerServicePhoneNumber.isNullOrEmpty()) {
            DEFAULT_CUSTOMER_SERVICE_PHONE_NUMBER
        } else {
            customerServicePhoneNumbers.customerServicePhoneNumber
        }
    }catch (exception : Exception){

    }

    return phoneNumber
}

fun getCustomerServiceTelUri(): String{
    var customerServicePhoneNumber: String? = getCustomerServicePhone()

    // Dashes are removed from the number, so "1-2-3" becomes "tel:123".
    return if(customerServicePhoneNumber!=null)
        "tel:" + customerServicePhoneNumber.replace("-", "")
    else
        "tel:" + DEFAULT_CUSTOMER_SERVICE_PHONE_NUMBER.replace("-", "")

}

fun formatFirstName(_name: String): String {
    var name = _name
    var firstName = ""
    if (name.isNotEmpty()) {
        // Only the part after the first comma is kept, so "Doe, Jane" becomes " Jane" before case
        // conversion, and the final trim drops the leading space.
        if (name.contains(",")) {
            name = name.substring(name.indexOf(',') + 1)
        }
        firstName = AppUtils.changeToWordUpperCase(name)
    } else if (AppPreferences.getPreference("FIRST_NAME") != null) {
        try {
            firstName = AppPreferences.getPreference("FIRST_NAME")
            firstName = AppUtils.changeToWordUpperCase(firstName)
        } catch (e: Exception) {
            DebugLogger.logInfo("MAFApplicationApprovedFragment", e.message)
        }
    }
    return firstName.trim()
}

/**
 * The customer service helpers of this file, for callers that name the class.
 */
object SupportUtils {

    @JvmStatic
    fun clearInputError(customTextInputLayout: CustomTextInputLayout, imageView: AppCompatImageView) =
        com.raldevan.mobile.utils.clearInputError(customTextInputLayout, imageView)

    @JvmStatic
    fun getCustomerServicePhone(): String? = com.raldevan.mobile.utils.getCustomerServicePhone()

    @JvmStatic
    fun getCustomerServiceNumber(): String? = com.raldevan.mobile.utils.getCustomerServicePhone()

    @JvmStatic
    fun getCustomerServiceTelUri(): String = com.raldevan.mobile.utils.getCustomerServiceTelUri()

    @JvmStatic
    fun formatFirstName(name: String): String = com.raldevan.mobile.utils.formatFirstName(name)
}
