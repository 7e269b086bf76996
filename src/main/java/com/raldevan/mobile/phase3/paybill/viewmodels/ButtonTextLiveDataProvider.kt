/*
 * Each call makes a separate String MutableLiveData, so callers never receive the same instance
 * from one call.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val buttonTextLiveDataProvider: () -> MutableLiveData<String> = {
	MutableLiveData()
}
