/*
 * Shows a loading screen until a Medallia feedback survey is ready, then hands off to
 * MedalliaManager. onCreate sets up the layout, sends a page view and observes the view model's
 * visible LiveData; a true value while resumed launches the form. The form's callbacks pick the
 * next step. A finished form closes the activity, an error swaps in the primary fragment, and an
 * unavailable form swaps in the secondary one.
 */
package com.raldevan.mobile.utils.medallia.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import analytics.MedalliaManager
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.UiStyleHelper
import com.raldevan.mobile.utils.medallia.viewmodels.FeedbackViewModel
import com.raldevan.mobile.utils.setGone
import fragment.PrimaryFeedbackFragment
import fragment.SecondaryFeedbackFragment

class FeedbackLoadingActivity : BaseInjectActivity(), AccountActionListener {
    private val screenTag = "FeedbackLoadingActivity"

    /**
     * viewModels() scopes this to the activity, so the same instance survives configuration
     * changes.
     */
    private val viewModel: FeedbackViewModel by viewModels()
    private fun finishScreen() {
        finish()
    }

    private fun showPrimaryScreen() {
        findViewById<ScrollView>(ViewIds.loadingScrollView)?.setGone()
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.layout_container,
            PrimaryFeedbackFragment(),
            getString(R.string.medallia)
        )
    }

    private fun showSecondaryScreen() {
        findViewById<ScrollView>(ViewIds.loadingScrollView)?.setGone()
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.layout_container,
            SecondaryFeedbackFragment(),
            getString(R.string.medallia)
        )
    }

    private fun observeSurveyReady() {
        viewModel.visible.observe(this) {
            // Only launch the survey while the screen is in front
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The comparison with true treats a null value like false, so only an explicit
                // true launches the form.
                if (it == true) launchSurvey()
            }
        }
    }

    private fun launchSurvey() {
        if (!isDestroyed) {
            MedalliaManager
                .showFeedbackForm(object : MedalliaManager.FormCallback {
                    override fun onFormShown() {
                        // This is tracked as a separate page from the loading screen, with the
                        // feedback sub-category and page name.
                        trackPageView(
                            getString(R.string.sub_category_medallia_feedback),
                            getString(R.string.page_name_medallia_feedback)
                        )
                    }

                    override fun onFormFinished() {
                        finishScreen()
                    }

                    override fun onFormError() {
                        showPrimaryScreen()
                    }

                    override fun onFormUnavailable() {
                        showSecondaryScreen()
                    }
                })
        }
    }

    private fun trackPageView(subCategory: String, pageName: String) {
        // The category and the two lower sub-category levels are fixed strings. Only the
        // sub-category and the page name differ between the loading screen and the form.
        AnalyticsTracker.trackPageView(
            applicationContext,
            getString(R.string.category),
            subCategory,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            pageName
        )
    }

    private fun applyStatusBarColor(colorRes: Int) {
        if (window != null) {
            // The colour int is ARGB, so alpha is part of the hex, for example 0xFF112233 becomes
            // "#ff112233". Leading zeros are kept, so a colour with zero alpha still gives 8
            // digits.
            UiStyleHelper.applyStatusBar(
                this,
                UiStyleHelper.getColorResourceHex(colorRes, this),
                true
            )
        }
    }

    override fun onDismiss() {

    }

    /**
     * Back finishes the activity directly instead of using the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onAccountAction() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medallia_feedback_loading)
        // This locks the screen to portrait, letting the sensor choose between upright and
        // upside-down portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        applyStatusBarColor(R.color.default_background_color_f5)
        findViewById<View>(ViewIds.initialView)?.setGone()
        trackPageView(
            getString(R.string.sub_category_feedback_loading),
            getString(R.string.page_name_feedback_loading)
        )
        // Observation starts last, after the layout exists, so the show methods can find the
        // loading view and the container when the form reports back.
        observeSurveyReady()
    }
}
