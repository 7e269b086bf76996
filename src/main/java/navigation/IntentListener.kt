/*
 * Callback that receives an Intent once one has been fetched.
 */
package navigation

import android.content.Intent

interface IntentListener {
    fun onIntentFetched(intent: Intent)
}
