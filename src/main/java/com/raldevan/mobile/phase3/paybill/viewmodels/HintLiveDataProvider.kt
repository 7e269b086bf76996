/*
 * Each call returns a new CharSequence MutableLiveData that has no value until one is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val hintLiveDataProvider: () -> MutableLiveData<CharSequence> = {
	MutableLiveData()
}
