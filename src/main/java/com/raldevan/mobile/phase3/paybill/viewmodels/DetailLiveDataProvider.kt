/*
 * Each call returns a new MutableLiveData<PayBillCommand>, which stays empty until a command is
 * set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val detailLiveDataProvider: () -> MutableLiveData<PayBillCommand> = {
	MutableLiveData()
}
