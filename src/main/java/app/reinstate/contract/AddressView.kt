package app.reinstate.contract

import com.raldevan.mobile.phase2.base.BaseView

/**
 * Address form contract; setters take non-null String, so a blank value is passed as a String.
 */
interface AddressView : BaseView {

    // Show address
    fun showAddressForm()

    // City
    fun setCityText(city: String)

    // Address line
    fun setAddressLine(line : String)
}
