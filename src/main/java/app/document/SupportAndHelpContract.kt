package app.document

import android.app.Application
import android.content.Intent

/**
 * Reads the "navigation_title" extra of the launch intent and tells the view which page to show.
 */
interface SupportAndHelpContract {

    // Handle launch intent
    fun handleIntent(application: Application, intent: Intent?)
}
