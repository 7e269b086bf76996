/*
 * Shows a sweepstakes entry confirmation whose message comes from the entry_confirmed string
 * passed through AppUtils.parseHtml. The finish button calls showAlertDialog with five category
 * and page-name strings and then finishes the host activity. Views are read through a per-fragment
 * cache that onDestroyView clears.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class SweepstakesEntryConfirmationFragment : BaseWebFragment() {
    private val viewCache = mutableMapOf<Int, View?>()
    override fun findCachedView(i1: Int): View? {
        // getOrPut stores the result, but a null result is looked up again on the next call rather
        // than kept.
        return viewCache.getOrPut(i1) { view?.findViewById(i1) }
    }

    /**
     * Clears the views cached for the destroyed view hierarchy.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.confirmation_sweep_stakes_entry, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super.onDestroyView stops the next view hierarchy from getting views
        // cached for this one.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The text is set only once, when the view is created.
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ViewIds.entryConfirmedText) as OpenSansTextView).text =
            AppUtils.parseHtml(getString(R.string.entry_confirmed))

        (findCachedView(ViewIds.finishButton) as Button).setOnClickListener { clickedView ->
            ClickTracer.onClickStart(clickedView)
            try {
                // The five strings are the category, sub-category, sub-sub-category, an empty
                // fourth level and the page name.
                showAlertDialog(
                    getString(R.string.category),
                    getString(R.string.sub_category_mobile_app_sweepstakes_entry),
                    getString(R.string.sub_subcategory_mobile_app_sweepstakes_entry_confirmation),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.page_name_mobile_app_sweepstakes_entry_confirmation)
                )
                // finish is called right after showAlertDialog returns, and it does nothing if the
                // fragment is already detached.
                activity?.finish()
            } finally {
                ClickTracer.onClickEnd()
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of [SweepstakesEntryConfirmationFragment] with the bundle.
         *
         * @param bundle the bundle to be added for the arguments.
         */
        fun newInstance(bundle: Bundle): SweepstakesEntryConfirmationFragment {
            // Unlike the other confirmation fragments, this one takes a non-null bundle.
            return SweepstakesEntryConfirmationFragment().apply {
                arguments = bundle
            }
        }
    }
}
