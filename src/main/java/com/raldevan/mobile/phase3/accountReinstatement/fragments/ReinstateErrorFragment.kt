/*
 * Shows an error status screen for the account reinstatement flow. Its icon, title, description
 * and button text come from a GenericStatusScreenModel in the arguments. While the screen is
 * shown, the host toolbar is switched to L3. When the view is destroyed, the toolbar goes back to
 * L2 and the title saved from the model is restored. The bottom button logs an analytics action
 * and then pops the back stack.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import app.binding.GenericStatusBinding
import tracing.ClickTracer
import statusscreen.GenericStatusScreenModel

class ReinstateErrorFragment : BaseWebFragment() {
    /**
     * Holds a value only between onCreateView and onDestroyView, so every use goes through a safe
     * call and does nothing after the view is gone.
     */
    private var binding: GenericStatusBinding? = null
    /**
     * Set from the model's previousScreenTitle and shown again in onDestroyView; it stays empty
     * when no model was passed.
     */
    private var screenTitle: String = ""

    companion object {
        // Factory method to create new ReinstateErrorFragment instance
        fun newInstance(bundle: Bundle?): ReinstateErrorFragment =
            ReinstateErrorFragment().apply { arguments = bundle }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericStatusBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The toolbar and title are restored before binding is cleared, so the previous screen
        // gets back its L2 mode and title when this one is removed.
        getBaseActivity()?.let { activity ->
            if (activity is ReinstateFlowActivityNew) {
                activity.setFlowType(BaseActivity.ToolbarMode.L2)
            }
            applyHostOption(BaseActivity.ToolbarMode.L2)
            showHostMessage(screenTitle, "")
        }

        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the same mode twice: through the flow activity's own setter, and through the host
        // option used for any BaseActivity.
        getBaseActivity()?.let { activity ->
            if (activity is ReinstateFlowActivityNew) {
                activity.setFlowType(BaseActivity.ToolbarMode.L3)
            }
            applyHostOption(BaseActivity.ToolbarMode.L3)
        }
        // Called with the mailing-address error category before the model is bound.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_error_mailing_address),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_error_mailing_address),
        )
        bindScreenModel(arguments)
        setupButtonClick()
    }

    /**
     * Binds screen model data to views.
     * Sets icon, title, description and button label from model.
     */
    private fun bindScreenModel(bundle: Bundle?) {
        // The safe cast gives null when the key is missing or holds another type; nothing is then
        // bound, and the views keep their layout content.
        val model = bundle?.get("bundle_screen_model") as? GenericStatusScreenModel
        model?.let { screenModel ->
            showHostMessage(screenModel.toolbarTitle, "")
            // Saved here for onDestroyView, because the toolbar title has just been replaced with
            // the model's own toolbarTitle.
            screenTitle = screenModel.previousScreenTitle
            binding?.apply {
                ivStatusIcon.setImageResource(screenModel.imageRes)
                tvStatusTitle.text = screenModel.statusTitle
                tvStatusDisc.text = screenModel.description
                tvBottomButton.text = screenModel.buttonTitle
                AccessibilityUtils.appendButtonDescription(tvBottomButton, screenModel.buttonTitle)
            }
        }
    }

    /**
     * Sets up button click listener.
     * Handles navigation and analytics tracking.
     */
    private fun setupButtonClick() {
        // The try/finally means onClickExit always pairs with onClickEnter, even if tracking or
        // popping the back stack throws.
        binding?.tvBottomButton?.setOnClickListener { view ->
            ClickTracer.onClickEnter(view)
            try {
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.subcategory_reinstatement_error),
                    getString(R.string.sub_subcategory_clicked_ok),
                    getString(R.string.sub_sub_subcategory_empty),
                )
                getBaseActivity()?.let { FragmentHelper.popBackStackImmediateIfNotSaved(it) }
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

}
