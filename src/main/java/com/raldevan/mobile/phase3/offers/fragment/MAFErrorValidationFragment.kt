/*
 * Shows a validation error screen inside the authorized-user flow: the view model turns the
 * fragment arguments into a message, which an observer writes into the message text view. While
 * the view exists, the host activity's loading state and progress are switched off and its toolbar
 * is recolored. onDestroyView switches them back, so the two must stay paired.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFErrorValidationVM
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import app.ui.base2.BaseWebFragment

class MAFErrorValidationFragment : BaseWebFragment() {
    companion object {
        fun newInstance(bundle: Bundle?) =
            MAFErrorValidationFragment().apply { arguments = bundle }
    }

    private val viewModel: MAFErrorValidationVM by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments the message is never loaded, and the text view keeps whatever the
        // layout gives it.
        arguments?.let { viewModel.loadErrorMessage(it) }

        // Applied here and again in onResume, so returning from another screen hides the host
        // progress again.
        setupActivityUi()
        observeTitle()

        // Moves accessibility focus to the heading so screen readers announce the error first.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvHeading)?.let {
            AccessibilityUtils.focusAndAnnounceAlt(it)
        }
        // This lookup is not null-safe: the layout must contain this view, or setting the listener
        // throws.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvBackToReview).setOnClickListener { navigateToReview() }
    }

    override fun onResume() {
        super.onResume()
        setupActivityUi()
    }

    private fun observeTitle() {
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            // LiveData only delivers while the view is at least started
            if (message != null) {
                requireView().findViewById<OpenSansTextView>(ViewIds.tvErrorMessage)?.text = message
            }
        }
    }

    /**
     * The pop to the review fragment happens only under AddAuthorizedUserActivity; with any other
     * host the tap does nothing.
     */
    private fun navigateToReview() {
        (activity as? AddAuthorizedUserActivity)?.popToFragment(
            tag = "MAFReviewFragment",
            isTransitionLeftToRight = true,
        )
    }

    private fun setupActivityUi() {
        (getBaseActivity() as? AddAuthorizedUserActivity)?.apply {
            setFragmentLoading(false)
            setProgressVisibility(View.GONE)
            setToolbarColorIfAlive(R.color.default_background_color_f5)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_maf_error_validation, container, false)
    }

    /**
     * Undoes setupActivityUi so the next fragment sees the loading state, visible progress and
     * white toolbar.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (getBaseActivity() as? AddAuthorizedUserActivity)?.apply {
            setFragmentLoading(true)
            setProgressVisibility(View.VISIBLE)
            setToolbarColorIfAlive(R.color.white)
        }
    }
}
