/*
 * Shows a refer-a-friend screen whose title, description, terms link and invite button are filled
 * from a Control that the view model supplies. onViewCreated first subscribes to the view model's
 * LiveData, then records a page-view event, then binds the default control. A click on the invite
 * button asks the view model either to load the control or to prepare share content. The LiveData
 * emissions that follow open the matching bottom sheet. Each observer acts only while the view
 * lifecycle is resumed, and each click also records an analytics action.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.ReferAFriendBinding
import app.ui.fragments.ShareSheetFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.Control
import com.raldevan.mobile.phase3.supporthelp.viewmodel.ReferAFriendViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener

class ReferAFriendFragment : TopicHiltFragment() {
    private val viewModel: ReferAFriendViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding?. access does nothing
     * when no view exists.
     */
    private var binding: ReferAFriendBinding? = null

    companion object {
        fun newInstance(): ReferAFriendFragment = ReferAFriendFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ReferAFriendBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Dropping the reference here stops the fragment from holding the destroyed view hierarchy
        // through the binding.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(source: View, savedInstanceState: Bundle?) {
        super.onViewCreated(source, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they are removed with the view and re-added
        // on each new view.
        observeViewModel()
        setupAnalytics()
        bindControl(viewModel.getDefaultControl())
    }

    private fun observeViewModel() {
        viewModel.errorResponse.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && response != null) {
                onErrorResponse(response)
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
        viewModel.loadingData.observe(viewLifecycleOwner) { isLoading ->
            if (isResumed(viewLifecycleOwner)) {
                if (isLoading) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        viewModel.shareListData.observe(viewLifecycleOwner) { bundle ->
            if (isResumed(viewLifecycleOwner)) {
                showShareSheet(bundle)
            }
        }
        // The emitted value is ignored; any emission while resumed opens the custom sheet.
        viewModel.readyData.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                showCustomSheet()
            }
        }
    }

    private fun bindControl(control: Control?) {
        binding?.apply {
            tvReferTitleTextView.text = control?.detailsPageTitle
            tvReferDiscTextView.text = control?.detailsPageDescription
            // The terms URL travels on the view's tag. The link is hidden when the URL is null or
            // empty, including when control itself is null, because isNullOrEmpty on null returns
            // true.
            tvTermandConditionText.tag = control?.termsAndConditionsURL
            tvTermandConditionText.visibility = if (control?.termsAndConditionsURL.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            tvTermandConditionText.setOnClickListener { onTermsClick(control, it) }
            // The branch is picked once at bind time, and a null or false hasCustomShareSheet
            // takes the else path. On that path a null control only logs the click and asks the
            // view model for nothing.
            if (control?.hasCustomShareSheet == true) {
                btnInviteFriends.setOnSingleClickListener {
                    val inviteFriends = getString(R.string.sub_sub_category_invite_friends)
                    shareReferral(inviteFriends)
                    viewModel.loadControl(control)
                }
            } else {
                btnInviteFriends.setOnSingleClickListener {
                    val inviteFriends = getString(R.string.sub_sub_category_invite_friends)
                    shareReferral(inviteFriends)
                    control?.let {
                        viewModel.prepareShareContent(it)
                    }
                }
            }
        }
    }

    private fun onTermsClick(
        control: Control?,
        it: View?,
    ) {
        val tcClicked = getString(R.string.sub_sub_category_clicked_tc)
        shareReferral(tcClicked)
        // Logs the terms click, then starts whatever intent the view model builds from the
        // control.
        startShareIntent(control)
    }

    private fun startShareIntent(control: Control?) {
        startActivity(viewModel.buildTermsIntent(control))
    }

    private fun showShareSheet(bundle: Bundle) {
        val sheetView =
            ShareSheetFragment
                .newInstance(bundle)
        // The child fragment manager scopes the sheet to this fragment.
        sheetView.show(
            childFragmentManager,
            "BottomShareSheetFragment",
        )
    }

    private fun showCustomSheet() {
        val bottomSheetView =
            ReferAFriendBottomSheet.newInstance(Bundle.EMPTY)
        // Bundle.EMPTY passes the sheet no arguments.
        bottomSheetView.show(childFragmentManager, "CustomBottomSheet")
    }

    /**
     * Logs a click under the refer-friend category, with the given label and an empty final field.
     */
    private fun shareReferral(label: String?) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_refer_friend),
            label,
            getString(R.string.empty),
        )
    }

    private fun setupAnalytics() {
        AnalyticsTracker.trackState(
            app,
            getString(R.string.sub_category_refer_a_friend),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.page_name_refer_a_friend),
        )
        // Runs after the state event, so every view creation logs one page view before showStep.
        showStep(R.string.ua_refer_friend)
    }
}
