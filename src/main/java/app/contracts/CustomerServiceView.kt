/*
 * Lists the callbacks a customer-service screen implements to set its title, description, icon and
 * contact numbers, and to react to confirm, cancel and shown events.
 */
package app.contracts

interface CustomerServiceView {

    fun setTitle(title: String)

    fun updateCustomerServiceDescription(description: String, isCopyAccountIcon: Boolean = false)

    fun showCount(size: Int)

    fun showPhone(mobilePhoneNumber: String)

    fun showContact(usPhone: String, frenchPhone: String, frenchLangPhone: String)

    fun onConfirm()

    fun dismissDialog()

    fun clearInput()

    fun setIcon(icon: Int)

    fun onCancel()

    fun onShown()

}
