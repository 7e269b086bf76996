/*
 * Shows a locked bank account verification screen inside one of three host activities. While the
 * view exists, the host toolbar is in one-line mode, and it goes back to two-line mode when the
 * view is destroyed. On view creation it records an analytics page state, builds a presenter from
 * the app and this fragment, and passes the fragment arguments to the presenter's onRestoreState.
 * showMessage and openActivityForResult are the NavigableView callbacks. Tapping Done logs an
 * analytics action and calls the presenter's showLoader.
 */
package com.raldevan.mobile.phase2.profile.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.setViewEnabled
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import app.bank.ui.NavigableView
import app.bank.ui.RestorableView
import kotlinx.android.synthetic.main.fragment_bav_locked.*
import app.bank.presenter.BankAccountVerificationPresenter

class BankAccountVerificationLockedFragment : BaseWebFragment(), NavigableView {

    /**
     * Assigned only in onViewCreated, so any earlier access, such as a click handled before setup,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: RestorableView

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): BankAccountVerificationLockedFragment {
            return BankAccountVerificationLockedFragment().apply {
                // A null bundle is kept as null arguments and is later handed unchanged to
                // onRestoreState.
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bav_locked, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Give the host screen its previous toolbar mode back
        if (hostActivity is SettingsProfileActivity) {
            (hostActivity as? SettingsProfileActivity)?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        }
        if (hostActivity is BankAccountVerificationActivityNew) {
            (hostActivity as? BankAccountVerificationActivityNew)?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        }
        // PayBillActivityNew takes the mode through setViewState rather than setToolType, the same
        // as in setupToolbar.
        if (hostActivity is PayBillActivityNew) {
            (hostActivity as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.TWO_LINE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            AnalyticsHelper.trackStateWithSubCategories(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_Bank_Account_Verification_Failed_Wait24),
                getString(R.string.empty),
                getString(R.string.empty),
                getString(R.string.page_name_Bank_Account_Verification_Failed_Wait24)
            )
        }
        // The presenter must exist before onRestoreState below and before setupDoneButton wires
        // clicks that call it.
        presenter = BankAccountVerificationPresenter(app, this)
        setHostBusy(false)
        setHostProgressShown(false)
        setupToolbar()
        presenter.onRestoreState(arguments)

        setupDoneButton()
    }

    private fun setupDoneButton() {
        btnBAVLockedDone.apply {
            setViewEnabled(true)
            isEnabled = true
            isActivated = true
            setOnClickListener { onDoneClicked() }
        }
    }

    private fun setupToolbar() {
        hostActivity?.let { host ->
            if (host is BankAccountVerificationActivityNew) {
                host.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
            }
            if (host is PayBillActivityNew) {
                host.setViewState(BaseActivity.ToolbarMode.ONE_LINE)
            }
            if (host is SettingsProfileActivity) {
                host.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
            }
        }
        // Runs for every host, including one that matches none of the three checks above.
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        showHostError(getString(R.string.bank_account_verification_title))
    }

    override fun showMessage(message: String) {
        messageTextView.run {
            text = message
            // Called after the text is assigned, so it works on the new message rather than the
            // old one.
            AccessibilityUtils.setSpelledContentDescription(this)
        }
    }

    override fun openActivityForResult(intent: Intent, requestCode: Int) {
        // The request code is passed as the result code, and the host is finished instead of
        // starting the intent.
        activity?.setResult(requestCode, intent)
        activity?.finish()
    }

    private fun onDoneClicked() {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.sub_category_bav_locked),
                getString(R.string.sub_sub_category_clicked_done),
                getString(R.string.empty)
            )
        }
        // Done only logs the tap and asks the presenter to show its loader; this fragment does
        // nothing else here.
        presenter.showLoader()
    }
}
