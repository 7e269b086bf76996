/*
 * Shows a priming screen that asks the user to turn on push notifications. It reuses a
 * confirmation layout and rewrites its title, question, image and button text in bindContent.
 * Allow opens the system notification settings for this app, logs an analytics action and finishes
 * the host activity. Skip finishes the host and logs a different action. Both paths return
 * RESULT_OK with the same empty Intent created in onViewCreated, and the screen state is logged
 * once from onCreateView.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.views.OpenSansTextView

class PushNotificationPrimeFragment : BaseWebFragment() {

    /* --------------------------------------------------------------------- */
    /*  Private fields                                                       */
    /* --------------------------------------------------------------------- */

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Request code passed with the notification settings intent.
     */
    private val requestCode = 0x0003

    /* --------------------------------------------------------------------- */
    /*  View cache                                                           */
    /* --------------------------------------------------------------------- */

    override fun clearViewCache() = viewCache.clear()

    /**
     * Returns a cached view, or finds it in the current view and stores only non-null results. It
     * yields null once the view is destroyed.
     */
    override fun findCachedView(id: Int): View? =
        viewCache.getOrElse(id) {
            view?.findViewById<View?>(id)?.also { viewCache[id] = it }
        }

    /* --------------------------------------------------------------------- */
    /*  Fragment lifecycle                                                   */
    /* --------------------------------------------------------------------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is bound before the click listeners are set, and both steps need the view that
        // was just created.
        bindContent()

        // One shared result intent, with no extras, is returned by both the allow and skip paths.
        val intent = Intent()
        (findCachedView(R.id.fragment_button_allow) as Button)
            .setOnClickListener { handleAllowClick(intent, it) }
        (findCachedView(R.id.card_action_skip) as OpenSansTextView)
            .setOnClickListener { handleSkipClick(intent, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tracks the page view each time a view is created, so returning to the screen logs it
        // again.
        AnalyticsTracker.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_push_notification_priming),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.page_name_push_notification_priming)
        )
        // The layout is shared with a confirmation screen; bindContent overwrites its texts and
        // image for this screen.
        return inflater.inflate(
            R.layout.frament_quick_view_confirmation_new,
            container,
            false
        )
    }

    /**
     * Clearing the cache keeps stale views from a destroyed hierarchy out of later lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /* --------------------------------------------------------------------- */
    /*  Helpers                                                              */
    /* --------------------------------------------------------------------- */

    fun bindContent() {
        (findCachedView(R.id.title_confirmation_congrats) as OpenSansTextView).text =
            getString(R.string.push_notification_title)
        (findCachedView(R.id.title_confirmation_question) as OpenSansTextView).text =
            getString(R.string.push_notification_description)
        (findCachedView(R.id.imageContainer) as ImageView)
            .setImageResource(R.drawable.push_notification_prime_screen)
        (findCachedView(R.id.fragment_button_allow) as Button).text =
            getString(R.string.push_notification_allow)
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    fun setResultAndFinish(resultCode: Int, intent: Intent) {
        activity?.let {
            it.setResult(resultCode, intent)
            it.finish()
        }
    }

    /**
     * Every action is logged under the same priming sub-category, with an empty string as the last
     * value.
     */
    private fun trackEvent(event: String) =
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_push_notification_prime),
            event,
            getString(R.string.empty)
        )

    companion object {
        // Stores args as the fragment arguments so the framework keeps them if the fragment is
        // recreated.
        fun newInstance(args: Bundle?) = PushNotificationPrimeFragment().apply {
            arguments = args
        }
    }

    /* --------------------------------------------------------------------- */
    /*  Click handlers                                                       */
    /* --------------------------------------------------------------------- */

    @Suppress("UNUSED_PARAMETER")
    private fun handleAllowClick(resultIntent: Intent, view: View) {
        // Builds the notification settings intent from this app's package name.
        val settingsIntent =
            CommonUtils.createNotificationSettingsIntent(requireActivity().packageName)
        startActivityForResult(settingsIntent, requestCode)
        // The custom slide animation is applied to the transition into the settings screen.
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        trackEvent(getString(R.string.sub_subcategory_activated_push))
        // The host is finished right after settings open, so the user comes back to the screen
        // that launched this one.
        setResultAndFinish(Activity.RESULT_OK, resultIntent)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleSkipClick(resultIntent: Intent, view: View) {
        // Skip returns the same RESULT_OK as allow, so the caller cannot tell the two apart from
        // the result code; only the analytics event differs.
        setResultAndFinish(Activity.RESULT_OK, resultIntent)
        trackEvent(getString(R.string.sub_subcategory_clicked_skip))
    }
}
