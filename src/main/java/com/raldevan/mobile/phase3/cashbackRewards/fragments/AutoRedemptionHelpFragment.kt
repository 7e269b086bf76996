/*
 * Shows auto-redemption help text. The view model is first asked to load the details, using the
 * paint of the points text view. Two observed streams then fill the three header texts and the
 * styled steps text. The binding exists only between onCreateView and onDestroyView, so every
 * access is null-safe, and updates are applied only while isResumed reports true for this
 * fragment.
 */
package com.raldevan.mobile.phase3.cashbackRewards.fragments

import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.AutoRedemptionHelpBinding
import com.raldevan.base.models.responses.rewards.AutoRedemptionHelpDataModel
import com.raldevan.mobile.phase3.cashbackRewards.viewmodel.AutoRedemptionHelpViewModel
import com.raldevan.mobile.utils.isResumed

class AutoRedemptionHelpFragment : CashbackRewardsFragmentBase() {
    private val viewModel: AutoRedemptionHelpViewModel by viewModels()
    /**
     * Null outside the view's lifetime; it is cleared in onDestroyView so the fragment does not
     * hold the destroyed view hierarchy.
     */
    private var binding: AutoRedemptionHelpBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AutoRedemptionHelpBinding.inflate(inflater, container, false)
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
        // Passes the view model the paint the points text is drawn with, or a default Paint if the
        // binding is null.
        viewModel.loadRedemptionDetails(binding?.points?.paint ?: Paint())
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.getModel().observe(
            viewLifecycleOwner,
        ) {
            if (isResumed(this)) {
                bindModel(it)
            }
        }
        viewModel.getSteps().observe(viewLifecycleOwner) {
            // Null step text is skipped, so the text already shown stays in place.
            if (isResumed(this) && it != null) {
                bindSpannableText(it)
            }
        }
    }

    private fun bindSpannableText(text: SpannableString) {
        binding?.points?.text = text
    }

    private fun bindModel(model: AutoRedemptionHelpDataModel) {
        binding?.run {
            description.text = model.autoRedemptionDescription
            question.text = model.stepsToRedeemQuestion
            subHeading.text = model.stepsToRedeemTitle
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments as given; a null bundle leaves the fragment without
         * arguments.
         */
        fun newInstance(bundle: Bundle?): AutoRedemptionHelpFragment {
            val fragment = AutoRedemptionHelpFragment()
            fragment.arguments = bundle // Set arguments
            return fragment
        }
    }
}
