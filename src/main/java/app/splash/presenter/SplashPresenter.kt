/*
 * Drives a splash view through ContactActionsView callbacks, deciding what the view shows from
 * stored preferences, keychain values and the sign-in state. On construction it opens the keychain
 * and, if the app is already signed in, turns off the quick view and fingerprint preferences. It
 * then starts listening to the event bus. isEditing is the shared test behind showEditor and the
 * quick-view step. Integer events then trigger view updates or an error screen.
 */
package app.splash.presenter

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import app.contacts.ContactActionsView
import app.contacts.ContactView
import keychain.AppKeyChain
import app.logging.AppPreferences
import app.logging.EventBus
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorHandler
import com.raldevan.mobile.phase2.error.model.ErrorListener
import com.raldevan.mobile.phase2.error.model.ErrorModel

class SplashPresenter(
    application: Application,
    val view: ContactView
) : ParentPresenter(application), ContactActionsView {

    private val appConfig: AppKeyChain

    init {
        appConfig = AppKeyChain.Builder()
            .configure()
            .setName("credit_one_mobile")
            .build()
        if (getVelleVelApp()?.isSignedIn == true) {
            AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false)
            AppPreferences.putBoolean("FINGER_PRINT_ENABLED", false)
        }
        // Subscribes after appConfig is built, because event 7 reaches isEditing, which reads the
        // keychain.
        subscribeToEvents()
    }

    /**
     * Returns null if the application is not VelleVel, and the caller's == true check then treats
     * that as not signed in.
     */
    private fun getVelleVelApp(): VelleVel? {
        val app = application
        return if (app is VelleVel) {
            app
        } else {
            null
        }
    }

    override fun showEditor() {
        if (isEditing()) {
            view.hideProgress()
        } else {
            view.clearSelection()
        }
    }

    /**
     * A stored USER_NAME leads to the empty state or the error, depending on isSelectable; without
     * one the view shows progress.
     */
    override fun hideEditor() {
        if (AppPreferences.getString("USER_NAME") != null) {
            if (view.isSelectable()) {
                view.showEmptyState()
            } else {
                view.showError()
            }
        } else {
            view.showProgress()
        }
    }

    /**
     * True only if quick view is on, the app is not signed in, and the keychain holds a non-empty
     * EMAIL.
     */
    override fun isEditing(): Boolean {
        return AppPreferences.getBoolean("QUICK_VIEW_ENABLED") &&
                !(application as VelleVel).isSignedIn &&
                !TextUtils.isEmpty(appConfig.getString("EMAIL"))
    }

    private fun navigateIfQuickView() {
        if (isEditing()) {
            view.hideEmptyState()
        }
    }

    private fun navigateAfterRefresh() {
        view.clearSelection()
        if (view.isEnabled()) {
            view.showError()
        }
    }

    /**
     * Registers a listener with ErrorHandler. When the listener is called, an intent to
     * ErrorScreenActivity carries the navigation target and the error model as extras, and the
     * view starts it.
     */
    private fun showErrorScreen() {
        ErrorHandler.notifyGenericError(object :
            ErrorListener {
            override fun onError(
                navigationTarget: Int,
                errorModel: ErrorModel
            ) {
                val view: ContactView = this@SplashPresenter.view
                val intent = Intent(
                    application,
                    ErrorScreenActivity::class.java
                )
                intent.putExtra("error_navigation_to", navigationTarget)
                intent.putExtra("KEY_ERROR_OBJECT", errorModel)
                view.startActivity(intent)
            }
        })
    }

    /**
     * Any event type is observed. Non-Int events become null and fall to the empty else, as do
     * integers other than 7, 9 and 11. Events 9 and 11 share the same handler.
     */
    private fun subscribeToEvents() {
        addDisposable(
            EventBus.observe(Any::class.java)
                .subscribe { event ->
                    when (event as? Int) {
                        7 -> {
                            navigateIfQuickView()
                            showErrorScreen()
                        }
                        9 -> navigateAfterRefresh()
                        11 -> navigateAfterRefresh()
                        else -> {
                        }
                    }
                })
    }
}
