/*
 * Each call returns a new MutableLiveData of Triple<String, Int, Int>, holding no value yet.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val amountTripleLiveDataProvider: () -> MutableLiveData<Triple<String, Int, Int>> = {
	MutableLiveData()
}
