/*
 * View contract on top of VoidCallback for hiding progress, restoring saved state, giving the
 * phone number and confirming a resend.
 */
package app.otp.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface TempCodeView: VoidCallback {
    fun hideProgress()
    fun restoreState(savedState: Bundle?)
    fun getPhoneNumber(): String?
    fun showResendSuccess()
}
