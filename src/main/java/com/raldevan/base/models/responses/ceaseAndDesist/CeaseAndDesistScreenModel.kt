/*
 * Holds two optional screen text blocks read from the JSON keys shown; either one is null when its
 * key is absent.
 */
package com.raldevan.base.models.responses.ceaseAndDesist

import com.google.gson.annotations.SerializedName

data class CeaseAndDesistScreenModel(
    @SerializedName("resume_notification_screen")
    val resumeNotificationScreen: ScreenDetails?,
    @SerializedName("attorney_off_screen")
    val attorneyOffScreen: ScreenDetails?
)
