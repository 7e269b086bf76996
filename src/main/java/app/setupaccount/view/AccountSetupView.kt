/*
 * Screen contract extending BaseView for showing a savings adapter model, a Bundle, and separate
 * error texts for the full-name and SSN fields.
 */
package app.setupaccount.view

import android.os.Bundle
import app.savings.SavingsAccountAdapter
import com.raldevan.mobile.phase2.base.BaseView

interface AccountSetupView : BaseView {
    fun showModel(model: SavingsAccountAdapter)
    fun showBundle(bundle: Bundle)
    fun showFieldErrors(fullNameError: String, ssnError: String)
}
