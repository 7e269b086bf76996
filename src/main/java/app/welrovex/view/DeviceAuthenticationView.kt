package app.welrovex.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Screen where the user picks the phone number or email a device verification code is sent to.
 */
interface DeviceAuthenticationView : BaseView {
    fun setDisclaimer(disclaimer: String)
    fun setButtonText(title: String)
    fun setTempCodeMessage(info: String)
    fun setNextEnabled(enabled: Boolean)
    fun showSelectionList()
    fun setNoContactMessage(info: String)
    fun notifyItemChanged(adapterPosition: Int)
    fun navigateToNext()
    fun openOtp(args: Bundle?)
}
