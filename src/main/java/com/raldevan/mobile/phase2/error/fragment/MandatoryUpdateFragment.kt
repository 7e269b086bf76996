/*
 * Shows a forced-update screen from the ErrorModel under "KEY_ERROR_OBJECT" and records the screen
 * state in AnalyticsHelper. It also retitles the host when the host is an ErrorScreenActivity. The
 * OK button clears stored cookies through AppPreferences and opens this app's store listing. The
 * "trouble updating" text pushes TroubleInUpdatingFragment onto the back stack inside
 * R.id.flContainer. A version line built from CommonUtils.getDisplayVersion is shown even without
 * an ErrorModel.
 */
package com.raldevan.mobile.phase2.error.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.setOnClickAction
import app.binding.MandatoryUpdateBinding
import app.logging.AppPreferences
import app.logging.DebugLogger
import obravan.TroubleInUpdatingFragment

/**
 * Screen shown when an app update is required.
 */
class MandatoryUpdateFragment : BaseWebFragment() {
    private var binding: MandatoryUpdateBinding? = null
    /**
     * Used only as the log tag when the store cannot be opened.
     */
    private val tag = "MandatoryUpdateFragment"

    companion object {
        fun newInstance(bundle: Bundle?) =
            MandatoryUpdateFragment().apply { arguments = bundle }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MandatoryUpdateBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        (context as? ErrorScreenActivity)?.updateTitle(getString(R.string.update_required))
        showMandatoryUpdateDialog()
        bindErrorDetails()
        setupClickListeners()
    }

    private fun openPlayStore() {
        // A market: scheme URI carrying this app's package name, which Android hands to an
        // installed store app.
        val uri = Uri.parse("market://details?id=" + context?.packageName)
        val marketIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(marketIntent)
        } catch (e: Exception) {
            DebugLogger.logInfo(tag, e.message)
        }
    }

    /**
     * Sends only a state event for the mandatory-update page; it runs every time the view is
     * created.
     */
    private fun showMandatoryUpdateDialog() {
        AnalyticsHelper.trackState(
            app,
            getString(R.string.sub_category_mandatory_update),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_mandatory_update),
        )
    }

    /**
     * The message argument fills the second tracked field and names which control was tapped.
     */
    private fun showErrorDialog(message: String) {
        AnalyticsHelper.trackAction(
            app,
            getString(R.string.sub_category_mandatory_update_event),
            message,
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    private fun setupClickListeners() {
        binding?.run {
            // Tracking is gated by isBaseActive() but navigation is not: the fragment is pushed
            // whenever checkInternetAndStartProgress(false) returns true.
            tvTroubleUpdate.setOnClickListener {
                if (isBaseActive()) {
                    showErrorDialog(getString(R.string.sub_sub_category_clicked_having_trouble_updating))
                }
                if (checkInternetAndStartProgress(false)) {
                    FragmentHelper.addFragmentToBackStack(
                        activity as AppCompatActivity?,
                        R.id.flContainer,
                        TroubleInUpdatingFragment.create(),
                    )
                }
            }

            btnOk.setOnClickAction {
                if (isBaseActive()) {
                    showErrorDialog(getString(R.string.sub_sub_category_clicked_update_now))
                    // Cookies are cleared before the store is opened, and they stay cleared even
                    // if opening it fails.
                    AppPreferences.clearCookies()
                    openPlayStore()
                }
            }
        }
    }

    /**
     * For fields initialisation
     */
    private fun bindErrorDetails() {
        binding?.run {
            val errorDetails: ErrorModel? = arguments?.getParcelable("KEY_ERROR_OBJECT")
            errorDetails?.let {
                tvTitle.text = it.title
                tvDescription.text = it.message
                // A null secondaryMessage leaves the trouble-updating text empty, but the view
                // stays visible and clickable.
                tvTroubleUpdate.text = it.secondaryMessage
            }

            // The display version is appended directly to the resource text; no separator is added
            // here.
            val version = getString(R.string.you_are_currently_using_version_x_x) + CommonUtils.getDisplayVersion()
            tvVersion.text = version
        }
    }
}
