/*
 * Declares a single entry point for acting on an Android Intent.
 */
package app.intent

import android.content.Intent

interface IntentHandler {
    fun handleIntent(intent: Intent)
}
