/*
 * Each call creates a new String MutableLiveData, which stays empty until a string is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val titleLiveDataProvider: () -> MutableLiveData<String> = {
	MutableLiveData()
}
