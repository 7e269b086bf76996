/*
 * Shows the credit score authorization screen and lets a view model drive it through LiveData
 * streams. When the view is created, the fragment attaches its observers, passes its arguments to
 * the view model, fills in the description, wires the back and retry buttons, and records
 * analytics. Each observer acts only while the view lifecycle is resumed and the emitted value is
 * non-null. A non-null enroll result returns the priority tiny card to the enroll activity, and
 * retry asks the view model to call the enrollment API again.
 */
package com.raldevan.mobile.phase3.ui.creditscore.fragments

import com.raldevan.mobile.utils.AnalyticsHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollActivity
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAuthViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView

class CreditScoreAuthFragment : HiltCreditScoreBaseFragment() {

    companion object {

        /**
         * The bundle may be null, and then initFromBundle receives null arguments.
         */
        fun newInstance(bundle: Bundle?) = CreditScoreAuthFragment().apply {
            arguments = bundle
        }
    }

    private val viewModel: CreditScoreAuthViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_credit_score_auth, container, false)

    override fun onDestroyView() {
        // This runs before super, so the view model gets its disposition call while the fragment's
        // view is still being torn down.
        viewModel.callLogDispositionIfNeeded()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the arguments reach the view model, so they are in place
        // for any values that initFromBundle sets.
        observeViewModel()
        viewModel.initFromBundle(arguments)
        setDescriptionText()
        bindClickListeners()
        trackScreenAction(R.string.ua_credit_score_authorization)
        AnalyticsHelper.trackStateWithSubCategories(
            requireContext(),
            getString(R.string.category),
            getString(R.string.sub_category_credit_score),
            getString(R.string.sub_subcategory_authorization),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_credit_score_auth)
        )
    }

    // Hands the tiny card back to the enroll screen and closes it
    private fun returnTinyCardResult() {
        // A result is sent only when the host is a CreditScoreEnrollActivity. In any other host,
        // the card is fetched but nothing is returned and the screen stays open.
        val tinyCard = CardUtils.getPriorityTinyCard()
        val bundle = Bundle().apply {
            putParcelable("tiny card", tinyCard)
            putBoolean("IS_TO_SHOW_BANNER", true)
        }
        if (activity is CreditScoreEnrollActivity) {
            activity?.run {
                setResult(Activity.RESULT_OK, Intent().apply { putExtras(bundle) })
                finish()
            }
        }
    }

    private fun bindClickListeners() {
        // Safe calls mean that a missing view or button is skipped without an error.
        view?.findViewById<OpenSansTextView>(ViewIds.BACK)
            ?.setOnClickListener { goBack() }
        view?.findViewById<OpenSansTextView>(ViewIds.RETRY)
            ?.setOnClickListener { retry() }
    }

    private fun observeViewModel() {
        with(viewModel) {
            getResponseLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) onErrorResponse(it)
            }
            getErrorMessageLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) onError(it)
            }
            getLoadingStateLiveData().observe(viewLifecycleOwner) {
                // Any non-null loading-state value, true or false, shows the no-internet error.
                if (isResumed(viewLifecycleOwner) && isNotNull(it)) showNoInternetError()
            }
            getEnrollingLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                    // For example, true starts the progress indicator and false hides it.
                    if (it) startProgress() else hideProgressBar()
                }
            }
            getStatusLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                    if (it) showLoadingOverlay() else hideLoadingOverlay()
                }
            }
            getEnrollLiveDataPublic().observe(viewLifecycleOwner) {
                // The emitted value is never read, so even a false value returns the tiny card.
                if (isResumed(viewLifecycleOwner) && isNotNull(it)) returnTinyCardResult()
            }
        }
    }

    private fun goBack() {
        // Navigation screens get normal back handling, which can pop this fragment. Any other host
        // activity is closed outright.
        if (activity is BaseHomeNavigationScreen) {
            activity?.onBackPressed()
        } else {
            activity?.finish()
        }
    }

    private fun retry() {
        viewModel.callCreditScoreEnrollmentApi()
    }

    private fun setDescriptionText() {
        // The string resource holds HTML markup, which is parsed into styled text before display.
        view?.findViewById<OpenSansTextView>(ViewIds.DESCRIPTION)
            ?.text = AppUtils.parseHtml(
            getString(R.string.html_credit_score_auth_desc)
        )
    }

    private fun showLoadingOverlay() {
        // requireView throws if the view is gone. The resumed check in the status observer keeps
        // this from running without a view.
        requireView().findViewById<RelativeLayout>(ViewIds.LOADER)
            .visibility = View.VISIBLE
    }

    private fun hideLoadingOverlay() {
        requireView().findViewById<RelativeLayout>(ViewIds.LOADER)
            .visibility = View.GONE
    }
}
