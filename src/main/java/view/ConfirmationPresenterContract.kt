package view

import android.content.Intent

/**
 * Presenter of the confirmation screen: reads the navigation code from the intent that opened
 * the screen and tells the view which confirmation to show.
 */
interface ConfirmationPresenterContract {
    fun handleNavigation(intent: Intent?)
}
