/*
 * Confirmation screen shown after a bank account change. It shows a title, and its Continue button
 * forwards to the presenter. The FormPresenterView callbacks implemented here either close the
 * host activity with RESULT_OK or pop the host's fragments. The presenter is built in onCreate but
 * gets the fragment arguments only at the end of onViewCreated, after the views and the click
 * listener exist. While the view is alive the host toolbar is set to L3, and onDestroyView puts it
 * back to L2.
 */
package com.raldevan.mobile.phase2.profile.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bank.ui.ContinuableView
import app.bank.ui.FormPresenterView
import app.bank.presenter.AutoPayConfirmationPresenter
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper
import kotlinx.android.synthetic.main.fragment_bank_account_success.*
import tracing.ClickTracer

class BankAccountSuccessFragment : BaseBankAccountFragment(), FormPresenterView {

    /**
     * Typed as ContinuableView but created as AutoPayConfirmationPresenter in onCreate. It is
     * lateinit, so nothing may read it before onCreate runs.
     */
    private lateinit var presenter: ContinuableView

    private fun setupClickListeners() {
        continueButton.setOnClickListener { wrapClickWithTrace(this, it) }
    }

    private fun onContinueClicked(fragment: BankAccountSuccessFragment, view: View?) {
        fragment.presenter.onContinue()
    }

    /**
     * The finally block makes ClickTracer.exit run even when onContinue throws, so each enter is
     * paired with an exit.
     */
    private fun wrapClickWithTrace(fragment: BankAccountSuccessFragment, view: View?) {
        ClickTracer.enter(view)
        try {
            onContinueClicked(fragment, view)
        } finally {
            ClickTracer.exit()
        }
    }

    override fun showTitle(message: String) {
        // Only messageText's context is used, to format the title; the formatted text goes into
        // titleText.
        val ctx = messageText
        titleText.text = AmountFormatter.buildTrademarkText(message, ctx.context)
        AccessibilityUtils.setTextDigitsDescription(titleText)
    }

    override fun showError(message: String) {
        messageText.text = message
    }

    override fun showProgress() {
        with(activity) {
            if (this != null) {
                // The result intent carries the BANK_ACCOUNT_UPDATE_ACTION extra with value 7. The
                // result is set even when the view is detached, but finish() is called only while
                // it is attached.
                val intent = Intent()
                intent.putExtra(
                    "BANK_ACCOUNT_UPDATE_ACTION",
                    7
                )
                setResult(Activity.RESULT_OK, intent)
                if (this@BankAccountSuccessFragment.isViewAttached()) {
                    finish()
                }
            }
        }
    }

    override fun hideProgress() {
        // Clears the host's whole back stack rather than popping one entry. Nothing happens when
        // there is no host activity.
        hostActivity?.let { FragmentHelper.popAllBackStack(it) }
    }

    override fun onSubmit() {
        // Unlike showProgress, this neither sets a result nor finishes when the view is detached,
        // and the result intent carries no extras.
        if (isViewAttached()) {
            activity?.setResult(Activity.RESULT_OK, Intent())
            activity?.finish()
        }
    }

    override fun onCancel() {
        hostActivity?.let { FragmentHelper.popBackStackIfNotSaved(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = AutoPayConfirmationPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_bank_account_success, parent, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the L3 toolbar set in onViewCreated for the same two host types; other hosts are
        // left unchanged.
        hostActivity?.let { activity ->
            if (activity is SettingsProfileActivity) {
                activity.setToolType(BaseActivity.ToolbarMode.L2)
            }
            if (activity is BankAccountVerificationActivityNew) {
                activity.setToolType(BaseActivity.ToolbarMode.L2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostActivity?.let { activity ->
            if (activity is SettingsProfileActivity) {
                activity.setToolType(BaseActivity.ToolbarMode.L3)
            }
            if (activity is BankAccountVerificationActivityNew) {
                activity.setToolType(BaseActivity.ToolbarMode.L3)
            }
        }
        applyHostOption(BaseActivity.ToolbarMode.L3)
        showHostError(getString(R.string.title_confirmation))
        setupClickListeners()
        continueButton.contentDescription = getString(R.string.continue_button)
        // Called last, so any callback it triggers finds the views and the click listener already
        // in place.
        presenter.onRestoreState(arguments)
    }

    companion object {
        /**
         * Arguments are stored as given, null included, and are read back in onViewCreated through
         * onRestoreState.
         */
        fun newInstance(arguments: Bundle?): BankAccountSuccessFragment {
            val fragment = BankAccountSuccessFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
