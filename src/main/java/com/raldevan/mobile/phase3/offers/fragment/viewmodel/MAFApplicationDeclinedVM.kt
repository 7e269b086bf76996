/*
 * Holds a decline letter read from the fragment arguments: loading posts it to declineLetterData,
 * and pushDeclineLetter re-posts the stored copy to declineLetterOutput on request.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel

class MAFApplicationDeclinedVM(application: Application) : BaseAndroidViewModel(application) {

    private var declineLetter: String = ""

    val declineLetterData = MutableLiveData<String>()
    val declineLetterOutput = MutableLiveData<String>()

    fun loadFromBundle(bundle: Bundle) {
        // A missing key posts nothing and leaves the stored letter unchanged.
        bundle.getString("maf_decline_letter_data")?.let {
            declineLetter = it
            declineLetterData.postValue(it)
        }
    }

    fun pushDeclineLetter() {
        declineLetterOutput.postValue(declineLetter)
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
    }
}
