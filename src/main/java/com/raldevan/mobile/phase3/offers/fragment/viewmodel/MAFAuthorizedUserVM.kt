/*
 * Keeps the authorized-user screen's state in LiveData. It publishes models that carry an
 * authorized user, writes selection toggles and form edits into the caller's model in place, and
 * posts that model for observers. It also holds a card bundle read from saved state and re-emits
 * it on request. restoreSelectedCard has to run before postSelectedCard, or postSelectedCard posts
 * null.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.logging.DebugLogger
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils

class MAFAuthorizedUserVM(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Errors reported to this hook are dropped without logging or posting.
     */
    override fun onError(
        e: Throwable,
        requestCode: Int
    ) {
        // empty
    }

    private val bundleLive = MutableLiveData<Bundle?>()

    private val authorizedUserUpdate = MutableLiveData<SecondAccountDataModel?>()

    private val authorizedUserLive = MutableLiveData<SecondAccountDataModel?>()

    private val authorizedUserValidation = MutableLiveData<SecondAccountDataModel?>()

    /**
     * A null model, or one whose authorizedUser is null, is ignored, so observers keep the
     * previous value.
     */
    fun postAuthorizedUser(secondAccountDataModel: SecondAccountDataModel?) {
        if (secondAccountDataModel?.authorizedUser != null) {
            authorizedUserLive.value = secondAccountDataModel
        }
    }

    fun getAuthorizedUserLive() = authorizedUserLive

    fun getAuthorizedUserValidation() = authorizedUserValidation

    fun getBundleLive() = bundleLive

    private var selectedCardBundle: Bundle? = null

    fun setAuthorizedUserSelected(
        secondAccountDataModel: SecondAccountDataModel?,
        selected: Boolean
    ) {
        // Selecting reuses the existing authorizedUserData, or a blank AuthorizedUser if there is
        // none. Deselecting always swaps in a blank one, so any details entered earlier are
        // dropped from the model.
        val authorizedUser =
            if (selected) {
                secondAccountDataModel?.authorizedUserData
                    ?: SecondAccountDataModel.AuthorizedUser()
            } else {
                SecondAccountDataModel.AuthorizedUser()
            }
        authorizedUser.isSelected = selected
        // With a null model the built object is attached nowhere and nothing is posted.
        secondAccountDataModel?.let {
            it.authorizedUser = authorizedUser
            authorizedUserUpdate.value = it
        }
    }

    fun updateAuthorizedUser(
        secondAccountDataModel: SecondAccountDataModel?,
        firstName: String,
        middleName: String,
        lastName: String,
        dOB: String,
        isSpouse: Boolean,
        spouseSelected: String,
        selected: Boolean
    ) {
        // Existing data is reused, so fields this method does not set keep their earlier values.
        val authorizedUser =
            secondAccountDataModel?.authorizedUserData ?: SecondAccountDataModel.AuthorizedUser()
        authorizedUser.firstName = firstName
        authorizedUser.middleInitials = middleName
        authorizedUser.lastName = lastName
        authorizedUser.selectedAuthDOB = dOB
        authorizedUser.isSpouse = isSpouse
        authorizedUser.isSelected = selected
        authorizedUser.selectedYesOrNo = spouseSelected
        try {
            // The date is read as month/day/year split on slashes, so "04/23/1990" gives month 4,
            // day 23 and year 1990L. Any other number of parts leaves the three numeric fields
            // unchanged, while selectedAuthDOB still keeps the raw string.
            val dateListx: List<String> = dOB.split("/")
            if (dateListx.size == 3) {
                authorizedUser.dOBMonth = AppUtils.safeParseInt(dateListx[0])
                authorizedUser.dOBDay = AppUtils.safeParseInt(dateListx[1])
                authorizedUser.dOBYear = AppUtils.safeParseInt(dateListx[2]).toLong()
            }
        } catch (e: Exception) {
            // A failure here is only logged, and fields assigned before it stay set.
            DebugLogger.logInfo("MAFAddAuthorizedUserFragment", e.message)
        }
        secondAccountDataModel?.let {
            it.authorizedUser = authorizedUser
            authorizedUserValidation.value = it
        }
    }

    fun postSelectedCard() {
        bundleLive.value = selectedCardBundle
    }

    /**
     * If the saved state has no nested "CARD_SELECTED" bundle, the previously held bundle is kept.
     */
    fun restoreSelectedCard(savedInstanceState: Bundle?) {
        savedInstanceState?.getBundle("CARD_SELECTED")?.let {
            selectedCardBundle = it
        }
    }
}
