/*
 * Maps the integer "from" extra of the launch intent to the section the view shows and the toolbar
 * title it gets. handleIntent must run first: it stores the intent that handleBundle reads later,
 * and handleBundle called before it throws because the lateinit intent is unset. handleIntent
 * opens the first screen, and handleBundle picks the next one when a fragment hands a bundle back.
 * A missing or unknown value only logs.
 */
package com.raldevan.mobile.phase2.resendtempcode.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.BasePresenter
import contracts.ActivityBundleView
import contracts.BundleActionView
import app.logging.DebugLogger

class RequestTempCodeActivityPresenter(app: Application, private val view: BundleActionView): BasePresenter(app), ActivityBundleView {

    private val logTag = "RequestTempCodeActivityPresenter"
    /**
     * getIntExtra returns this when "from" is absent, which sends the call to the logging else
     * branch.
     */
    private val defaultFrom = -1
    private lateinit var intent: Intent

    override fun handleBundle(bundle: Bundle?) {
        val launchedFrom = intent.getIntExtra("from", defaultFrom)
        // Example: from=2 opened the second section in handleIntent, and a returned bundle now
        // opens the first section with that bundle. from=1 instead reuses the original intent
        // extras and sets the title again, and from=4 reopens the third section.
        when (launchedFrom) {
            1 -> {
                view.showFirstSection(intent.extras!!)
                view.showMessage(getString(R.string.title_setup_account_access))
            }
            2 -> {
                view.showFirstSection(bundle)
            }
            3 -> {
                view.showFirstSection(bundle)
            }
            4 -> {
                view.showThirdSection(bundle)
            }
            else -> {
                DebugLogger.logInfo(logTag, "Key missing $intent")
            }
        }
    }

    override fun handleIntent(intent: Intent?) {
        // A null intent throws NullPointerException here; the stored intent is what handleBundle
        // reads later.
        this.intent = intent!!
        // 1 and 2 come from setting up account access, 3 and 4 from a forgotten username or password
        val launchedFrom = intent.getIntExtra("from", defaultFrom)
        // Example: from=3 shows the second section with all the intent extras and the forgotten
        // username or password title.
        when (launchedFrom) {
            1 -> {
                view.showThirdSection(intent.extras!!)
                view.showMessage(getString(R.string.title_setup_account_access))
            }
            2 -> {
                view.showSecondSection(intent.extras!!)
                view.showMessage(getString(R.string.title_setup_account_access))
            }
            3 -> {
                view.showSecondSection(intent.extras!!)
                view.showMessage(getString(R.string.forgot_username_and_or_password))
            }
            4 -> {
                view.showThirdSection(intent.extras!!)
                view.showMessage(getString(R.string.forgot_username_and_or_password))
            }
            else -> {
                DebugLogger.logInfo(logTag, "Key missing $intent")
            }
        }
    }
}
