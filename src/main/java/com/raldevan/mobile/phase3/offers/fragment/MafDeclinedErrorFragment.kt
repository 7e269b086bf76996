/*
 * Shows a fixed decline-error screen and ties it to the host when the host is an
 * AddAuthorizedUserActivity. When the view is created, and again on every resume, it switches off
 * the host's loading state and progress bar and recolours the toolbar. The title is then focused
 * and announced for accessibility, and a tap on the action text pops back through the host. When
 * the view is destroyed, it hides the loading indicator of a visible PendingActionFragment and
 * empties the view cache, which stores id lookups against the current view.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView

import app.logging.DebugLogger
import app.ui.base2.BaseWebFragment

class MafDeclinedErrorFragment : BaseWebFragment() {

    companion object {
        fun newInstance(): MafDeclinedErrorFragment = MafDeclinedErrorFragment()
    }

    private var rootView: View? = null

    // Views already looked up by id, kept until the view is destroyed
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * If there is no view or no matching id, this returns null and stores nothing, so a later call
     * tries the lookup again.
     */
    override fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.fragment_maf_decline_error,
            container,
            false
        )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // An IllegalStateException from the host lookup is only logged, so teardown still reaches
        // the cache clear.
        val host = hostActivity
        if (host is AddAuthorizedUserActivity) {
            try {
                val currentFragment = host.currentVisibleFragment
                if (currentFragment is PendingActionFragment) {
                    currentFragment.hideLoadingIndicator()
                }
            } catch (e: IllegalStateException) {
                DebugLogger.logInfo(
                    "MAFDeclinedErrorFragment",
                    e.message
                )
            }
        }
        // Cleared so that lookups against the next view don't return views from the destroyed one.
        clearViewCache()
    }

    private fun applyActivityStyle() {
        val host = hostActivity
        if (host is AddAuthorizedUserActivity) {
            val activity = host
            activity.apply {
                setFragmentLoading(false)
                setProgressVisibility(View.GONE)
                setToolbarColorIfAlive(R.color.default_background_color_f5)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        applyActivityStyle()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyActivityStyle()
        // The title may be absent and is then skipped, but the action text is expected to be
        // present.
        val prompt = findCachedView(
            ViewIds.titleText
        ) as OpenSansTextView?
        if (prompt != null) {
            AccessibilityUtils.focusAndAnnounceAlt(prompt)
        }
        (findCachedView(
            ViewIds.actionText
        ) as OpenSansTextView).setOnClickListener { onActionClicked(it) }
    }

    /**
     * With any other host, the click does nothing.
     */
    private fun onActionClicked(v: View) {
        val host = hostActivity
        if (host is AddAuthorizedUserActivity) {
            host.popAuthDetail()
        }
    }
}
