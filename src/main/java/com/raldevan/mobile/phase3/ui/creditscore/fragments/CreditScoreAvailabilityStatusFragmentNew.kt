/*
 * Shows whether a credit score is available, and leaves every decision to
 * CreditScoreAvailabilityStatusViewModel. Once the view exists, the fragment attaches four
 * LiveData observers, seeds the view model from the fragment arguments and wires the enroll link.
 * The view model then drives the screen: a progress flag, a status-or-error flag, an intent and
 * request code to start for result, and result bundles. The fragment forwards those bundles to the
 * hosting activity, which onAttach requires to be a BundleRestorable. Each observer acts only
 * while the view lifecycle is resumed and the value is not null.
 */
package com.raldevan.mobile.phase3.ui.creditscore.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import analytics.MedalliaManager
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAvailabilityStatusViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import kotlinx.android.synthetic.main.fragment_credit_score_availability_status.*
import app.ui.base3.BundleRestorable
import tracing.ClickTracer

class CreditScoreAvailabilityStatusFragmentNew : HiltCreditScoreAvailabilityStatusFragment() {

    private val viewModel by viewModels<CreditScoreAvailabilityStatusViewModel>()

    /**
     * Set in onAttach by casting the host context; a host that does not implement BundleRestorable
     * makes that cast throw ClassCastException.
     */
    private lateinit var creditScoreAvailabilityStatusListener: BundleRestorable

    companion object {

        /**
         * The bundle becomes the arguments unchanged, so a null bundle reaches initFromBundle as
         * null.
         */
        fun newInstance(bundle: Bundle?): CreditScoreAvailabilityStatusFragmentNew {
            return CreditScoreAvailabilityStatusFragmentNew().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_credit_score_availability_status, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the view model can handle the result of the activity it asked for through
        // getLaunchLiveData.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The exit is recorded against the current card when the fragment itself is destroyed, not
        // when only its view is torn down.
        MedalliaManager.trackScreen("Credit Score Exited", CardUtils.getCurrentCard())
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.initFromBundle(arguments)
        setupClickListener()
    }

    private fun setupClickListener() {
        enrollTextView.setOnClickListener { clickedView ->
            // Click handling is wrapped by the tracer's enter/exit calls
            ClickTracer.onClickEnter(clickedView)
            try {
                viewModel.launchEnrollActivity()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun observeViewModel() {
        // A true value starts the progress indicator and false hides it; values that arrive while
        // the view is not resumed are ignored.
        viewModel.getBadgeLiveData().observe(viewLifecycleOwner) { shouldStart ->
            if (viewLifecycleOwner.isResumed() && shouldStart.isNotNull()) {
                if (shouldStart) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // True reveals the status layout; false switches to the error layout, which also hides the
        // enroll link.
        viewModel.getStatusLiveDataPublic().observe(viewLifecycleOwner) { shouldShow ->
            if (viewLifecycleOwner.isResumed() && shouldShow.isNotNull()) {
                if (shouldShow) {
                    showStatusLayout()
                } else {
                    showErrorLayout()
                }
            }
        }

        viewModel.getLaunchLiveData().observe(viewLifecycleOwner) { pair ->
            if (viewLifecycleOwner.isResumed() && pair.isNotNull()) {
                // The pair holds the intent first and the request code second, and the launch is
                // skipped when the fragment has no activity.
                activity?.let {
                    startActivityForResult(pair.first, pair.second)
                }
            }
        }

        viewModel.getBundleLiveData().observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.isResumed() && bundle.isNotNull()) {
                sendBundleToListener(bundle)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        creditScoreAvailabilityStatusListener = context as BundleRestorable
    }

    private fun sendBundleToListener(resultBundle: Bundle) {
        // The listener is only set once the fragment is attached
        if (::creditScoreAvailabilityStatusListener.isInitialized) {
            // Passes the view model's result bundle up to the hosting activity.
            creditScoreAvailabilityStatusListener.onRestore(resultBundle)
        }
    }

    private fun showErrorLayout() {
        errorLayout.setVisible()
        contentLayout.setVisible()
        statusLayout.setGone()
        enrollTextView.setGone()
    }

    /**
     * The enroll link is not made visible again here, so it stays hidden after an earlier switch
     * to the error layout.
     */
    private fun showStatusLayout() {
        errorLayout.setGone()
        contentLayout.setVisible()
        statusLayout.setVisible()
    }

}
