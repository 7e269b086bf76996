/*
 * Each call returns a new MutableLiveData<Bundle>, whose value stays null until something is set
 * or posted.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData

internal val bundleLiveDataProvider: () -> MutableLiveData<Bundle> = {
	MutableLiveData()
}
