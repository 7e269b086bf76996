package callbacks2

import android.content.Intent

/**
 * Callback receiving a nullable Intent with an availability flag, dismissal, and nullable status
 * text.
 */
interface IntentCallback {
    fun onIntentReady(intent: Intent?, isAppStoreAvailable: Boolean)
    fun onDismissRequested()
    fun onMessageReceived(ussdStatus: String?)
}
