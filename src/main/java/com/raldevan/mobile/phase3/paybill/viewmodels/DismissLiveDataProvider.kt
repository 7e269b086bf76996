/*
 * Each call creates a distinct Boolean MutableLiveData that is empty until a value is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val dismissLiveDataProvider: () -> MutableLiveData<Boolean> = {
	MutableLiveData()
}
