/*
 * View contract for finishing a flow or handling a possibly null result Intent.
 */
package app.reinstate.contract

import android.content.Intent
import com.raldevan.mobile.phase2.base.VoidCallback

interface IntentResultView : VoidCallback {

    // Finish flow
    fun finishFlow()

    // Handle intent
    fun handleIntentResult(data: Intent?)
}
