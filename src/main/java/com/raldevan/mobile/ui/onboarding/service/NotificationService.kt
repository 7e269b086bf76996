/*
 * Runs as a background job that keeps the server's push-notification settings for the selected
 * card in line with whether the device currently allows notifications. enqueue hands the intent to
 * JobIntentService, and onHandleWork continues only when a network is available. It then fetches
 * the user profile, logs and tags the opt-in flag the server returned, and, only when CommonUtils
 * reports a mismatch, builds an update request and saves it. Both network calls block the work
 * thread. Any exception along that path is caught in subscribeToAccount and only logged.
 */
package com.raldevan.mobile.ui.onboarding.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationManagerCompat
import app.api.ApiServiceProvider
import app.logging.DebugLogger
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.others.NotificationSetting
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest
import com.raldevan.mobile.api.models.others.UserAccountResponse
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CodeList
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.UrbanAirshipTagUtils

class NotificationService : JobIntentService() {
    /**
     * Runs on the work thread and blocks until the fetch and any update have finished, so the job
     * is not done before the settings are synced.
     */
    private fun subscribeToAccount() {
        try {
            // When blockingGet yields null, the ?.let skips the update. Because
            // updateNotificationSettings runs inside this try, a failure in the save step is also
            // caught below.
            ApiServiceProvider.getInstance(application).settingsHelper.getUserProfile(CardUtils.getSelectedCard())
                .blockingGet()?.let { response -> updateNotificationSettings(response) }
        } catch (e: Exception) {
            // Only the exception message is logged, and the job then ends normally without
            // retrying.
            DebugLogger.logInfo("NotificationService", e.message)
        }
    }

    private fun applyPushSettings(response: UserAccountResponse): List<NotificationSetting> {
        val notificationSettings = response.notificationSetting
        // The codes are copied into a list and matched by setting id. For example, if the codes
        // hold ids 3 and 5, a setting with id 5 gets push turned on and one with id 7 gets it
        // turned off.
        val selectedCodes = ArrayList(CodeList.getCodes())
        for (setting in notificationSettings) {
            setting.setPush(selectedCodes.contains(setting.getNotificationSettingId()))
        }
        // The settings are changed in place, so the response and the returned list hold the same
        // updated objects that go into the request.
        response.notificationSetting = notificationSettings
        return notificationSettings
    }

    private fun logPushStatus(response: UserAccountResponse?) {
        if (response != null) {
            // The tag comes from the server's stored opt-in flag, not from the device's current
            // notification state.
            if (response.isPushNotificationsOpted) {
                DebugLogger.logDebug("NotificationService", getString(R.string.notification_airship_on))
                UrbanAirshipTagUtils.applyTag("notifications_turned_on")
            } else {
                DebugLogger.logDebug("NotificationService", getString(R.string.notification_airship_off))
                UrbanAirshipTagUtils.applyTag("notifications_turned_off")
            }
        }
    }

    private fun clearPushSettings(response: UserAccountResponse): List<NotificationSetting> {
        val notificationSettings = response.notificationSetting
        for (setting in notificationSettings) {
            setting.setPush(false)
        }
        response.notificationSetting = notificationSettings
        return notificationSettings
    }

    private fun buildUpdateRequest(response: UserAccountResponse): UpdateNotificationSettingsRequest {
        val request = UpdateNotificationSettingsRequest()
        request.cardId = CardUtils.getSelectedCard().cardId
        // The request's opt-in flag and the choice of per-setting flags below both read the same
        // system switch, so the two agree.
        request.isPushNotificationsOpted = NotificationManagerCompat.from(application).areNotificationsEnabled()

        request.notificationSettings =
            if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled())
                applyPushSettings(response)
            else
                clearPushSettings(response)
        return request
    }

    private fun updateNotificationSettings(response: UserAccountResponse) {
        logPushStatus(response)
        // The save runs only when a mismatch is reported, so a profile that already matches causes
        // no write.
        if (CommonUtils.isPushOptInMismatched(response, applicationContext)) {
            ApiServiceProvider.getInstance(application).notificationHelper.saveNotificationSettings(
                buildUpdateRequest(response)
            ).blockingAwait()
        }
    }

    override fun onHandleWork(intent: Intent) {
        if (AppUtils.hasNetwork(application)) {
            subscribeToAccount()
        }
    }

    companion object {

        fun enqueue(context: Context, work: Intent) {
            // This is the job ID passed to enqueueWork, and JobIntentService expects the same ID
            // on every enqueue for this service class.
            enqueueWork(context, NotificationService::class.java, 99997, work)
        }
    }
}
