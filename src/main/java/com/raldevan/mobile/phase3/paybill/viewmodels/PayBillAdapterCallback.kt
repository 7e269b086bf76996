package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import android.view.View
import com.raldevan.mobile.phase2.paybill.adapter.PaymentStatusPoller

internal class PayBillAdapterCallback(
	application: Application,
	private val model: PayBillHomeViewModel
) : PaymentStatusPoller(application) {

	override fun onAllPaymentsComplete() {
		model.loadUserAccountIfNeeded()
	}

	/**
	 * On a connection error, the loading view is hidden and nothing else is reported.
	 */
	override fun onConnectionError() {
		model.loadingVisibility.postValue(View.GONE)
	}
}
