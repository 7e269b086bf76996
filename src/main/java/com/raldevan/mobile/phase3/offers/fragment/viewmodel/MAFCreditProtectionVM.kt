/*
 * Drives the credit protection step. restoreState stores the account response and the nested card
 * bundle. If that bundle holds a DecisionVariant under "cp_variant", it parses the remote-config
 * JSON and posts the variant 2 bullets or the variant 3 content. Selection and initials edits
 * write a CreditProtection into the caller's model and post it on dataLive. routeCreditProtection
 * then sends the card bundle down either the authorized-user route or the credit-protection route,
 * based on the stored response. It needs restoreState to have stored a response first, or it does
 * nothing.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.responses.maf.Variant2Bullets
import com.raldevan.base.models.responses.maf.Variant3
import com.raldevan.base.models.responses.maf.VariantData
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SecondAccountResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import decision.DecisionVariant

class MAFCreditProtectionVM(
    application: Application,
    private val gson: Gson
) : BaseAndroidViewModel(application) {
    override fun onError(
        e: Throwable,
        requestCode: Int
    ) {
        // empty
    }

    private val responseLive = MutableLiveData<Pair<Bundle, SecondAccountResponse>>()

    private val authorizedUserNavigation = MutableLiveData<Bundle?>()

    private val creditProtectionNavigation = MutableLiveData<Bundle?>()

    private val dataLive = MutableLiveData<SecondAccountDataModel?>()

    private val creditProtectionLive = MutableLiveData<SecondAccountDataModel.CreditProtection?>()

    /**
     * Lazy creation means the LiveData exists on first access, whether that comes from a getter or
     * from postVariantData.
     */
    private val variant2Live by lazy { MutableLiveData<Variant2Bullets>() }

    private val variant3Live by lazy { MutableLiveData<Variant3>() }

    private var selectedCardBundle: Bundle? = null

    private var accountResponse: SecondAccountResponse? = null

    /**
     * Nothing is posted when the model or its creditProtection is null.
     */
    fun postCreditProtection(data: SecondAccountDataModel?) {
        data?.creditProtection?.let {
            creditProtectionLive.value = it
        }
    }

    fun getAuthorizedUserNavigation() = authorizedUserNavigation

    fun getCreditProtectionLive() = creditProtectionLive

    fun getDataLive() = dataLive

    fun getCreditProtectionNavigation() = creditProtectionNavigation

    /**
     * Exposed as read-only LiveData, so only this class can post variant content.
     */
    fun getVariant2BulletsLive(): LiveData<Variant2Bullets> = variant2Live

    fun getVariant3BulletsLive(): LiveData<Variant3> = variant3Live

    fun setCreditProtectionSelected(
        data: SecondAccountDataModel?,
        selected: Boolean
    ) {
        // Selecting keeps the existing creditProtectionData, such as initials already entered.
        // Deselecting replaces it with a blank CreditProtection.
        val creditProtection =
            if (selected) {
                data?.creditProtectionData ?: SecondAccountDataModel.CreditProtection()
            } else {
                SecondAccountDataModel.CreditProtection()
            }
        creditProtection.isSelected = selected
        // A null model leaves dataLive untouched.
        data?.let {
            it.creditProtection = creditProtection
            dataLive.value = it
        }
    }

    fun routeCreditProtection() {
        // An available authorized-user offer fires authorizedUserNavigation. A null or unavailable
        // offer fires creditProtectionNavigation. Both carry selectedCardBundle, which stays null
        // if restoreState found no nested bundle. With no stored response, neither fires.
        accountResponse?.let { response ->
            if (response.authorizedUserOffer != null && response.authorizedUserOffer?.isAvailable == true) {
                authorizedUserNavigation.value = selectedCardBundle
            } else {
                creditProtectionNavigation.value = selectedCardBundle
            }
        }
    }

    fun restoreState(
        selectedCardBundle: Bundle?,
        accountResponse: SecondAccountResponse?
    ) {
        // A null argument does not clear a response stored earlier.
        accountResponse?.let {
            this.accountResponse = it
        }
        selectedCardBundle?.getBundle(
            "CARD_SELECTED"
        )?.let {
            this.selectedCardBundle = it
            // On API 33 and above the typed getSerializable is used. Older versions cast the
            // untyped result, so a value of another type becomes null.
            val decisionVariant: DecisionVariant? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(
                        "cp_variant",
                        DecisionVariant::class.java
                    )
                } else {
                    it.getSerializable("cp_variant") as? DecisionVariant
                }
            // With no variant in the bundle, remote config is not read and no variant LiveData is
            // posted.
            decisionVariant?.let { postVariantData(it) }
        }
    }

    private fun postVariantData(decisionVariant: DecisionVariant) {
        // Any exception while reading or parsing the "credit_protection_in_ma_flow" value is
        // printed, and no variant is posted.
        try {
            val variantData = gson.fromJson(
                FirebaseRemoteConfig.getInstance()
                    .getString(
                        "credit_protection_in_ma_flow"
                    ),
                VariantData::class.java
            )
            // Only the two credit protection variants post content; every other variant is
            // ignored.
            when (decisionVariant) {
                DecisionVariant.CP_DECISION_VARIANT2 -> variant2Live.value = variantData.variant2Bullets
                DecisionVariant.CP_DECISION_VARIANT3 -> variant3Live.value = variantData.variant3
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setInitials(
        initials: String,
        data: SecondAccountDataModel?
    ) {
        // Only initials is overwritten; the selection flag and other fields of the existing data
        // remain.
        val creditProtection = data?.creditProtectionData ?: SecondAccountDataModel.CreditProtection()
        creditProtection.initials = initials
        data?.let {
            it.creditProtection = creditProtection
            dataLive.value = it
        }
    }
}
