/*
 * Restores a SetupConfirmationModel from the saved bundle and passes its title and description to
 * the view's openUrl. An account access request goes back to the caller as a result intent.
 */
package app.confirmation2

import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.item.SetupConfirmationModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import view.NavigationView
import view.StartView

class SetupConfirmationPresenter(
    application: Application,
    private val view: NavigationView
) : ParentPresenter(application), StartView {

    private fun showConfirmation(setupConfirmationModel: SetupConfirmationModel) {
        view.openUrl(setupConfirmationModel.title, setupConfirmationModel.description)
    }

    override fun onAccountAccessRequest() {
        val resultIntent = Intent()
        resultIntent.putExtra("SETUP_CONFIRMATION_RESULT", "SETUP_ACCOUNT_ACCESS_REQUEST")
        view.openScreen(resultIntent)
    }

    override fun restoreState(savedState: Bundle?) {
        // A null bundle throws here. A bundle without the model shows nothing.
        if (savedState!!.get("SETUP_CONFIRMATION_MODEL") != null) {
            showConfirmation(savedState.get("SETUP_CONFIRMATION_MODEL") as SetupConfirmationModel)
        }
    }
}
