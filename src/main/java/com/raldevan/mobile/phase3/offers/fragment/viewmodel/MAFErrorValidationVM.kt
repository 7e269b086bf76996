/*
 * Turns the validation message passed in a Bundle into a LiveData value for the error screen.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel

class MAFErrorValidationVM constructor(application: Application) : BaseAndroidViewModel(application) {
    val errorMessage = MutableLiveData<String>()

    override fun onError(throwable: Throwable, errorCode: Int) {
    }

    fun loadErrorMessage(bundle: Bundle) {
        val errorMessageData = bundle.getString("validation_error_message")
        // Nothing is published when the key is absent; an empty string is replaced by the default
        // maf_error_desc resource text, and any other text is shown as given.
        errorMessageData?.let {
            if (it.isEmpty()) {
                errorMessage.value =
                    getApplication<VelleVel>().getString(R.string.maf_error_desc)

            } else {
                errorMessage.value = it
            }
        }
    }


}
