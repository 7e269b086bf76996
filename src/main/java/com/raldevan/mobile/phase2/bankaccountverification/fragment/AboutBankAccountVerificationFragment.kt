/*
 * Shows an information screen about bank account verification and implements the view contract
 * that a presenter drives. onCreate builds the presenter. onViewCreated logs the page to
 * analytics, calls the presenter's onComplete, shows the tutorial link when a feature flag is on,
 * and then wires the click handlers. The presenter's callbacks toggle a loading view, enable or
 * disable the save button, and fill a content block with HTML text.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.activity.BankAccountVerificationTutorialActivity
import com.raldevan.mobile.phase2.bankaccountverification.presenter.AboutPresenterImpl
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import app.contract.AccountVerificationView
import app.contract.CardActionListener
import app.ui.base2.BaseWebFragment
import kotlinx.android.synthetic.main.fragment_about_bank_account_verification.*
import tracing.ClickTracer

class AboutBankAccountVerificationFragment : BaseWebFragment(), AccountVerificationView {

    /**
     * Set in onCreate, so reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CardActionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = AboutPresenterImpl(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_about_bank_account_verification, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.trackStateWithSubCategories(activity, getString(R.string.category),
                getString(R.string.sub_category_About_Bank_Account_Verification), getString(R.string.empty),
                getString(R.string.empty), getString(R.string.page_name_About_Bank_Account_Verification))
        // This runs after the layout is inflated, so any view callbacks it triggers can reach the
        // synthetic views.
        presenter.onComplete()
        if (ApptimizeFlags.isFeatureFlagOn("bank_account_verification_tutorial_flag")) {
            tv_tutorial_video.visibility = View.VISIBLE
        }
        initListeners()
    }

    private fun initListeners() {
        // The content block starts hidden, and only showError makes it visible.
        view_group_content.visibility = View.GONE
        // Each click is wrapped in the tracer's enter/exit callbacks
        tv_tutorial_video.setOnClickListener { ClickTracer.enter(it); try { startTutorialActivity() } finally { ClickTracer.exit() } }
        btn_state_save.setOnClickListener { ClickTracer.enter(it); try { finishActivity() } finally { ClickTracer.exit() } }
    }

    private fun startTutorialActivity() {
        activity?.apply {
            // The request goes through the host activity with code 101, so the result arrives in
            // the activity's onActivityResult, not this fragment's.
            this.startActivityForResult(
                    Intent(this, BankAccountVerificationTutorialActivity::class.java),
                    101)
        }
    }

    private fun finishActivity() {
        // The save button closes the whole host activity, not just this fragment.
        activity?.finish()
    }

    companion object {

        fun newInstance(): AboutBankAccountVerificationFragment {
            return AboutBankAccountVerificationFragment()
        }
    }

    override fun startProgress() {
        // The save button stays disabled while loading until hideProgressBar enables it again.
        resetHostState()
        view_state_loading_home.visibility = View.VISIBLE
        btn_state_save.isEnabled = false
    }

    override fun hideProgressBar() {
        view_state_loading_home.visibility = View.GONE
        btn_state_save.isEnabled = true
    }

    /**
     * Unlike hideProgressBar, this only disables the button and leaves the loading view as it is.
     */
    override fun hideProgress4() {
        btn_state_save.isEnabled = false
    }

    override fun showError(questionnaire: String) {
        view_group_content.visibility = View.VISIBLE
        // The string is parsed as HTML, so its markup shows up as styled text.
        txt_state_title.text = AmountFormatter.parseHtmlSpanned(questionnaire)
    }
}
