/*
 * Submits a phone-number change for the selected card and reports the outcome through LiveData.
 * submitPhoneUpdate runs the caller's validity check and builds an UpdatePhoneEmail from the
 * selected card's id and its interaction id. It passes that request to callUpdatePhoneApi, which
 * launches a coroutine on the main dispatcher. The coroutine sends the request only when
 * validityFlag is already true, and otherwise raises updateFlag. Success posts a result bundle,
 * while failures routed with code 97 reach onError; validatePhoneChange separately drives
 * phoneChangedFlag.
 */
package com.raldevan.mobile.phase3.phoneandemail.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.StatementApi
import api.models.phoneemail.PhoneEmail
import api.models.phoneemail.UpdatePhoneEmail
import app.dispatchers.DispatcherProvider
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.toJsonRequestBody
import kotlinx.coroutines.launch
import retrofit2.HttpException

class UpdatePhoneViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val updatePhoneAndEmailRepository: StatementApi
) : ViewModelWithApiErrorHandler() {

    /**
     * Holds the last number built for each slot. buildUpdateRequest overwrites only the slot
     * chosen by isPrimary, so the other slot keeps its earlier value (empty at first) when the
     * result bundle is posted.
     */
    private var primaryNumber = String.getEmptyString()
    private var secondaryNumber = String.getEmptyString()

    /**
     * Public and mutable, and nothing in this class sets it, so a caller must set it to true
     * before submitting or no request is ever sent.
     */
    val validityFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val updateFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val loadingFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val resultBundle: MutableLiveData<Bundle> by lazy {
        MutableLiveData<Bundle>()
    }

    private val phoneChangedFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private fun callUpdatePhoneApi(
        updatePhoneEmail: UpdatePhoneEmail
    ) {
        // Error code 97 is routed back to onError by the exception handler
        viewModelScope.launch(
            context = dispatcherProvider.main + apiExceptionHandler(
                97
            ),
            block = {

                if (validityFlag.value != true) {
                    // A null or false validityFlag both land here, and observers see the result
                    // through getUpdateStatus.
                    updateFlag.value = true
                } else {
                    // Loading is raised before the network call and cleared either after a
                    // successful response or in onError.
                    loadingFlag.value = true
                    val body = updatePhoneEmail.toJsonRequestBody()

                    val response = updatePhoneAndEmailRepository.listStatements(body)
                    // A refused update comes back as a response, not an exception: onError takes it.
                    if (!response.isSuccessful) throw HttpException(response)
                    loadingFlag.value = false

                    // Success reports both stored numbers, not just the one just submitted.
                    resultBundle.value = bundleOf(
                        ("UPDATE_PHONE_RESULT" to true),
                        ("new_primary_number" to primaryNumber),
                        ("new_secondary_number" to secondaryNumber)
                    )
                }
            }
        )
    }

    fun submitPhoneUpdate(
        phoneNumber: String,
        isPrimary: Boolean?,
        email: String,
        mobileAppVersion: String,
        mobileOS: String,
        checkIsPhoneValid: (phoneNumber: String?) -> Boolean
    ) {
        // A failed check returns silently without emitting to any LiveData.
        if (checkIsPhoneValid(phoneNumber)) {
            val request = buildUpdateRequest(
                isPrimary,
                phoneNumber,
                email,
                mobileAppVersion,
                mobileOS
            )

            request?.let {
                callUpdatePhoneApi(it)
            }
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Only code 97 is handled here, and any other code is ignored.
        when (errorCode) {
            97 -> {
                loadingFlag.value = false
                val data = Bundle()
                data.putBoolean("UPDATE_PHONE_RESULT", false)
                // Failure posts a bundle with only the result flag, with no number keys.
                resultBundle.value = data
                handleError(throwable)
            }
        }
    }

    fun validatePhoneChange(
        phoneNumber: String,
        oldPhoneNumber: String,
        checkIsPhoneValid: (phoneNumber: String?) -> Boolean
    ) {
        // Emits false when the number is invalid or unchanged, for example when both values are
        // "5551234567".
        if (checkIsPhoneValid(phoneNumber) && phoneNumber != oldPhoneNumber) {
            phoneChangedFlag.value = true
        } else {
            phoneChangedFlag.value = false
        }
    }

    fun getPhoneChanged(): LiveData<Boolean> {
        return phoneChangedFlag
    }

    fun getLoadingStatus(): LiveData<Boolean> {
        return loadingFlag
    }

    fun buildUpdateRequest(
        isPrimary: Boolean?,
        phoneNumber: String,
        email: String,
        mobileAppVersion: String,
        mobileOS: String
    ): UpdatePhoneEmail? {

        val card = CardUtils.getSelectedCard()
        val accNum = card.cardId.orEmpty()
        // A missing interaction id becomes an empty string, so the request is still built.
        val updatedInteractionId = OfferUtils.getInteractionId(accNum) ?: String.getEmptyString()

        // A null isPrimary leaves both stored numbers untouched, yet it falls to the else branch
        // below, so the number is sent in the secondary slot.
        isPrimary?.let {
            if (it) {
                primaryNumber = phoneNumber
            } else
                secondaryNumber = phoneNumber
        }

        var request: UpdatePhoneEmail? = null
        updatedInteractionId.let {

            // Exactly one phone slot is filled and the other is empty. For example, isPrimary true
            // with "5551234567" gives PhoneEmail(email, "5551234567", "").
            val phoneEmailInfo = if (isPrimary == true) {
                PhoneEmail(email, phoneNumber, String.getEmptyString())
            } else {
                PhoneEmail(email, String.getEmptyString(), phoneNumber)
            }

            request =
                UpdatePhoneEmail(
                    accNum,
                    updatedInteractionId,
                    mobileAppVersion,
                    mobileOS,
                    phoneEmailInfo
                )
        }
        // The let block always runs because updatedInteractionId is never null here.
        return request
    }

    fun getResultBundleLiveData(): LiveData<Bundle> {
        return resultBundle
    }

    fun getUpdateStatus(): LiveData<Boolean> {
        return updateFlag
    }

}
