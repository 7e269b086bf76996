/*
 * A view contract that opens an intent or ends the current flow.
 */
package app.cards.overview

import android.content.Intent
import com.raldevan.mobile.phase2.base.VoidCallback

interface IntentResultView:VoidCallback{
    fun finishFlow()
    fun openIntent(intent: Intent)
}
