/*
 * Presenter that reads a navigation code from a Bundle and forwards it to the view. Code 2 calls
 * onConfirm, code 3 calls onCancel4, and any other code is logged.
 */
package app.web

import android.app.Application
import android.os.Bundle
import app.dialog.DialogActionListener
import app.dialog.WebNavigationContract
import app.logging.DebugLogger
import com.raldevan.mobile.phase2.base.ParentPresenter

class WebActivityPresenter(application: Application, private val view: DialogActionListener) :
        ParentPresenter(application),
    WebNavigationContract {

    override fun handleNavigation(data: Bundle?) {
        if (data != null) {
            // getInt yields 0 when the key is absent, and 0 reaches the else branch, which only
            // logs.
            val navigationType = data.getInt("WEB_ACTIVITY_NAVIGATION_FRAGMENT")
            when {
                navigationType == 2                   -> view.onConfirm()
                navigationType == 3               -> view.onCancel4()
                else                                ->  DebugLogger.logInfo(tag,  "Incorrect key $navigationType")
            }
        }
    }

    /**
     * Although declared after handleNavigation, it is set during construction, so it is ready
     * before any call.
     */
    private val tag = "WebActivityPresenter"
}
