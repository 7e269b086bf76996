/*
 * Records a yes or no choice about fingerprint in the FINGER_PRINT_ENABLED preference and closes
 * the host activity. onViewCreated fills the inflated layout's title, description, image and
 * button text through the view cache. It then calls the base class's showAlertDialog with the
 * touch ID strings and wires the allow button and the skip text. Allow also tracks an analytics
 * action, and both answers finish the activity with RESULT_OK. The cache is filled lazily from the
 * fragment's root view and emptied in onDestroyView.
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
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView
import app.logging.AppPreferences
import tracing.ClickTracer

class FingerPrintConfirmationFragment : BaseWebFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frament_quick_view_confirmation_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after super.onViewCreated, when the fragment's view exists; each cast
        // throws if its id is missing from the layout.
        bindFingerPrintViews()
        // Both listeners share this one empty Intent. Because both answers return RESULT_OK with
        // it, the choice itself is recorded only in the preference.
        val intent = Intent()
        setupHeader()
        (findCachedView(ViewIds.btn_allow) as Button).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                allowFingerPrint(intent)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        (findCachedView(ViewIds.tv_skip) as OpenSansTextView).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                skipFingerPrint(intent)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun allowFingerPrint(intent: Intent) {
        enableFingerPrint(intent)
    }

    private fun skipFingerPrint(intent: Intent) {
        AppPreferences.putBoolean2("FINGER_PRINT_ENABLED", false)
        finishWithResult(Activity.RESULT_OK, intent)
    }

    private fun setupHeader() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_subcategory_touch_id),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_subcategory_touch_id)
        )
    }

    private fun enableFingerPrint(intent: Intent) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_touch_id),
            getString(R.string.sub_subcategory_touch_id_allow),
            getString(R.string.empty)
        )
        AppPreferences.putBoolean2("FINGER_PRINT_ENABLED", true)
        finishWithResult(Activity.RESULT_OK, intent)
    }

    /**
     * Maps view ids to views found under the fragment's current root view.
     */
    private var viewCache20: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        viewCache20.clear()
    }

    override fun findCachedView(id: Int): View? {
        return viewCache20.getOrPut(id) {
            // While view is null, before onCreateView returns or after the view is destroyed, this
            // returns null and caches nothing.
            view?.findViewById(id) ?: return null
        }
    }

    companion object {
        /**
         * The extras become the fragment's arguments unchanged, and may be null.
         */
        fun newInstance(extras: Bundle?) =
                FingerPrintConfirmationFragment().apply {
                    arguments = extras
                }
    }
    fun bindFingerPrintViews(){
        (findCachedView(ViewIds.tv_title) as OpenSansTextView).text = getString(R.string.finger_print_title)
        (findCachedView(ViewIds.tv_description) as OpenSansTextView).text = getString(R.string.finger_print_description)
        (findCachedView(ViewIds.iv_prime_image) as ImageView).setImageResource(R.drawable.finger_print_prime_image)
        (findCachedView(ViewIds.btn_allow) as Button).text = getString(R.string.finger_print_allow)
    }
    fun finishWithResult(resultCode: Int, data: Intent) {
        // If the fragment is no longer attached, activity is null and no result is set.
        activity?.apply {
            setResult(resultCode, data)
            finish()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache after the view is destroyed keeps stale views from being returned
        // when the fragment creates a new view.
        clearViewCache()
    }
}
