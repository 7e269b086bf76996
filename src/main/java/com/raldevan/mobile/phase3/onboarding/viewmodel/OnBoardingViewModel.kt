/*
 * Drives the onboarding screen's dialogs and navigation by reacting to integer events from
 * EventBus and publishing the results as LiveData for the view. On construction it turns off the
 * stored quick-view and fingerprint flags when the AppConfig instance reports isSecure, and then
 * subscribes to events. navigationState is written both by updateNavigationState and by the event
 * handler, so observers see whichever wrote last. A Toggleable must be passed to setHelper before
 * events 9 or 11 can change navigation; until then those events only hide the dialog. Separately,
 * setApptimizeEnrolledListener reports each Apptimize test enrollment to analytics from an IO
 * coroutine.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import keychain.AppKeyChain
import app.logging.AppPreferences
import app.logging.EventBus
import com.apptimize.Apptimize
import com.apptimize.ApptimizeTestInfo
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.base.BaseViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.toTestTypeCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import toggle.Toggleable

class OnBoardingViewModel(private val velleVelRepo: CredOneRepository) : BaseViewModel() {

    /**
     * Stays null until setHelper is called, and while it is null updateLoginStatus never writes
     * navigationState.
     */
    private var helper: Toggleable? = null
    /**
     * Read once at construction; both the init block and isQuickViewEnabled check its isSecure
     * flag.
     */
    private var session: AppConfig? = AppConfig.getInstance()
    /**
     * Keychain store that isQuickViewEnabled reads for the "EMAIL" entry, built with default
     * settings and a fixed service name.
     */
    private val emailValidator: AppKeyChain =
        AppKeyChain.Builder().useDefaults().setServiceName("credit_one_mobile").build()
    val dialogVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    /**
     * Each value written in this class has exactly one true flag: first when fingerprint is
     * available, third when there is no stored user name and the user is not from Okta, and second
     * otherwise.
     */
    val navigationState = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()
    val quickViewDialog = MutableLiveData<Boolean>()
    val errorNavigation = MutableLiveData<Bundle>()

    init {
        // With both flags forced off for a secure config, isQuickViewEnabled returns false until
        // QUICK_VIEW_ENABLED is stored as true again.
        if (session != null && session?.isSecure!!) {
            AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false)
            AppPreferences.putBoolean("FINGER_PRINT_ENABLED", false)
        }
        subscribeToEvents()
    }

    /**
     * Only ever posts true; when quick view is disabled, quickViewDialog keeps whatever value it
     * had before.
     */
    private fun showQuickViewDialog() {
        if (isQuickViewEnabled()) {
            quickViewDialog.value = true
        }
    }

    /**
     * Always hides the dialog first, and moves navigation to the second state only when a helper
     * is set and reports enabled.
     */
    private fun updateLoginStatus() {
        dialogVisible.value = false
        if (helper?.isEnabled() == true) {
            navigationState.value = Triple(false, true, false)
        }
    }

    /**
     * ErrorHandler supplies the navigation type and model, and the listener packs them into a
     * Bundle under the keys error_navigation_to and KEY_ERROR_OBJECT.
     */
    private fun showErrorScreen() {
        ErrorHandler.notifyGenericError(object : ErrorListener {
            override fun onError(
                errorNavigationType: Int,
                errorModel: ErrorModel
            ) {
                errorNavigation.value = bundleOf(
                    "error_navigation_to" to errorNavigationType,
                    "KEY_ERROR_OBJECT" to errorModel
                )
            }
        })
    }

    private fun subscribeToEvents() {
        addDisposable(
            EventBus
                .observe(Any::class.java)
                .subscribe { event ->
                    (event as? Int)?.let {
                        when (it) {
                            7 -> {
                                showQuickViewDialog()
                                // Event 7 may raise the quick-view dialog and always posts a
                                // generic error bundle afterwards, so observers can receive both.
                                showErrorScreen()
                            }
                            9,
                            11 -> updateLoginStatus()
                        }
                    }
                }
        )
    }

    fun setHelper(iHelper: Toggleable) {
        helper = iHelper
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Error handling intentionally left empty
    }

    /**
     * True only when QUICK_VIEW_ENABLED is stored as true and either Okta is enabled or the config
     * is not secure and the keychain holds a non-empty EMAIL. Example: flag true, Okta off and a
     * secure config gives false, even with a stored email.
     */
    fun isQuickViewEnabled(): Boolean {
        return if (AppPreferences.getBoolean("QUICK_VIEW_ENABLED") &&
            (TextHelper.isOktaEnabled() || ((!(session != null && session?.isSecure!!)) && (!emailValidator.getString("EMAIL").isNullOrEmpty())))
        ) {
            true
        } else {
            false
        }
    }

    fun updateNavigationState(fingerprintAvailable: Boolean, userFromOkta: Boolean) {
        // A non-null USER_NAME counts as login info, even if it is an empty string.
        val loginInfo = AppPreferences.getString("USER_NAME") != null
        // Branch order matters because the missing-user check wins over fingerprint. Example: no
        // USER_NAME, userFromOkta false and fingerprintAvailable true gives (false, false, true).
        when {
            !loginInfo && !userFromOkta -> navigationState.value = Triple(false, false, true)
            fingerprintAvailable -> navigationState.value = Triple(true, false, false)
            else -> navigationState.value = Triple(false, true, false)
        }
    }

    private fun logApptimizeEnrolled(testInfo: ApptimizeTestInfo, context: Context) {
        val data = HashMap<String, Any?>()
        val testType = testInfo.apptimizeTestType.toTestTypeCode()

        // Colons are removed from both names so they cannot be confused with the ':' separators in
        // the label.
        val testName = testInfo.testName.orEmpty().replace(":", String.getEmptyString())
        val variantName = testInfo.enrolledVariantName.orEmpty().replace(":", String.getEmptyString())

        // Example: type code X, test "A:B", cycle 2 and variant "V" give "Enrolled:X:AB[cycle
        // 2]:V"; with cycle 1 the bracketed part is left out.
        val labelText = if (testInfo.cycle > 1) {
            "Enrolled:" + testType + ":" + testName + "[cycle " + testInfo.cycle + "]:" + variantName
        } else {
            "Enrolled:" + testType + ":" + testName + ":" + variantName
        }

        data[context.getString(R.string.apptimize_info)] = labelText

        AnalyticsHelper.trackSubCategoryAction(
            context,
            context.getString(R.string.sub_category_apptimize_enrolled),
            data
        )
    }

    fun setApptimizeEnrolledListener(context: Context) {
        // Runs on Dispatchers.IO. A null result from getTestInfo becomes an empty map and so logs
        // nothing, and map entries with null values are skipped.
        viewModelScope.launch(Dispatchers.IO) {
            val testInfoMap = Apptimize.getTestInfo().orEmpty()
            testInfoMap.keys.forEach { id ->
                testInfoMap[id]?.let { testInfo ->
                    logApptimizeEnrolled(testInfo, context)
                }
            }
        }
    }
}
