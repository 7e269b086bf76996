/*
 * Each call returns a new MutableLiveData of Triple<String, String, Boolean> that starts with no
 * value.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val paymentTripleLiveDataProvider: () -> MutableLiveData<Triple<String, String, Boolean>> = {
	MutableLiveData()
}
