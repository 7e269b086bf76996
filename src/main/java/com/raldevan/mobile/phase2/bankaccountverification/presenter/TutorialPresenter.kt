/*
 * Reads the tutorial image, heading, subheading and animation flag from a bundle and passes them
 * to the view's showResult.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import android.os.Bundle
import app.contract.ResultView
import app.contract.StateRestorer
import com.raldevan.mobile.phase2.base.ParentPresenter

class TutorialPresenter(
        application: Application,
        private val view: ResultView
) : ParentPresenter(application), StateRestorer {
    override fun restoreState(bundle: Bundle?) {
        val imageId = bundle?.getInt("tutorial_image")
        val heading = bundle?.getString("heading")
        val subheading = bundle?.getString("sub_heading")
        val animate = bundle?.getBoolean("show_tutorial_animation")
        // getBoolean defaults to false, so the flag is null only for a null bundle, and showResult
        // is skipped only then; the heading and subheading may still be null.
        if (animate != null) {
            view.showResult(animate, imageId, heading, subheading)
        }
    }
}
