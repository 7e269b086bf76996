/*
 * Each call returns a fresh Boolean MutableLiveData that holds nothing until a value is assigned.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val toggleLiveDataProvider: () -> MutableLiveData<Boolean> = {
	MutableLiveData()
}
