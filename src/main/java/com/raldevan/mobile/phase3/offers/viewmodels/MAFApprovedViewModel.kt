/*
 * Builds the data for an approval screen: a first name, an optional title/path pair and a
 * biometric prompt flag, each exposed as read-only LiveData. loadArguments drives all of it. It
 * reads a nested bundle and takes the name from a JSON "FullName" field, falling back to the
 * account model or a stored preference. It then posts the title and path only when e-sign applies.
 * Every value is set with .value, so these calls must run on the main thread.
 */
package com.raldevan.mobile.phase3.offers.viewmodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import app.offers5.FieldRequirement
import org.json.JSONObject
import app.logging.AppPreferences
import app.logging.DebugLogger

class MAFApprovedViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    private val firstName = MutableLiveData<String>()
    private val biometricPrompt = MutableLiveData<Boolean>()
    private val titleAndPath = MutableLiveData<Pair<String, String>>()

    fun getTitleAndPath(): LiveData<Pair<String, String>> = titleAndPath

    fun getBiometricPrompt(): LiveData<Boolean> = biometricPrompt

    fun getFirstName(): LiveData<String> = firstName


    fun loadArguments(
        arg: Bundle,
        model: SecondAccountDataModel?
    ) {
        // When "CARD_SELECTED" is missing, only the biometric flag is updated, and firstName and
        // titleAndPath keep their earlier values.
        val args = arg.getBundle("CARD_SELECTED")
        args?.let { bundle ->
            val mafResponse = bundle.getString("MAFResponse", "")
            if (mafResponse.isNotEmpty()) {
                // An empty string, a parse error or a missing "FullName" key each fall back to
                // loadFirstName, so exactly one source sets the name.
                try {
                    val jsonObject = JSONObject(mafResponse)
                    if (jsonObject.has("FullName")) {
                        val userNameJSON = jsonObject.getString("FullName")
                        val userNameStr = SupportUtils.formatFirstName(userNameJSON ?: "")
                        firstName.value = userNameStr.trim()
                    } else {
                        loadFirstName(model)
                    }
                } catch (e: Exception) {
                    loadFirstName(model)
                }
            } else {
                loadFirstName(model)
            }
            postTitleAndPath(model)
        }
        notifyBiometricAvailable()
    }

    private fun postTitleAndPath(model: SecondAccountDataModel?) {
        model?.let {
            // The e-sign rule must apply and chaResponse must be present, with both path and title
            // non-empty; otherwise titleAndPath is never set.
            if (isESignRequired(model) && isNotNull(model.chaResponse)) {
                if (isNotNullOrEmpty(model.chaResponse?.path) && isNotNullOrEmpty(
                        model.chaResponse?.title
                    )
                )
                    model.chaResponse?.also {
                        titleAndPath.value = Pair(it.title, it.path)
                    }
            }
        }
    }

    private fun loadFirstName(model: SecondAccountDataModel?) {
        // With a model, the name always comes from getDisplayFirstName, even if that yields an
        // empty string; only a null model reads the preference directly.
        model?.run {
            firstName.value = getDisplayFirstName(this)
        } ?: run {
            if (AppPreferences.getPreference("FIRST_NAME") != null) {
                try {
                    firstName.value =
                        AppUtils.changeToWordUpperCase(AppPreferences.getPreference("FIRST_NAME")).trim()
                } catch (e: Exception) {
                    DebugLogger.logInfo("MAFApplicationApprovedFragment", e.message)
                }
            }
        }
    }

    private fun getDisplayFirstName(model: SecondAccountDataModel): String {
        var nameStr = ""
        // The fallback also runs when name is null, because run returns the result of name?.also.
        model.secondAccountResponse?.run {
            name?.also { name ->
                nameStr = AppUtils.changeToWordUpperCase(name.run {
                    // Only the text after the first comma is kept, so "Doe,Jane" passes on "Jane";
                    // a name without a comma is used whole.
                    if (contains(",")) substring(indexOf(",") + 1) else this
                })
            }
        } ?: run {
            AppPreferences.getPreference("FIRST_NAME")?.also {
                // If the case change throws, the raw preference value is used unchanged.
                nameStr = try {
                    AppUtils.changeToWordUpperCase(it)
                } catch (e: Exception) {
                    DebugLogger.logInfo("MAFApplicationApprovedFragment", e.message)
                    it
                }
            }
        }
        return nameStr.trim()
    }

    /**
     * REQUIRED always counts, and OPTIONAL counts only if the user is enrolled or ticked the
     * optional e-sign. Any other rule, or missing e-sign data, gives false.
     */
    private fun isESignRequired(model: SecondAccountDataModel): Boolean {
        return model.secondAccountResponse?.eSign?.run {
            when (rule) {
                FieldRequirement.REQUIRED.label -> true
                FieldRequirement.OPTIONAL.label -> isEnrolled == true || model.didUserCheckOptionalESign
                else -> false
            }
        } ?: false
    }

    private fun notifyBiometricAvailable() {
        // The flag follows shouldShowRateUsCampaign and is only ever set to true, never reset.
        if (AppUtils.shouldShowRateUsCampaign()) biometricPrompt.value = true
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        //no-op
    }
}
