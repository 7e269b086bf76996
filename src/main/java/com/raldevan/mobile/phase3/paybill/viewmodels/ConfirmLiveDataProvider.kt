/*
 * Each call builds an independent Boolean MutableLiveData with no initial value.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val confirmLiveDataProvider: () -> MutableLiveData<Boolean> = {
	MutableLiveData()
}
