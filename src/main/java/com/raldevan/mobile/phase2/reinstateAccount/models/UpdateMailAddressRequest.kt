/*
 * Holds a mailing address update for one card. It formats the address for display, checks for
 * empty fields and serializes a built Address into addressJson.
 */
package com.raldevan.mobile.phase2.reinstateAccount.models

import android.text.TextUtils
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address
import com.google.gson.Gson

data class UpdateMailAddressRequest(
    val cardId: String,
    val address: String,
    val city: String,
    val state: String,
    val zip: String
) {
    /**
     * Stays empty until setAddressInJson runs.
     */
    var addressJson: String = ""
    fun getFormatedAddress(): String {
        // Example: address A, city C, state S, zip Z gives "A", a newline, then "C, S Z".
        return String.format(
            "%s\n%s, %s %s",
            address,
            city,
            state,
            zip
        )
    }

    fun isFiledEmpty(): Boolean {
        return isFiledEmpty(cardId) ||
                isFiledEmpty(address) ||
                isFiledEmpty(city) ||
                isFiledEmpty(state) ||
                isFiledEmpty(zip)
    }

    /**
     * The caller supplies both address lines. City, state and zip come from this object.
     */
    fun setAddressInJson(addressLineOne: String, addressLineTwo: String) {
        val address = Address.Builder().addressLineOne(addressLineOne)
            .addressLineTwo(addressLineTwo)
            .city(city)
            .state(state)
            .zipCode(zip)
            .build()
        addressJson = Gson().toJson(address)
    }

    private fun isFiledEmpty(value: String): Boolean = TextUtils.isEmpty(value)
}
