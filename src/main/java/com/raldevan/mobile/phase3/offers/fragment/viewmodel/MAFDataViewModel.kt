/*
 * Backs the summary step of the additional-account flow. accountDataLive holds the current model,
 * which callers set. The update methods take a model and derive UI state from it: an
 * availability/selection pair for credit protection, a triple with a display name for the
 * authorized user, and a first name with a formatted credit line. restoreCardSelection copies
 * offer identifiers from a saved nested bundle into private fields. buildAnalyticsMap merges A/B
 * test properties with yes/no strings for the two selections.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.logging.AppPreferences
import app.logging.DebugLogger
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SecondAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AppUtils

class MAFDataViewModel(
    velleVelRepo: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {
    private val repository: CredOneRepository = velleVelRepo
    /**
     * Public and mutable so callers can set it. resolveFirstName, isESignRequired and
     * updateAuthorizedUserState all read it.
     */
    val accountDataLive = MutableLiveData<SecondAccountDataModel>()
    /**
     * First value is whether the offer is available; second is whether it is selected.
     */
    private val creditProtectionPairLive = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * Holds offer available, offer selected, and the authorized user's display name.
     */
    private val authorizedUserTripleLive = MutableLiveData<Triple<Boolean, Boolean, String>>()
    /**
     * Holds the account holder's first name and the formatted additional credit line.
     */
    private val additionalCreditLive = MutableLiveData<Pair<String, String>>()
    private val creditProtectionAvailable = MutableLiveData<Boolean>()
    private val authorizedUserAvailable = MutableLiveData<Boolean>()
    private val creditProtectionEnabled = MutableLiveData<Boolean>()
    private val authorizedUserEnabled = MutableLiveData<Boolean>()
    private val esignDataLive = MutableLiveData<SecondAccountDataModel>()
    /**
     * These keep their empty, zero or false defaults until restoreCardSelection finds a
     * "CARD_SELECTED" bundle.
     */
    private var selectedCardId = ""
    private var interactionId = ""
    private var propositionId = ""
    private var accountOfferId = 0
    private var productGroupName = ""
    private var isFromOffers = false

    override fun onError(
        e: Throwable,
        requestCode: Int
    ) {
        // empty
    }

    fun getAuthorizedUserEnabled(): LiveData<Boolean> = authorizedUserEnabled

    fun getCreditProtectionEnabled(): LiveData<Boolean> = creditProtectionEnabled

    fun getAuthorizedUserTripleLive() = authorizedUserTripleLive

    fun getAuthorizedUserAvailable(): LiveData<Boolean> = authorizedUserAvailable

    fun getCreditProtectionAvailable(): LiveData<Boolean> = creditProtectionAvailable

    fun getCreditProtectionPairLive() = creditProtectionPairLive

    fun getAdditionalCreditLive() = additionalCreditLive

    /**
     * Renames the JVM method so it does not clash with the getter the property accountDataLive
     * already generates.
     */
    @JvmName("accountDataLiveData")
    fun getAccountDataLive() = accountDataLive

    /**
     * The response name is used when present; if it contains a comma, only the text after the
     * first comma is kept. For example, "SMITH, JANE" becomes " JANE", is title-cased, and the
     * final trim removes the leading space.
     */
    private fun resolveFirstName(): String {
        var firstName = ""
        accountDataLive.value
            ?.secondAccountResponse
            ?.name
            ?.let { nameValue ->
                val perfectName = if (nameValue.contains(",")) {
                    nameValue.substring(nameValue.indexOf(',') + 1)
                } else { nameValue }
                firstName = AppUtils.toTitleCase(perfectName)
            } ?: run {
            // No name in the account response: fall back to the stored first name
            if (AppPreferences.getString("FIRST_NAME") != null) {
                try {
                    firstName = AppPreferences.getString("FIRST_NAME")
                    firstName = AppUtils.toTitleCase(firstName)
                } catch (e: Exception) {
                    DebugLogger.logInfo("MAFReviewScreen", e.message)
                }
            }
        }
        return firstName.trim()
    }

    /**
     * The map always ends with both selection keys, added after the A/B properties, so those keys
     * override any A/B entries with the same names.
     */
    fun buildAnalyticsMap(data: SecondAccountDataModel?): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // The A/B map is typed with nullable values; its entries are copied as they are.
        @Suppress("UNCHECKED_CAST")
        map.putAll(AnalyticsEventHelper.getAbTestProperties() as Map<String, Any>)
        val creditProtectionOffer = data?.secondAccountResponse?.creditProtectionOffer
        // "yes" needs a non-null model, an available offer and a true selection. For example, an
        // unavailable offer with isSelected true still gives "no".
        if (data != null && creditProtectionOffer != null && creditProtectionOffer.isAvailable) {
            if (data.creditProtection?.isSelected == true) {
                map["selected credit protection"] = this.getStringById(R.string.yes)
            } else {
                map["selected credit protection"] = this.getStringById(R.string.no)
            }
        } else {
            map["selected credit protection"] = this.getStringById(R.string.no)
        }
        val authorizedUserOffer = data?.secondAccountResponse?.authorizedUserOffer
        // This follows the same rule as credit protection, applied to the authorized-user offer
        // and its selection.
        if (data != null && authorizedUserOffer != null && authorizedUserOffer.isAvailable) {
            if (data.authorizedUser?.isSelected == true) {
                map["selected authorized user"] = this.getStringById(R.string.yes)
            } else {
                map["selected authorized user"] = this.getStringById(R.string.no)
            }
        } else {
            map["selected authorized user"] = this.getStringById(R.string.no)
        }
        return map
    }

    fun getESignDataLive(): LiveData<SecondAccountDataModel> = esignDataLive

    /**
     * Returns false whenever the model, response or eSign object is missing.
     */
    fun isESignRequired(): Boolean {
        val esign = accountDataLive.value?.secondAccountResponse?.eSign
        return esign?.isESignRequired() == true
    }

    fun restoreCardSelection(savedInstanceState: Bundle?) {
        savedInstanceState?.getBundle("CARD_SELECTED")?.let {
            selectedCardId = it.getString("SELECTED_CARD_ID", "")
            interactionId = it.getString("interactionId", "")
            propositionId = it.getString("propositionId", "")
            // A missing key yields Bundle's default of 0.
            accountOfferId = it.getInt("accountOfferId")
            productGroupName = it.getString("productGroupName", "")
            // True only when the stored string equals "is_from_offers" exactly; a missing value
            // gives false.
            isFromOffers = ("is_from_offers" == it.getString("is_from_offers"))
        }
    }

    /**
     * The model is posted unchanged; a null model posts nothing.
     */
    fun updateOptionalESign(data: SecondAccountDataModel?) {
        data?.let {
            val isOptionalESignSelected = it.userSelectedOptionalESign
            esignDataLive.value = it
        }
    }

    fun updateAuthorizedUserState(secondAccountDataModel: SecondAccountDataModel?) {
        // A null model or response posts nothing, so the previous triple stays.
        secondAccountDataModel?.secondAccountResponse?.let { response ->
            if (response.authorizedUserOffer?.isAvailable == true) {
                // First, middle and last names are joined with single spaces; a missing or blank
                // one is left out.
                var name = listOf(
                    accountDataLive.value?.authorizedUser?.firstName,
                    accountDataLive.value?.authorizedUser?.middleInitials,
                    accountDataLive.value?.authorizedUser?.lastName
                ).filterNot { it.isNullOrBlank() }.joinToString(" ")
                if (secondAccountDataModel.authorizedUser?.isSelected == true) {
                    authorizedUserTripleLive.value = Triple(
                        true, true,
                        name
                    )
                } else {
                    authorizedUserTripleLive
                        .value = Triple(true, false, "")
                }
            } else {
                // An unavailable or missing offer reports (false, false, "").
                authorizedUserTripleLive.value = Triple(false, false, "")
            }
        }
    }

    fun updateCreditProtectionState(secondAccountDataModel: SecondAccountDataModel?) {
        // A null model or response leaves the previous pair in place. Otherwise the posted pair is
        // (available, selected), with selected forced false when the offer is unavailable.
        secondAccountDataModel?.secondAccountResponse?.let { response ->
            if (response.creditProtectionOffer?.isAvailable == true) {
                if (secondAccountDataModel.creditProtection?.isSelected == true) {
                    creditProtectionPairLive.value = Pair(true, true)
                } else {
                    creditProtectionPairLive.value = Pair(true, false)
                }
            } else {
                creditProtectionPairLive.value = Pair(false, false)
            }
        }
    }

    fun updateAdditionalCredit(it: SecondAccountDataModel?) {
        // Posts only when a response is present, substituting an empty string when formatDecimal
        // returns null.
        it?.secondAccountResponse?.let { it1 ->
            val formattedAmount =
                AppUtils.formatDecimal(it1.additionalAccountCreditLine)
            val firstName = resolveFirstName()
            additionalCreditLive.value = Pair(
                firstName,
                formattedAmount ?: ""
            )
        }
    }
}
