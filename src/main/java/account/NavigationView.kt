/*
 * Declares the navigation callbacks for a screen host: opening screens by name and tag, popping
 * them, reacting to back stack changes, selecting tabs and reporting errors as snackbars.
 */
package account

import androidx.fragment.app.FragmentManager
import app.dialog3.ConfirmationDialogModel

interface NavigationView {
    fun getFragmentHost(): ConfirmationDialogModel

    fun popScreen()

    fun showScreenTitle(title: String)

    fun openScreen(screen: String, tag: String)

    fun onBackStackChanged(manager: FragmentManager.BackStackEntry?)

    fun selectTab(position: Int)

    fun showErrorSnackBar(view: SnackBarView, e: Throwable)
}
