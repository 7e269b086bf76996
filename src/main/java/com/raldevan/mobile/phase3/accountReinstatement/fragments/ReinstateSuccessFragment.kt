/*
 * Shows the success screen for the account reinstatement flow, with its content taken from
 * ReinstateAccountSuccessViewModel. The fragment registers observers and then passes its arguments
 * to the ViewModel. The ViewModel may then publish a number of business days, which shows the
 * new-card state, or a card name and last-four pair, which shows the decline state. Either state
 * sets the analytics header and enables the return button. A click reports done to the ViewModel,
 * and its done signal closes the flow activity.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountSuccessViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisible
import app.binding.ReinstateSuccessBinding
import tracing.ClickTracer

class ReinstateSuccessFragment : ReinstateSuccessFragmentBase() {

    companion object {
        // Factory method to create new ReinstateSuccessFragment instance
        fun newInstance(bundle: Bundle?): ReinstateSuccessFragment =
            ReinstateSuccessFragment().apply { arguments = bundle }
    }

    private var binding: ReinstateSuccessBinding? = null
    /**
     * Scoped to this fragment through viewModels(), so it outlives view recreation but not the
     * fragment itself.
     */
    private val viewModel: ReinstateAccountSuccessViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ReinstateSuccessBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Initializes view and sets up ViewModel.
     * Configures view model observers and button click listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the host view before the success content and the toolbar message are set.
        hideHostView()
        // Observers are attached before loadArguments, so whatever the ViewModel derives from the
        // arguments reaches the observers tied to viewLifecycleOwner.
        observeViewModel()
        viewModel.loadArguments(arguments)
        showHostMessage(
            getString(R.string.reinstate_title),
            AmountFormatter.formatCardLabel(CardCache.getSelectedCard())
        )

        binding?.apply {
            btnReturnToDashboard.setOnClickListener { v ->
                ClickTracer.onClickEnter(v)
                try {
                    viewModel.onDoneClicked()
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }

    }

    /**
     * Sets up observers for ViewModel LiveData.
     * Handles business days display for new cards.
     * Shows card info for existing card declines.
     * Initiates navigation back to dashboard.
     */
    private fun observeViewModel() {
        // Each observer acts only when isResumed(viewLifecycleOwner) and isNotNull both hold for
        // the emitted value; any other value is dropped.
        viewModel.businessDaysLiveData.observe(viewLifecycleOwner) { days ->
            if (isResumed(viewLifecycleOwner) && isNotNull(days)) {
                showNewCardState(days)
            }
        }

        viewModel.cardInfoLiveData.observe(viewLifecycleOwner) { info ->
            if (isResumed(viewLifecycleOwner) && isNotNull(info)) {
                // The pair's first value is the card name and its second is the last four digits,
                // matching the argument order of existing_card_success_info.
                showDeclineState(info.first, info.second)
            }
        }

        viewModel.doneLiveData.observe(viewLifecycleOwner) { done ->
            if (isResumed(viewLifecycleOwner) && isNotNull(done)) {
                // The click only notifies the ViewModel; navigation happens here, once
                // doneLiveData emits a non-null value.
                returnToDashboard()
            }
        }
    }


    /**
     * Handles navigation back to dashboard via ReinstateFlowActivityNew.closeActivity().
     */
    private fun returnToDashboard() {
        // Navigate back to dashboard and close the activity
        val activity = getActivity()
        // Under any other host activity this does nothing, and the screen stays open.
        if(activity is ReinstateFlowActivityNew) {
            activity.closeActivity()
        }
    }


    /**
     * Sets header dialog with provided messages.
     */
    private fun setHeader(key: String?, value: String?) {
        // The same text is passed in both the key and value positions, because each caller passes
        // its header message twice.
        showAlertDialog(
            getString(R.string.category),
            key,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            value
        )
    }

    /**
     * Displays decline state message and card info.
     */
    private fun showDeclineState(cardName: String, lastFour: String) {
        val headerMessage = getString(R.string.category_reinstatement_success_decline_card)
        setHeader(headerMessage, headerMessage)
        binding?.apply {
            // The two states are mutually exclusive: this one hides the new-card message and shows
            // the card container, and showNewCardState does the reverse.
            tvNewCardMessage.setGone()
            successCardInfo.cardContainer.setVisible()
            getBaseActivity()?.let { baseActivity ->
                val infoMessage = getString(R.string.existing_card_success_info, cardName, lastFour)
                successCardInfo.tvCardSuccessMessage.apply {
                    text = AmountFormatter.buildTrademarkText(infoMessage, baseActivity)
                    // The card details are given a spelled-out content description so screen
                    // readers read them character by character.
                    AccessibilityUtils.setSpelledContentDescription(this)
                }
            }
            // The return button is enabled only here and in showNewCardState, after the content
            // for one of the states is in place.
            btnReturnToDashboard.setViewEnabled(true)
        }
    }

    /**
     * Displays new card state message with business days info.
     */
    private fun showNewCardState(businessDays: Int) {
        val headerMessage = getString(R.string.category_reinstatement_success_need_new_card)
        setHeader(headerMessage, headerMessage)
        binding?.apply {
            successCardInfo.cardContainer.setGone()
            tvNewCardMessage.setVisible()
            getBaseActivity()?.let { baseActivity ->
                val infoMessage = getString(R.string.new_card_business_days, businessDays)
                tvNewCardMessage.text = AmountFormatter.buildTrademarkText(infoMessage, baseActivity)
            }
            btnReturnToDashboard.setViewEnabled(true)
        }
    }
}
