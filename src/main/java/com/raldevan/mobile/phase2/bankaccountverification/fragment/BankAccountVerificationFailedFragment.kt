/*
 * Shows the failed bank-verification screen and lets the user act on it. The presenter is built in
 * onCreate and gets the fragment arguments in onViewCreated, before the toolbar and button are set
 * up. Presenter callbacks fill in the bank name, the response text and the action button label. A
 * tap on that button records analytics and then asks the presenter to verify. Views come from an
 * id-keyed cache that is emptied when the view is destroyed, and loading and enabled state are
 * passed on to the host activity.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationStatusPresenter
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView

import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import app.contract.MicroDepositView

class BankAccountVerificationFailedFragment : BaseWebFragment(), MicroDepositView {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): BankAccountVerificationFailedFragment =
            BankAccountVerificationFailedFragment().apply {
                arguments = bundle
            }

        @JvmStatic
        val fragmentTag: String = "BankAccountVerificationFailed"
    }

    /**
     * Holds looked-up views by resource id. It is cleared in onDestroyView, so a recreated view
     * hierarchy never gets views from the old one.
     */
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var presenter: BankAccountVerificationStatusPresenter? = null

    /**
     * Each getter casts a lookup that may be null to a non-null type, so it throws if read before
     * onViewCreated or after onDestroyView.
     */
    private val subtitleText: OpenSansTextView
        get() = findCachedView(ViewIds.tvBankName) as OpenSansTextView

    private val bankResponseBodyText: OpenSansTextView
        get() = findCachedView(ViewIds.tvBankResponseBody) as OpenSansTextView

    private val tryAgainText: OpenSansTextView
        get() = findCachedView(ViewIds.btnBAVFailedDone) as OpenSansTextView

    override fun showMessage(bankName: String) {
        subtitleText.text = bankName
        // The text must be set before this call so the accessibility helper works from the new
        // bank name.
        AccessibilityUtils.setSpelledContentDescription(subtitleText)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it by id until the cache is cleared.
    override fun findCachedView(resId: Int): View? =
        viewCache[resId] ?: view?.findViewById<View?>(resId)?.also {
            viewCache[resId] = it
        }

    /**
     * The safe cast gives null while detached, so the call is skipped. A host of any other
     * activity type throws ClassCastException instead.
     */
    override fun setLoading(isLoading: Boolean) {
        (activity as BankAccountVerificationActivityNew?)?.handleYodleeResult(isLoading)
    }

    override fun setEnabled(enabled: Boolean) {
        (activity as BankAccountVerificationActivityNew?)?.setYodleeVerificationFailed(enabled)
    }

    override fun showDialog(
        description: String,
        buttonTitle: String,
    ) {
        bankResponseBodyText.text = description
        tryAgainText.text = buttonTitle
        // The content description follows the label now shown: the try-again label gets the
        // try-again description, and any other label gets the verify-manually one.
        if (tryAgainText.text.equals(getString(R.string.try_again_yodlee))) {
            tryAgainText.contentDescription = getString(R.string.try_again_button)
        } else {
            tryAgainText.contentDescription = getString(R.string.verify_manually_button)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
        createPresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_bank_account_verification_failed, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after super so later lookups search the next view rather than
        // returning detached views.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, and only while a view is attached. It resets the
        // title with an empty subtitle.
        if (isViewAttached) {
            showHostMessage(getString(R.string.bank_account_verification_title), "")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments go into the presenter first. The error step then branches on whatever label
        // the button holds at that moment.
        presenter?.apply {
            restoreState(arguments)
            showErrorMessage()
        }
        setHostVisible(false)
        setHostProgressShown(false)
        setupToolbar()
        // The button is enabled before its listener is wired, so the first tap is accepted.
        setViewEnabled(tryAgainText, true)
        tryAgainText.setOnClickListener(::onRetryClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRetryClick(view: View) {
        // Analytics are recorded first, keyed on the current label, and then the presenter is
        // asked to verify.
        showRetryDialog()
        presenter?.onVerifyClicked()
    }

    private fun createPresenter() {
        presenter = BankAccountVerificationStatusPresenter(app, this)
    }

    private fun setupToolbar() {
        (activity as BankAccountVerificationActivityNew?)?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        applyHostOption(BaseActivity.ToolbarMode.TWO_LINE)
        showHostMessage(getString(R.string.bank_account_verification_title), "")
    }

    private fun showRetryDialog() {
        // Uses the same label test as showDialog. The try-again label logs the unsuccessful-error
        // subcategory, and any other label logs the system-error one.
        if (tryAgainText.text.equals(getString(R.string.try_again_yodlee))) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.subcategory_confirmation_bank_acct_unsuccessful_error),
                getString(R.string.sub_sub_category_clicked_try_again),
                getString(R.string.sub_sub_subcategory_empty),
            )
        } else {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.subcategory_confirmation_bank_acct_unsuccessful_system_error),
                getString(R.string.sub_sub_category_clicked_verify_manually),
                getString(R.string.sub_sub_subcategory_empty),
            )
        }
    }

    private fun showErrorMessage() {
        // The label picks which unsuccessful category goes into the alert. The error category is
        // passed twice, once as the second argument and again as the last.
        if (tryAgainText.text.equals(getString(R.string.try_again_yodlee))) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_confirmation_bank_acct_unsuccessful_error),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_confirmation_bank_acct_unsuccessful_error),
            )
        } else {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_confirmation_bank_acct_unsuccessful_system_error),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_confirmation_bank_acct_unsuccessful_system_error),
            )
        }
    }
}
