/*
 * Checks the Play in-app update service for an available update, keeps its info, and lets the
 * caller start and finish the update flow. initUpdater registers this object as the install-state
 * listener and then asks for update info; install status codes go to onStateUpdateChange. When an
 * update exists, appUpdaterView.onDecline is called and startUpdateFlow can later launch it
 * through the result launcher. With no update, or if the query fails, onAccept is called and the
 * listener is removed.
 */
package com.raldevan.mobile.utils

import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

/**
 * Class to handle in-app updates.
 * Checks the update availability with [appUpdateManager] and keeps the update info
 * to start the update flow later with [startUpdateFlow].
 *
 * [appUpdateManager] The in-app update manager object [AppUpdateManager]
 * */
class InAppUpdater(
  private val appUpdateManager: AppUpdateManager,
  private val onStateUpdateChange: (Int) -> Unit,
  private val appUpdaterView: ActionCallback,
  private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
) : InstallStateUpdatedListener {

  /**
   * Set only when the check finds an update; while it is null, startUpdateFlow does nothing.
   */
  private var appUpdateInfo: AppUpdateInfo? = null

  override fun onStateUpdate(installState: InstallState) {
    onStateUpdateChange(installState.installStatus())
  }

  /**
   * Registration comes before the check because the check's no-update and failure paths unregister
   * this listener.
   */
  fun initUpdater() {
    registerListener()
    checkForUpdate()
  }

  fun unregisterListener() {
    appUpdateManager.unregisterListener(this)
  }

  private fun registerListener() {
    appUpdateManager.registerListener(this)
  }

  fun completeUpdate() {
    appUpdateManager.completeUpdate()
  }


  fun startUpdateFlow() {
    appUpdateInfo?.let {
      appUpdateManager.startUpdateFlowForResult(it, activityResultLauncher, AppUpdateOptions.defaultOptions(0))
    }
  }

  private fun checkForUpdate() {
    // appUpdateInfo is requested twice; success and failure are handled on separate tasks.
    appUpdateManager.appUpdateInfo
        .addOnSuccessListener { task2: AppUpdateInfo ->
          CrashLogger.logFormatted(
              "InAppUpdateUtils",
              "checkUpdateAvailableSuccess",
              0L, "Is Update Available :- ${task2.updateAvailability()}"
          )
          // 2 marks an available update
          if (2 == task2.updateAvailability()) {
            // Kept so that a later startUpdateFlow can launch this update; the caller learns of it
            // through onDecline.
            appUpdateInfo = task2
            appUpdaterView.onDecline()
            Log.e("AppUpdateSuccess", (task2.availableVersionCode()).toString())
          } else {
            appUpdaterView.onAccept()
            // With no update available, install state changes are no longer listened for.
            unregisterListener()
          }

        }
    appUpdateManager.appUpdateInfo
        .addOnFailureListener { exception ->
          Log.e("AppUpdateFailed", exception.localizedMessage ?: "")
          CrashLogger.logFormatted(
              "InAppUpdateUtils",
              "checkUpdateAvailableFailure",
              0L, "Is Update Available :- ${exception.localizedMessage}"
          )
          // On failure the caller goes on as if no update were available.
          appUpdaterView.onAccept()
          unregisterListener()
        }
  }

  interface AppUpdateListener {
    fun onUpdateReady()

    fun onUpdateFailed()

    fun onUpdateStarted()
  }

  companion object
}
