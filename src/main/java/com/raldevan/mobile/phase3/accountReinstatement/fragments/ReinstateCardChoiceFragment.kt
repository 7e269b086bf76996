/*
 * Runs the card-choice step of account reinstatement, where the user either keeps a card or asks
 * for a new one and then submits. Taps go to ReinstateChooseCardViewModel, whose toggleData
 * redraws the radio and accessibility state and whose requestData is passed on to
 * ReinstateAccountApiViewModel.callReinstateApi. That model's offline, loading and result LiveData
 * then show an error, toggle progress, or add the next fragment. Every observer acts only while
 * isResumed(viewLifecycleOwner) holds, and the fragment keeps its own new-card flag solely for
 * analytics, carrying it across recreation in the saved-state bundle.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.FragmentReinstateChooseCardBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateAccountApiViewModel
import com.raldevan.mobile.phase3.accountReinstatement.viewmodels.ReinstateChooseCardViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.addFragmentIfNotSaved
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisibleWhen
import navigation.NavigationEvent

class ReinstateCardChoiceFragment : ReinstateCardChoiceFragmentBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses a safe call and does
     * nothing while no view exists.
     */
    private var binding: FragmentReinstateChooseCardBinding? = null

    /**
     * Read only by trackSubmit to pick the analytics event name; with no tap yet it stays false,
     * so a submit is logged as the decline-card event.
     */
    private var isNewCardSelected = false

    private val chooseCardViewModel by viewModels<ReinstateChooseCardViewModel>()

    private val accountApiViewModel by viewModels<ReinstateAccountApiViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentReinstateChooseCardBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view references once the view hierarchy is
        // gone.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the host title and card label on every resume, for example when returning to
        // this screen, but only while isViewAttached reports a view.
        if (isViewAttached()) {
            showHostMessage(
                getString(R.string.reinstate_title),
                AmountFormatter.formatCardLabel(CardUtils.getSelectedCard()),
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_NEW_CARD_SELECTED, isNewCardSelected)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start has no bundle and keeps the default false; only a recreated fragment gets
        // its earlier choice back.
        savedInstanceState?.let { isNewCardSelected = it.getBoolean(KEY_NEW_CARD_SELECTED) }
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_step4_new_card),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_step4_new_card),
        )
        showHostMessage(
            getString(R.string.reinstate_title),
            AmountFormatter.formatCardLabel(CardUtils.getSelectedCard()),
        )
        // Both observers are registered before readArguments hands the fragment arguments to the
        // view model, and the click listeners are bound last.
        observeChooseCardState()
        observeAccountApiState()
        chooseCardViewModel.readArguments(arguments)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding?.let { binding ->
            binding.cardsSelection.apply {
                // Tapping the have-card row goes to onDeclineCardClicked, which clears the
                // new-card flag.
                haveCardLayout.setOnClickListener(::onDeclineCardClicked)
                newCardLayout.setOnClickListener(::onNewCardClicked)
            }
            binding.submitButton.setOnClickListener(::onSubmitClicked)
        }
    }

    private fun onSubmitClicked(view: View) {
        // Analytics runs first, so the event reflects the flag as it stands at the moment of
        // submit.
        trackSubmit()
        // The request does not go out from here; it arrives later through requestData and is
        // forwarded in observeChooseCardState.
        chooseCardViewModel.submitReinstatement()
    }

    private fun onDeclineCardClicked(view: View) {
        isNewCardSelected = false
        // Only the view model is told; the radios change once toggleData emits.
        chooseCardViewModel.deselectCard()
    }

    private fun onNewCardClicked(view: View) {
        isNewCardSelected = true
        chooseCardViewModel.selectCard()
    }

    private fun updateViews(isHaveCardSelected: Boolean, shouldShowHelp: Boolean) {
        // For example, toggleData (false, true) selects the new-card option, shows the new-card
        // info text and makes the help text visible.
        if (isHaveCardSelected)
            selectHaveCardOption()
        else
            selectNewCardOption()
        showInfoMessage(isHaveCardSelected)
        showHelpText(shouldShowHelp)
    }

    private fun showHelpText(shouldShow: Boolean) {
        // Visibility follows the flag, but the text with the customer service phone is set either
        // way.
        binding?.newCardHelp.setVisibleWhen { shouldShow }
        binding?.newCardHelp?.text = getString(
            R.string.new_hard_help,
            SupportUtils.getCustomerServicePhone(),
        )
    }

    private fun showInfoMessage(isHaveCardSelected: Boolean) {
        binding?.cardWarning?.let { cardBinding ->
            with(cardBinding) {
                cardLayout.apply {
                    // The warning card is made visible on every toggle, whichever option is
                    // chosen.
                    visibility = View.VISIBLE
                    AccessibilityUtils.setUnfocusableAccessibility(this)
                }
                val itemText = if (isHaveCardSelected)
                    getString(R.string.have_card_info)
                else
                    getString(R.string.new_card_info)
                // With no base activity the warning text is left as it was.
                baseActivity?.let {
                    tvCardWarning.text = AmountFormatter.buildTrademarkText(
                        itemText,
                        it,
                    )
                }
            }
        }
    }

    private fun selectHaveCardOption() {
        binding?.cardsSelection?.let { cardBinding ->
            cardBinding.apply {
                haveCardRadio.isChecked = true
                newCardRadio.isChecked = false
                if (haveCardRadio.isChecked) {
                    // The chosen row is marked selected and made unfocusable, while the other row
                    // is made focusable and unselected.
                    AccessibilityUtils.setAccessibilityOnLayoutAsChecked(haveCardRadio)
                    haveCardRadio.isSelected = true
                    newCardLayout.apply {
                        AccessibilityUtils.setFocusableAccessibility(this)
                        AccessibilityUtils.setUnselectedAccessibility(this)
                    }
                    haveCardLayout.apply {
                        AccessibilityUtils.setUnfocusableAccessibility(this)
                        AccessibilityUtils.setSelectedAccessibility(this)
                    }
                } else {
                    haveCardLayout.apply {
                        AccessibilityUtils.setFocusableAccessibility(this)
                        AccessibilityUtils.setUnselectedAccessibility(this)
                        haveCardRadio.isSelected = false
                    }
                    cardBinding.newCardLayout.apply {
                        AccessibilityUtils.setUnselectedAccessibility(this)
                    }
                }
            }
            // Choosing this option enables the submit button and resets its content description.
            binding?.submitButton?.apply {
                setViewEnabled(true)
                contentDescription = getString(R.string.submit_button)
            }
        }
    }

    private fun selectNewCardOption() {
        binding?.cardsSelection?.let { cardBinding ->
            cardBinding.apply {
                haveCardRadio.isChecked = false
                newCardRadio.isChecked = true
                if (newCardRadio.isChecked) {
                    // Mirrors selectHaveCardOption with the two rows swapped.
                    AccessibilityUtils.setAccessibilityOnLayoutAsChecked(newCardRadio)
                    newCardRadio.isSelected = true
                    haveCardLayout.apply {
                        AccessibilityUtils.setFocusableAccessibility(this)
                        AccessibilityUtils.setUnselectedAccessibility(this)
                    }
                    cardBinding.newCardLayout.apply {
                        AccessibilityUtils.setUnfocusableAccessibility(this)
                        AccessibilityUtils.setSelectedAccessibility(this)
                    }
                } else {
                    newCardLayout.apply {
                        AccessibilityUtils.setFocusableAccessibility(this)
                        AccessibilityUtils.setUnselectedAccessibility(this)
                        newCardRadio.isSelected = false
                    }
                    cardBinding.haveCardLayout.apply {
                        AccessibilityUtils.setUnselectedAccessibility(this)
                    }
                }
            }
            // Choosing this option also enables submit.
            binding?.submitButton?.apply {
                setViewEnabled(true)
                contentDescription = getString(R.string.submit_button)
            }
        }
    }

    private fun observeChooseCardState() {
        with(chooseCardViewModel) {
            requestData.observe(viewLifecycleOwner) {
                // Pairs are forwarded only while resumed; a pair whose first element, the request
                // body, is null makes no API call.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    // The second element of the pair is passed through unchanged as the second
                    // argument of callReinstateApi.
                    it.first?.let { body -> accountApiViewModel.callReinstateApi(body, it.second) }
                }
            }
            toggleData.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    // First element chooses have-card versus new-card; second decides whether the
                    // help text shows.
                    updateViews(it.first, it.second)
                }
            }
        }
    }

    private fun observeAccountApiState() {
        with(accountApiViewModel) {
            offlineLiveData.observe(viewLifecycleOwner) { isOffline ->
                isOffline?.takeIf {
                    isResumed(viewLifecycleOwner)
                }
                    ?.let {
                        if (isOffline) {
                            showNoInternetError()
                        }
                    }
            }
            loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                isLoading?.takeIf {
                    isResumed(viewLifecycleOwner)
                }
                    ?.let {
                        // True starts the progress indicator and false hides it; null is ignored.
                        if (isLoading) {
                            startProgress()
                        } else {
                            hideProgressBar()
                        }
                    }
            }
            resultLiveData.observe(viewLifecycleOwner) { event ->
                event?.takeIf {
                    isResumed(viewLifecycleOwner)
                }
                    ?.let {
                        handleActionEvent(it)
                    }
            }
        }
    }

    private fun handleActionEvent(event: NavigationEvent) {
        binding?.let {
            // The root is hidden from accessibility before the code is checked, so it stays hidden
            // even when no branch below navigates.
            AccessibilityUtils.hideFromAccessibility(it.root)
        }
        // 26 opens the next step with the event's arguments, 22 shows the follow-up screen
        when (event.code) {
            26 -> {
                // A code 26 event without a bundle opens nothing.
                event.bundle?.also {
                    openNextStep(
                        it,
                    )
                }
            }

            22 -> {
                showNextScreen()
            }

            else -> return
        }
    }

    private fun showNextScreen() {
        // Adds ReinstateErrorFragment2 into layoutContainer through the base activity; with no
        // activity nothing happens.
        baseActivity?.addFragmentIfNotSaved(
            R.id.layoutContainer,
            ReinstateErrorFragment2.newInstance(),
        )
    }

    private fun openNextStep(bundle: Bundle) {
        // Hands the result bundle to ReinstateSuccessFragment in the same container.
        baseActivity?.addFragmentIfNotSaved(
            R.id.layoutContainer,
            ReinstateSuccessFragment.newInstance(bundle),
        )
    }

    private fun trackSubmit() {
        // The saved or tapped flag picks one of two event names; the subcategory and empty
        // sub-subcategory stay fixed.
        if (isNewCardSelected) {
            sendAnalyticsEvent(getString(R.string.sub_sub_sub_category_clicked_submit_with_new_card))
        } else {
            sendAnalyticsEvent(getString(R.string.sub_sub_sub_category_clicked_submit_decline_card))
        }
    }

    private fun sendAnalyticsEvent(name: String) {
        // Passes the fragment context as is, which is null when the fragment is not attached.
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_reinstatement_step4_new_card),
            name,
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    companion object {
        /**
         * Bundle key for isNewCardSelected, shared by onSaveInstanceState and onViewCreated.
         */
        private const val KEY_NEW_CARD_SELECTED = "is_new_card_selected"

        /**
         * A null bundle leaves arguments null, and readArguments then receives null.
         */
        fun newInstance(bundle: Bundle?) = ReinstateCardChoiceFragment().apply {
            arguments = bundle
        }
    }
}
