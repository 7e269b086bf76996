/*
 * Each call returns a new MutableLiveData of Pair<Boolean, Int>, which is empty until a pair is
 * set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val statusPairLiveDataProvider: () -> MutableLiveData<Pair<Boolean, Int>> = {
	MutableLiveData()
}
