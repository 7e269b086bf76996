/*
 * Shows a setup confirmation screen whose title and description are supplied by a
 * SetupConfirmationPresenter held as a StartView. onViewCreated creates the presenter and gives it
 * the fragment arguments before it wires the close button and the link text. The presenter calls
 * back into openUrl to fill the texts and into openScreen to return an OK result. Views come from
 * a per-fragment cache that onDestroyView clears.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.views.OpenSansTextView
import app.confirmation2.SetupConfirmationPresenter
import tracing.ClickTracer
import view.NavigationView
import view.StartView

class SetupConfirmationFragment : BaseWebFragment(), NavigationView {
    private val viewCache = mutableMapOf<Int, View?>()
    override fun findCachedView(i1: Int): View? {
        // A null lookup is not kept by getOrPut, so a missing view is searched for again on the
        // next call.
        return viewCache.getOrPut(i1) { view?.findViewById(i1) }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private lateinit var presenter: StartView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_setup_confirmation_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops cached views of a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViewCache()
    }

    override fun openUrl(
        title: String,
        description: String
    ) {
        // The title is only set when the host is a ConfirmationScreenActivity; with any other host
        // only the description changes.
        if (activity is ConfirmationScreenActivity) {
            (activity as ConfirmationScreenActivity).setScreenTitle(title)
        }
        (findCachedView(ViewIds.setupDescription) as OpenSansTextView).text = description
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = SetupConfirmationPresenter(app, this)
        // restoreState receives the arguments as they are, which is null when newInstance was
        // given a null bundle.
        presenter.restoreState(arguments)
        (findCachedView(ViewIds.closeButton) as Button).setOnClickListener { clickedView ->
            ClickTracer.onClickStart(clickedView)
            try {
                // The close button finishes the host with no result set, unlike openScreen.
                closeHost()
            } finally {
                ClickTracer.onClickEnd()
            }
        }
        (findCachedView(ViewIds.setupLinkText) as OpenSansTextView).setOnClickListener { clickedView ->
            ClickTracer.onClickStart(clickedView)
            try {
                notifyPresenter()
            } finally {
                ClickTracer.onClickEnd()
            }
        }
    }

    private fun notifyPresenter() {
        // The link text only forwards to the presenter; whatever follows comes back through
        // openUrl or openScreen.
        presenter.onAccountAccessRequest()
    }

    private fun closeHost() {
        // Throws if the fragment is no longer attached to an activity.
        activity!!.finish()
    }

    /**
     * Returns the [intent] to the parent activity as a successful result and closes it.
     *
     * @param intent an [Intent] to be passed back to parent activity.
     */
    override fun openScreen(intent: Intent) {
        // The result is set before finish so the caller receives RESULT_OK with the intent; this
        // also throws if detached.
        activity!!.apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        /**
         * Creates a new instance of [SetupConfirmationFragment] with the bundle.
         *
         * @param bundle the bundle to be added for the arguments.
         */
        fun newInstance(bundle: Bundle?): SetupConfirmationFragment {
            return SetupConfirmationFragment().apply {
                arguments = bundle
            }
        }
    }
}
