/*
 * Chooses which error screen to show from an integer extra of the incoming intent.
 */
package errorscreen

import android.content.Intent
import app.logging.DebugLogger
import errorcontract.ErrorScreenContract
import errorcontract.ErrorScreenView

class ErrorScreenActivityPresenter(
    private val view: ErrorScreenView
) : ErrorScreenContract {

    private val tag = "ErrorScreenActivityPresenter"

    override fun handleIntent(intent: Intent?) {
        intent?.let {
            // A missing extra reads as 0 and shows the update-required screen; a null intent shows
            // nothing, and unknown keys are only logged.
            val navigationKey = it.getIntExtra("error_navigation_to", 0)
            when (navigationKey) {
                0 -> {
                    view.showUpdateRequiredScreen()
                }
                1 -> {
                    view.showNoNetworkScreen()
                }
                2 -> {
                    view.showServerErrorScreen()
                }
                else -> {
                    DebugLogger.logInfo(tag, "Invalid Key $navigationKey")
                }
            }
        }

    }
}
