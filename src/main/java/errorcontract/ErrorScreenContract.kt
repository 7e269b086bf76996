package errorcontract

import android.content.Intent

/**
 * Presenter side of the error screen: reads which error page the intent asks for.
 */
interface ErrorScreenContract {
    fun handleIntent(intent: Intent?)
}
