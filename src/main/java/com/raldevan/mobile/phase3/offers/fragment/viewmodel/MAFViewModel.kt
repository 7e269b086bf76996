/*
 * Decides which personal-information fields the application form shows and prepares the state
 * picker lists. initialize keeps the latest non-null SecondAccountResponse and posts visibility
 * flags from its required-information block, then calls buildStateLists. Each flag is only ever
 * posted as true, never as false. If there is no required-information block, no flags or state
 * lists are posted.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SecondAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel

class MAFViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Kept across initialize calls, so a null response argument reuses the one stored earlier.
     */
    private var secondAccountResponse: SecondAccountResponse? = null
    private var productDimension: String = ""

    val homeAddressVisible = MutableLiveData<Boolean>()
    val phoneVisible = MutableLiveData<Boolean>()
    val homeAddressOnlyVisible = MutableLiveData<Boolean>()
    val dateOfBirthVisible = MutableLiveData<Boolean>()
    val phoneVisibleWithoutDob = MutableLiveData<Boolean>()

    val personalInfo = MutableLiveData<SecondAccountDataModel>()

    val statePairs = MutableLiveData<Pair<List<String>, List<String>>>()

    private fun buildStateLists() {
        val response = secondAccountResponse ?: return
        // The first entry is a placeholder carrying only the "state" label
        val updatedStates = ArrayList(response.statesList).apply {
            // The placeholder has no value, so its code is an empty string. For example, one state
            // gives display names [state label, its text] and codes ["", its value].
            add(0, SecondAccountResponse.States().apply {
                text = getApplication<VelleVel>().getString(R.string.state)
            })
        }
        val codes = updatedStates.map { it.value ?: "" }
        val displayNames = updatedStates.map { it.text ?: "" }
        // The display names come first in the Pair and the codes come second.
        statePairs.postValue(Pair(displayNames, codes))
    }

    fun updatePersonalInfo(model: SecondAccountDataModel?) {
        if (model?.personalInformation != null) {
            // A model with no personal information is dropped without posting anything.
            personalInfo.postValue(model)
        }
    }

    override fun onError(throwable: Throwable, code: Int) {}

    fun initialize(bundle: Bundle?, response: SecondAccountResponse?) {
        if (response != null) {
            this.secondAccountResponse = response
        }
        (ObjectCache.getInstance().get("PRODUCT_DIMENSION") as String?)?.let {
            productDimension = it
        }
        val requiredInfo = secondAccountResponse?.requiredPersonalInformation ?: return

        if (!requiredInfo.isHomeAddressRequired()) homeAddressVisible.postValue(true)

        if (!requiredInfo.isPhoneNumberRequired()) {
            // For example, if the phone is required and the home address is not, both
            // homeAddressVisible and homeAddressOnlyVisible are posted.
            phoneVisible.postValue(true)
        } else if (!requiredInfo.isHomeAddressRequired()) {
            homeAddressOnlyVisible.postValue(true)
        }

        if (!requiredInfo.isDateOfBirthRequired()) {
            dateOfBirthVisible.postValue(true)
        } else if (!requiredInfo.isHomeAddressRequired() && !requiredInfo.isPhoneNumberRequired()) {
            phoneVisibleWithoutDob.postValue(true)
        }

        buildStateLists()
    }
}
