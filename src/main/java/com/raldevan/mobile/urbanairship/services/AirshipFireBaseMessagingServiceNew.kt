package com.raldevan.mobile.urbanairship.services

import android.content.Context
import app.logging.DebugLogger
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.urbanairship.push.PushMessage
import com.urbanairship.push.PushProviderBridge
import com.urbanairship.push.fcm.FcmPushProvider

/**
 * [AirshipFireBaseMessagingServiceNew] builds a [PushMessage] from the FCM data payload
 * and forwards it to [PushProviderBridge]. The service ignores any data in the
 * [com.google.firebase.messaging.RemoteMessage.Notification] key.
 */
 class AirshipFireBaseMessagingServiceNew : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        DebugLogger.logDebug("AirshipMessagingService", "message $message")
        forwardMessage(applicationContext, message)
    }

    override fun onNewToken(token: String) {
        // The base implementation runs first. Airship then refreshes its registration itself; the
        // new token is not passed along.
        super.onNewToken(token)
        forwardNewToken(applicationContext)
    }

    companion object {

        /**
         * Forwards the FCM [RemoteMessage] to the Urban Airship [PushProviderBridge].
         *
         * @param context The application context.
         * @param message The FCM [RemoteMessage].
         */
        fun forwardMessage(context: Context?, message: RemoteMessage) {
            // With a null context the message is dropped without any log.
            if (context != null) {
                val provider = PushProviderBridge.processPush(FcmPushProvider::class.java,
                        PushMessage(message.data))
                // executeSync processes the push on the calling thread. onMessageReceived is
                // called off the main thread, so blocking here does not stall the UI.
                provider.executeSync(context)
            }
        }

        /**
         * Requests a registration update from the Urban Airship [PushProviderBridge].
         *
         * @param context The application context.
         */
        fun forwardNewToken(context: Context?) {
            if (context != null) {
                // A null context means no registration update is requested.
                PushProviderBridge.requestRegistrationUpdate(context)
            }
        }
    }
}
