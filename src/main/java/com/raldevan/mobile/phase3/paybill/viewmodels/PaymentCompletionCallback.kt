package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker

/**
 * Success and error are handled the same way.
 */
internal class PaymentCompletionCallback(
	application: Application,
	private val model: PayBillHomeViewModel
) : AutoPayEligibilityChecker(application) {

	override fun onAllChecksComplete() {
		onChecksSettled()
	}

	override fun onCheckError(e: Throwable) {
		onChecksSettled()
	}

	private fun onChecksSettled() {
		model.autoPayConfigReady.postValue(true)
		// Keep this before the deep-link test, which reads autoPayModalShown; the deep link is
		// skipped while it is true.
		model.checkAutoPayModal()
		if (model.deepLinkNav && !model.autoPayModalShown) {
			model.onAutoPayToggled()
		}
		// This does not depend on the deep-link branch, so both may run.
		if (model.fromMoreOptions) {
			model.openAutoPay()
		}
	}
}
