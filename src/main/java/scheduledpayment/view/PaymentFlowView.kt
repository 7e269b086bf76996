/*
 * Declares VoidCallback additions: handling optional extras, and showing or hiding loading.
 */
package scheduledpayment.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface PaymentFlowView :VoidCallback{

    fun handleArguments(extras: Bundle?)

    fun hideLoading()

    fun showLoading()

}
