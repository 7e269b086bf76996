/*
 * Each call returns a new Int MutableLiveData, whose value reads null, not zero, until it is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val codeLiveDataProvider: () -> MutableLiveData<Int> = {
	MutableLiveData()
}
