/*
 * Each call returns a new Int MutableLiveData, whose value is null, not zero, before it is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val indexLiveDataProvider: () -> MutableLiveData<Int> = {
	MutableLiveData()
}
