package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

/**
 * Initializer that creates a new, empty `MutableLiveData`.
 */
internal val stringLiveDataProvider: () -> MutableLiveData<String> = {
	MutableLiveData()
}
