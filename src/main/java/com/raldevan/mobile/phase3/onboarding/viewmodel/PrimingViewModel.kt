/*
 * Backs a priming screen that runs in one of three modes, quick view, fingerprint or
 * notifications, chosen by the currentPrimingScreen argument. loadArguments must run first: it
 * stores the mode, publishes which of the three views to show and emits the matching analytics
 * state. Until then currentScreen is empty and every click handler does nothing. Enable and skip
 * clicks store preferences, emit tracking objects and post navigation Intents. On quick-view
 * enable, if the timeout has passed, a splash Intent is posted that clears the task after the
 * session and offer caches are wiped. Modes are matched against each screen object's toString().
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.logging.AppPreferences
import com.raldevan.base.models.FingerPrintEnableTrackAction
import com.raldevan.base.models.FingerPrintPrimingScreen
import com.raldevan.base.models.FingerPrintScreenTrackState
import com.raldevan.base.models.NotificationEnableTrackAction
import com.raldevan.base.models.NotificationScreenTrackState
import com.raldevan.base.models.NotificationSkipTrackAction
import com.raldevan.base.models.NotificationsPrimingScreen
import com.raldevan.base.models.PrimingScreenAnalytics
import com.raldevan.base.models.QuickViewEnableTrackAction
import com.raldevan.base.models.QuickViewPrimingScreen
import com.raldevan.base.models.QuickViewScreenTrackState
import com.raldevan.base.models.QuickViewSkipTrackAction
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen
import com.raldevan.mobile.utils.AugeoOfferUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.OfferUtils

class PrimingViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * Posted only by navigateToSplash, with flags that start SplashScreen in a fresh task.
     */
    val splashIntent = MutableLiveData<Intent>()
    /**
     * Posted as an empty Intent that names no target, so for observers only its arrival carries
     * meaning.
     */
    val navigationIntent = MutableLiveData<Intent>()
    val notificationSkipped = MutableLiveData<Boolean>()
    val notificationEnabled = MutableLiveData<Boolean>()
    val permissionResult = MutableLiveData<Boolean>()
    /**
     * Exactly one flag is true, in the order quick view, fingerprint, notifications.
     */
    val screenVisibility = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()
    val screenTrackState = MutableLiveData<PrimingScreenAnalytics<*>>()
    val enableTrackAction = MutableLiveData<PrimingScreenAnalytics<*>>()
    val skipTrackAction = MutableLiveData<PrimingScreenAnalytics<*>>()

    /**
     * Holds the toString() of one of the priming screen objects. If the bundle lacks the key it
     * holds "null", which matches no branch.
     */
    private var currentScreen = ""
    /**
     * Set from FROM_LOGIN in loadArguments, and false when that key is absent.
     */
    var fromLogin = false
        private set

    /**
     * Clears the session and both offer caches before the app returns to the splash screen.
     */
    private fun resetPrimingState() {
        AppPreferences.clearSession()
        OfferUtils.clearOfferCache()
        AugeoOfferUtils.clearAugeoOffers()
    }

    private fun updateScreenVisibility() {
        // An unrecognised screen leaves screenVisibility untouched, so observers keep its previous
        // value, or have none.
        when (currentScreen) {
            QuickViewPrimingScreen.toString() -> screenVisibility.value = Triple(true, false, false)
            FingerPrintPrimingScreen.toString() -> screenVisibility.value = Triple(false, true, false)
            NotificationsPrimingScreen.toString() -> screenVisibility.value = Triple(false, false, true)
        }
    }

    private fun navigateToSplash() {
        resetPrimingState()
        splashIntent.value = Intent(getApplication(), SplashScreen::class.java).apply {
            // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so back
            // navigation cannot return into the priming flow.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }

    private fun emitTrackState() {
        when (currentScreen) {
            QuickViewPrimingScreen.toString() -> screenTrackState.value = QuickViewScreenTrackState
            FingerPrintPrimingScreen.toString() -> screenTrackState.value = FingerPrintScreenTrackState
            NotificationsPrimingScreen.toString() -> screenTrackState.value = NotificationScreenTrackState
        }
    }

    fun onSettingsResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is compared. resultCode and data are not read, so any return from
        // request 3 posts true.
        if (requestCode == this.requestCode) {
            permissionResult.value = true
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // No-op
    }

    /**
     * Compared in onSettingsResult, so the settings request has to be launched with this same
     * value to be recognised.
     */
    private val requestCode: Int = 3

    fun loadArguments(bundle: Bundle) {
        currentScreen = bundle.getString("currentPrimingScreen").toString()
        fromLogin = bundle.getBoolean("FROM_LOGIN")
        // Visibility and track state both branch on currentScreen, so it has to be assigned before
        // these calls.
        updateScreenVisibility()
        emitTrackState()
    }

    fun onEnableClicked() {
        when (currentScreen) {
            QuickViewPrimingScreen.toString() -> {
                enableTrackAction.value = QuickViewEnableTrackAction
                AppPreferences.putBoolean("QUICK_VIEW_ENABLED", true)
                val lastApiTime = AppPreferences.getLong("LAST_API_CALLED_TIME")
                // A stored time of 0 or less gives elapsed 0, which never exceeds a non-negative
                // timeout. Example: elapsed 10,000 with AUTO_TIME_OUT 5,000 goes to splash, while
                // elapsed 3,000 takes the normal route.
                val elapsed = if (lastApiTime > 0) (DateUtil.getCurrentTimeMillis() - lastApiTime) else 0L
                if (elapsed > AppPreferences.getInt("AUTO_TIME_OUT")) {
                    navigateToSplash()
                } else {
                    navigationIntent.value = Intent()
                }
            }
            FingerPrintPrimingScreen.toString() -> {
                enableTrackAction.value = FingerPrintEnableTrackAction
                AppPreferences.putBoolean("FINGER_PRINT_ENABLED", true)
                navigationIntent.value = Intent()
            }
            NotificationsPrimingScreen.toString() -> {
                // Notifications mode posts no navigation here; it only signals notificationEnabled
                // for observers to act on.
                notificationEnabled.value = true
                enableTrackAction.value = NotificationEnableTrackAction
            }
        }
    }

    fun onSkipClicked() {
        when (currentScreen) {
            QuickViewPrimingScreen.toString() -> {
                navigationIntent.value = Intent()
                skipTrackAction.value = QuickViewSkipTrackAction
            }
            // Fingerprint skip emits no skip tracking action, unlike the other two modes.
            FingerPrintPrimingScreen.toString() -> navigationIntent.value = Intent()
            NotificationsPrimingScreen.toString() -> {
                notificationSkipped.value = true
                skipTrackAction.value = NotificationSkipTrackAction
            }
        }
    }
}
