/*
 * Each call makes a new CharSequence MutableLiveData, whose value stays null until it is set.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import androidx.lifecycle.MutableLiveData

internal val subtitleLiveDataProvider: () -> MutableLiveData<CharSequence> = {
	MutableLiveData()
}
