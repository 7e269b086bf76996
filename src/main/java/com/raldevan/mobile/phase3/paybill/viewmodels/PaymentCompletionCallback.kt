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
		model.getRefreshingProvider().l(true)
		// Keep this before the deep-link test, which reads isModalShown; the deep link is skipped
		// while it is true.
		model.checkAutoPayModal()
		if (model.isDeepLink && !model.isModalShown) {
			model.handleDeepLink()
		}
		// This does not depend on the deep-link branch, so both may run.
		if (model.isExpressEnabled) {
			model.invokeAutoPayFlow()
		}
	}

	override fun onCheckError(error: Throwable) {
		model.getRefreshingProvider().l(true)
		model.checkAutoPayModal()
		if (model.isDeepLink && !model.isModalShown) {
			model.handleDeepLink()
		}
		if (model.isExpressEnabled) {
			model.invokeAutoPayFlow()
		}
	}
}
