/*
 * Chooses the password screen's title from the integer "from" extra and passes it to the view
 * through onMessage. Each call to handleIntent produces at most one message.
 */
package com.raldevan.mobile.phase2.forcepasswordupdate.presenter

import android.app.Application
import android.content.Intent
import com.raldevan.mobile.R
import app.intent.IntentHandler
import app.ui.base.MessageCallback
import app.logging.DebugLogger

class ForcePasswordUpdatePresenter(
        private val view: MessageCallback,
        private val application: Application
) : IntentHandler {

    private val logTag = "ForcePasswordUpdateActivityPresenter"

    override fun handleIntent(intent: Intent) {
        // A missing extra reads as -1. For example, 2 sends the password-change-required text. Any
        // value other than 1 or 2 is only logged, so the view keeps its empty title.
        when (intent.getIntExtra("from", -1)) {
            1 -> {
                view.onMessage(application.getString(R.string.forgot_username_and_or_password))
            }

            2 -> {
                view.onMessage(application.getString(R.string.password_change_required))
            }

            else         -> {
                DebugLogger.logInfo(logTag, "Key missing ")
            }
        }
    }
}
