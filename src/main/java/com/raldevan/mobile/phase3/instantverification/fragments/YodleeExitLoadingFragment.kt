/*
 * Shows a loading screen while an instant bank verification finishes, and routes results between
 * three fragment-scoped view models. The web view model emits a verification decision, and the
 * fragment passes it to the exit view model. The exit view model turns it into separate events: a
 * decision request, a try-again body, an exit bundle, an error or a pass status. The fragment
 * sends each event on: back to the web or flow view model, to the host activity, or to the
 * bank-account-added screen. onViewCreated restores the arguments into the exit view model, shows
 * the host progress indicator, then subscribes to everything.
 */
package com.raldevan.mobile.phase3.instantverification.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.YodleeExitLoadingBinding
import app.ui.listeners.ScreenCallbacks
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment
import com.raldevan.mobile.phase3.instantverification.viewmodels.YodleeExitLoadingViewModel
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isLifecycleActive
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.setupForAccessibility
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeWebViewModel
import resource.ResourceError
import resource.ApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YodleeExitLoadingFragment : InstantVerificationHiltFragmentB() {
    companion object {
        /**
         * Used to instantiate fragment YodleeExitLoadingFragment
         */
        fun newInstance(bundle: Bundle?): YodleeExitLoadingFragment {
            // The bundle becomes the fragment arguments, which restoreState reads, showExitMessage
            // forwards and loadSuccessScreen passes on to the next screen.
            return YodleeExitLoadingFragment().apply {
                arguments = bundle
            }
        }

    }
    /**
     * Nullable because it only exists between onCreateView and onDestroyView.
     */
    private var binding: YodleeExitLoadingBinding? = null
    /**
     * viewModels() scopes each of these to this fragment, so they survive view recreation but are
     * not shared with the activity.
     */
    private val flowViewModelDelegate by viewModels<YodleeFlowViewModel>()
    private val webViewModelDelegate by viewModels<YodleeWebViewModel>()
    private val exitViewModelDelegate by viewModels<YodleeExitLoadingViewModel>()


    private fun loadSuccessScreen() {
        CoroutineScope(Dispatchers.Main).launch {
            setHostProgressShown(false)
            // The flag is written into the same bundle handed to BankAccountAddedFragment below,
            // so that screen can see where it was opened from.
            arguments?.putBoolean("IS_FROM_YODLEE", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                getHostActivity(),
                R.id.fl_container,
                arguments?.let { BankAccountAddedFragment.newInstance(it) },
                "Confirmation"
            )
        }
    }

    private fun getWebViewModel(): YodleeWebViewModel = webViewModelDelegate

    private fun getExitViewModel(): YodleeExitLoadingViewModel = exitViewModelDelegate

    private fun getFlowViewModel(): YodleeFlowViewModel = flowViewModelDelegate

    private fun sendResultToActivity(bundle: Bundle) {
        (activity as ScreenCallbacks?)?.onRestoreState(bundle)
    }

    private fun onYodleeVerificationSuccess(request: YodleeVerificationDecisionRequest) {
        // If the fragment is no longer attached, activity is null and the request is dropped.
        activity?.runOnUiThread {
            getWebViewModel().onYodleeVerificationSuccess(request)
        }

    }

    private fun observeViewModels() {
        // Every observer here ignores emissions unless the fragment's lifecycle is active, so
        // stale results arriving while stopped do not navigate.
        getFlowViewModel().yodleeCanTryAgainResponse.observe(viewLifecycleOwner, {
            when {
                isLifecycleActive() -> {
                    hideProgressBar()
                    when (it) {
                        // Only a successful answer without validation errors may allow another attempt
                        is ApiSuccess -> if (it.data.isSuccess == true && it.data.validationErrors?.isEmpty() == true) {
                            // A null validationErrors or canTryAgain fails these checks. Only
                            // isSuccess true, an empty error list and canTryAgain true give isExit
                            // false; every other success result exits.
                            if (it.data.canTryAgain == true) {
                                showExitMessage("", false)
                            } else {
                                showExitMessage("", true)
                            }
                        } else {
                            showExitMessage("", true)
                        }
                        is ResourceError -> showError(it.message)
                        else -> {}
                    }
                }
                else -> {}
            }
        })
        // Decisions are not handled here; the exit view model derives the events observed in
        // observeExitModel from them.
        getWebViewModel().yodleeVerificationDecisionObserver.observe(viewLifecycleOwner, {
            when {
                isLifecycleActive() -> {
                    hideProgressBar()
                    getExitViewModel().onDecisionResult(it)
                }
                else -> {}
            }
        })
        getExitViewModel().apply observePublish@{
            observeExitModel(this)
        }
    }

    /**
     * Decision, try-again and error events are skipped when null, while exit bundle and pass
     * status act on any emission.
     */
    private fun observeExitModel(model: YodleeExitLoadingViewModel) {
        model.getDecisionRequest().observe(viewLifecycleOwner
        ) {
            if (viewLifecycleOwner.isLifecycleActive() && it.isNotNull())
                onYodleeVerificationSuccess(it)
        }

        model.getTryAgainLiveData().observe(viewLifecycleOwner
        ) {
            if (viewLifecycleOwner.isLifecycleActive() && it.isNotNull())
                tryAgain(it)
        }
        model.getExitBundle().observe(viewLifecycleOwner
        ) {
            if (viewLifecycleOwner.isLifecycleActive())
                sendResultToActivity(it)
        }
        model.getErrorMessage().observe(viewLifecycleOwner
        ) {
            if (viewLifecycleOwner.isLifecycleActive() && it.isNotNull())
                showError(it)
        }
        model.getPassStatus().observe(viewLifecycleOwner
        ) {
            if (viewLifecycleOwner.isLifecycleActive())
                loadSuccessScreen()
        }
    }

    /**
     * Its response arrives through yodleeCanTryAgainResponse in observeViewModels.
     */
    private fun tryAgain(body: YodleeTryAgainBody) {
        activity?.runOnUiThread {
            getFlowViewModel().checkYodleeCanTryAgain(body)
        }
    }

    /**
     * A null message becomes an empty string, and an error always leads to an exit.
     */
    private fun showError(message: String?) {
        setHostProgressShown(false)
        showExitMessage(message.orEmpty(), true)
    }

    /**
     * The fragment arguments go along so the exit view model can build the next screen's data from
     * them.
     */
    private fun showExitMessage(errorMsg: String, isExit: Boolean) {
        getExitViewModel().launchVerificationActivity(errorMsg, arguments, isExit)
    }


    /*lifecyle*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setupForAccessibility()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = YodleeExitLoadingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The host progress indicator is cleared here so it does not stay visible after this view
        // is gone.
        setHostProgressShown(false)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the observers are attached, so the exit view model holds the arguments
        // before any event reaches it.
        getExitViewModel().restoreState(arguments)
        setHostProgressShown(true)
        observeViewModels()
    }
}
