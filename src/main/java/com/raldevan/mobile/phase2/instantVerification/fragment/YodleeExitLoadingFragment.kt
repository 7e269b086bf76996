/*
 * Shows a loading screen after the Yodlee flow is left, and hands each outcome to a
 * YodleeExitPresenter. When the view is created, the fragment builds the presenter from its
 * arguments, turns on the host progress indicator and observes two view-model LiveData streams.
 * The YodleeVerificationView overrides either start view-model requests, whose results come back
 * through those observers, or move on to BankAccountAddedFragment. Progress is turned off again
 * when the view is destroyed.
 */
package com.raldevan.mobile.phase2.instantVerification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resource.ApiSuccess
import resource.ResourceError
import app.ui.listeners.ScreenCallbacks
import app.bankverification.presenter.YodleeExitPresenter
import app.ui.yodlee.YodleeVerificationView

class YodleeExitLoadingFragment : InstantVerificationHiltFragment(), YodleeVerificationView {
    /**
     * Stays null until onViewCreated, so presenter calls made before then do nothing.
     */
    private var presenter: YodleeExitPresenter? = null
    /**
     * viewModels() scopes both view models to this fragment rather than to the activity.
     */
    private val flowViewModel: YodleeFlowViewModel by viewModels()
    private val webViewModel: YodleeWebViewModel by viewModels()

    companion object {
        fun newInstance(bundle: Bundle?): YodleeExitLoadingFragment {
            val fragment = YodleeExitLoadingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_yodlee_exit_loading, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setHostProgressShown(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must implement ScreenCallbacks, or this cast throws. The presenter
        // restores its state from the fragment arguments before any observer is attached.
        YodleeExitPresenter(app, this, activity as ScreenCallbacks?).also {
            presenter = it
        }.restoreState(arguments)
        setHostProgressShown(true)
        observeYodleeResponses()
    }

    private fun observeYodleeResponses() {
        flowViewModel.yodleeCanTryAgainResponse.observe(viewLifecycleOwner) {
            // Results are only handled while the view is started
            if (!isResumed(viewLifecycleOwner)) return@observe
            hideProgressBar()
            when (it) {
                is ApiSuccess -> {
                    // Only success with a non-null, empty error list and canTryAgain true gives
                    // failure=false. A null flag or a null list counts as failure. For example,
                    // isSuccess true with validationErrors null goes to the else branch.
                    if (it.data.isSuccess == true && it.data.validationErrors?.isEmpty() == true) {
                        if (it.data.canTryAgain == true) {
                            notifyPresenter("", false)
                        } else {
                            notifyPresenter("", true)
                        }
                    } else {
                        notifyPresenter("", true)
                    }
                }

                is ResourceError -> {
                    // showMessage hides progress and reports the error text to the presenter as a
                    // failure.
                    showMessage(it.message)
                }
            }
        }
        webViewModel.yodleeVerificationDecisionObserver.observe(viewLifecycleOwner) {
            if (!isResumed(viewLifecycleOwner)) return@observe
            hideProgressBar()
            // Unlike the try-again stream, the decision result is passed to the presenter without
            // being inspected.
            presenter?.onDecisionResult(it)
        }
    }

    /**
     * The presenter gets the fragment's current arguments bundle together with the response text
     * and the failure flag.
     */
    private fun notifyPresenter(response: String, failure: Boolean) {
        presenter?.navigateToResult(response, arguments, failure)
    }

    override fun onYodleeVerificationSuccess(request: YodleeVerificationDecisionRequest) {
        // If the fragment is detached, activity is null and the request is never sent.
        activity?.runOnUiThread {
            webViewModel.onYodleeVerificationSuccess(request)
        }
    }

    override fun onRetry() {
        CoroutineScope(Dispatchers.Main).launch {
            setHostProgressShown(false)
            arguments?.getBoolean("IS_FROM_PAY_BILL", false)
            // This changes the same bundle that is handed to BankAccountAddedFragment below.
            arguments?.putBoolean("IS_FROM_YODLEE", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                getHostActivity(),
                R.id.fl_container,
                arguments?.let { BankAccountAddedFragment.newInstance(it) },
                "Confirmation"
            )
        }
    }

    /**
     * A null message becomes an empty string before it reaches the presenter.
     */
    override fun showMessage(message: String?) {
        setHostProgressShown(false)
        notifyPresenter(message.orEmpty(), true)
    }

    override fun onTryAgain(yodleeTryAgainRequest: YodleeTryAgainBody) {
        // The request is posted to the UI thread, and its result arrives through the
        // yodleeCanTryAgainResponse observer.
        activity?.runOnUiThread {
            flowViewModel.checkYodleeCanTryAgain(yodleeTryAgainRequest)
        }
    }
}
