package app.dialog

import android.os.Bundle

/**
 * Picks the web screen's content from the navigation value in its extras.
 */
interface WebNavigationContract {
    fun handleNavigation(data: Bundle?)
}
