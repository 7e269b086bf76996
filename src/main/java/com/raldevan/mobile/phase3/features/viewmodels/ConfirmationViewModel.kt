/*
 * Restores the confirmation screen's model from a Bundle and exposes it read-only as LiveData,
 * which stays unset until a model is found under the bundle key.
 */
package com.raldevan.mobile.phase3.features.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.enrollment.model.ConfirmationScreenModel

class ConfirmationViewModel : ViewModel() {

    companion object {

        private const val BUNDLE_KEY_SUCCESS_MODEL = "bundle_key_success_model"
    }

    private val screenModelLiveData: MutableLiveData<ConfirmationScreenModel> by lazy { MutableLiveData() }

    val screenModel: LiveData<ConfirmationScreenModel>
        get() = screenModelLiveData

    fun loadSuccessModel(bundle: Bundle?) {
        bundle?.let {
            // API 33+ uses the typed getParcelable overload, while older versions use the
            // deprecated untyped one with a safe cast, so a value of the wrong type becomes null.
            val successModel = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    BUNDLE_KEY_SUCCESS_MODEL,
                    ConfirmationScreenModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<ConfirmationScreenModel>(
                    BUNDLE_KEY_SUCCESS_MODEL
                ) as? ConfirmationScreenModel
            }
            // A null bundle, a missing key or a failed cast leaves the LiveData unchanged.
            successModel?.let { screenModel ->
                screenModelLiveData.value = screenModel
            }
        }
    }
}
