package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import com.raldevan.mobile.phase2.paybill.adapter.PaymentStatusPoller

internal class PayBillAdapterCallback(
	application: Application,
	private val model: PayBillHomeViewModel
) : PaymentStatusPoller(application) {

	override fun onAllPaymentsComplete() {
		model.invokeCardSync()
	}

	/**
	 * On a connection error, GONE is passed to the loading provider and nothing else is reported.
	 */
	override fun onConnectionError() {
		// 8 is View.GONE
		model.getLoadingProvider().l(8)
	}
}
