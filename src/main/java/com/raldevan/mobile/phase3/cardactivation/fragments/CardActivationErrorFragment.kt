/*
 * Shows an error screen in the card activation flow, picking its title, description, button text
 * and analytics page from a screen type passed in the arguments. On view creation it starts a
 * phone number fetch whose result is stored in errorPhoneNumber, then asks the error view model
 * for the screen's content. When that content arrives, the description is formatted with the
 * stored number and the number is made tappable to place a call. The host toolbar is switched to
 * L3 shortly after creation and back to L2 when the view is destroyed.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CardActivationErrorViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.dialNumber
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isLifecycleResumed
import com.raldevan.mobile.utils.isLifecycleActive
import app.binding.FragmentCardActivationErrorBinding

class CardActivationErrorFragment : EnterCardPinFragmentBase() {

    private var _binding: FragmentCardActivationErrorBinding? = null
    /**
     * Nullable getter, so every binding?. call after onDestroyView does nothing.
     */
    private val binding get() = _binding
    private val errorViewModel: CardActivationErrorViewModel by viewModels()
    private val phoneViewModel: CSPhoneNumberFetchViewModel by viewModels()
    /**
     * Used whenever the arguments carry no "screenType", so content and analytics still resolve to
     * the unavailable case.
     */
    private var screenType: String = "CARD_ACTIVATION_UNAVAILABLE"
    private var cardType: String = String.getEmptyString()
    private var errorPhoneNumber: String = String.getEmptyString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentCardActivationErrorBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Puts the host back to the L2 toolbar when leaving. setScreenState is called only on
        // CardActivationActivity, but applyHostOption runs for any host.
        hostActivity?.let {
            if (it is CardActivationActivity) {
                it.setScreenState(BaseActivity.ToolbarMode.L2)
            }
            applyHostOption(BaseActivity.ToolbarMode.L2)
        }
        // Cleared before super so no later callback can touch the destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardType = arguments?.getString("key_card_type").orEmpty()

        phoneViewModel.fetchPhoneNumbers()
        observePhoneNumbers()

        // Read before trackPageView and showErrorForScreen below, both of which branch on it.
        screenType = arguments?.getString("screenType")
            ?: "CARD_ACTIVATION_UNAVAILABLE"

        // The observer is registered before the content request on the next lines.
        observeErrorState()
        trackPageView()
        errorViewModel.showErrorForScreen(screenType)
        binding?.root?.let {
            AccessibilityUtils.setAccessibilityFocus(it)
        }
        // The L3 toolbar, layout and status bar are applied 100 ms later. hostActivity is checked
        // when the callback runs, not now.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                applyActivityState()
            },
            100,
        )
        setupCloseListener()
    }

    /**
     * Only INPUT_COUNT_MAX_ATTEMPTS gets the max attempts text. The unavailable type and any
     * unknown type share the unavailable text. The number is whatever the phone observer has
     * stored when this runs, or empty if none has arrived yet.
     */
    private fun buildDescription(): String =
        when (screenType) {
            "CARD_ACTIVATION_UNAVAILABLE" -> {
                String.format(
                    getString(R.string.card_activation_unavailable_desc),
                    errorPhoneNumber,
                )
            }

            "INPUT_COUNT_MAX_ATTEMPTS" -> {
                String.format(
                    getString(R.string.card_activation_max_attempts_desc),
                    errorPhoneNumber,
                )
            }

            else -> {
                String.format(
                    getString(R.string.card_activation_unavailable_desc),
                    errorPhoneNumber,
                )
            }
        }

    private fun setupCloseListener() {
        binding?.btnReturn?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun observeErrorState() {
        errorViewModel.errorData.observe(
            viewLifecycleOwner,
            Observer { data ->
                if (viewLifecycleOwner.isLifecycleActive() && data != null) {
                    applyContent(
                        data.first.resolve(context),
                        buildDescription(),
                        data.second.resolve(context),
                    )
                }
            },
        )
    }

    private fun observePhoneNumbers() {
        phoneViewModel.phoneNumbers.observe(
            viewLifecycleOwner,
            Observer { cspPhoneNumbers ->
                if (this.isLifecycleActive()) {
                    // A null response stores an empty number, leaving the formatted description
                    // without a number.
                    errorPhoneNumber = cspPhoneNumbers?.cardActivationErrorPhoneNumber ?: String.getEmptyString()
                }
            },
        )
    }

    private fun applyContent(title: String, description: String, buttonLabel: String) {
        binding?.apply {
            tvTitle.text = title
            tvDesc.text = description
            btnReturn.text = buttonLabel
            AccessibilityUtils.appendButtonDescription(btnReturn, buttonLabel)
            // Makes the phone number inside the description tappable to start a call
            TextHelper.setClickableText(tvDesc, errorPhoneNumber, false, color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryNew)) {
                hostActivity?.let { activity ->
                    activity.callNumber(errorPhoneNumber)
                }
            }
        }
    }

    /**
     * Runs from the delayed callback in onViewCreated. If hostActivity is null at that moment, the
     * toolbar, layout and status bar are left unchanged.
     */
    private fun applyActivityState() {
        hostActivity?.let {
            if (it is CardActivationActivity) {
                it.setScreenState(BaseActivity.ToolbarMode.L3)
                it.setLayoutVisible(true)
                it.setStatusBarColor(R.color.white_color)
            }
            applyHostOption(BaseActivity.ToolbarMode.L3)
        }
    }

    private fun trackPageView() {
        // Only the two known screen types send a page view. Any other type sends nothing, even
        // though it is shown the unavailable content.
        when (screenType) {
            "CARD_ACTIVATION_UNAVAILABLE" -> {
                val subSubCategory = getString(R.string.sub_sub_category_card_activation_temporarily_unavailable)
                val page = getString(R.string.page_name_card_activation_temporarily_unavailable)
                sendAnalytics(subSubCategory, page)
            }

            "INPUT_COUNT_MAX_ATTEMPTS" -> {
                val subSubCategory = getString(R.string.sub_sub_category_card_activation_max_attempts_error)
                val page = getString(R.string.page_name_card_activation_max_attempts_error)
                sendAnalytics(subSubCategory, page)
            }
        }
    }

    private fun sendAnalytics(subSubCategory: String, page: String) {
        // cardType is empty when the arguments did not include "key_card_type".
        AnalyticsHelper.trackProductState(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_card_activation),
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty),
            page,
            cardType,
        )
    }

    companion object {
        /**
         * A null bundle leaves the fragment without arguments, so the screen type and card type
         * fall back to their defaults.
         */
        fun newInstance(bundle: Bundle?) =
            CardActivationErrorFragment().apply {
                this.arguments = bundle
            }
    }
}
