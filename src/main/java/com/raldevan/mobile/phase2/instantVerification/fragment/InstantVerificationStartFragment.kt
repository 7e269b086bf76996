/*
 * Shows an introductory screen for instant bank account verification and records an analytics
 * state when it appears and an action for the start and not-now buttons. On view creation it
 * builds an AccountDetailsPresenter with itself as the YodleeErrorView, passes it the fragment
 * arguments, wires the buttons and sets the host title. Start adds YodleeWebFragment with the same
 * arguments, not-now goes back, and the privacy link opens the privacy policy page. The presenter
 * can call showError, which puts its text into the account details label.
 */
package com.raldevan.mobile.phase2.instantVerification.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView
import app.ui.yodlee.YodleeErrorView
import app.ui.yodlee.YodleeResultCallbacks
import app.bankverification.presenter.AccountDetailsPresenter

class InstantVerificationStartFragment : BaseWebFragment(), YodleeErrorView {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): InstantVerificationStartFragment {
            val fragment = InstantVerificationStartFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Null until onViewCreated assigns it.
     */
    private var presenter: YodleeResultCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
        val bundle = arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_instant_verification_start, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Analytics is skipped when the fragment has no context.
        context?.let {
            AnalyticsHelper.trackStateWithSubCategories(
                it,
                getString(R.string.category),
                getString(R.string.category_bank_account_instant_verification_primer),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_instant_verification_primer)
            )
        }

        // Inside run the receiver is the View, so the fragment must be named explicitly to pass it
        // as the error view.
        view.run {
            presenter = AccountDetailsPresenter(app, this@InstantVerificationStartFragment)
            // The presenter gets the arguments before the click listeners exist, so nothing the
            // user taps can run before it.
            presenter?.onResult(arguments)
            // onCreateView has already returned here, so getView() is set and the three views can
            // be found.
            bindClickListeners()
            showHostMessage(getString(R.string.instant_verification), "")
        }
    }

    private fun bindClickListeners() {
        // With no view, no listeners are bound.
        getView()?.run {
            // Each method reference takes a nullable View and returns nothing, which matches
            // View.OnClickListener.
            findViewById<View>(R.id.tv_start_instant_verification).setOnClickListener(this@InstantVerificationStartFragment::onStartClicked)
            findViewById<View>(R.id.tv_not_now).setOnClickListener(this@InstantVerificationStartFragment::onNotNowClicked)
            findViewById<View>(R.id.tv_privacy_policy_cookie_policy).setOnClickListener(this@InstantVerificationStartFragment::onPrivacyClicked)
        }
    }

    private fun onStartClicked(view: View?) {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_bank_account_instant_verification_primer),
                getString(R.string.sub_sub_category_clicked_start_instant_verification),
                getString(R.string.empty)
            )
        }
        openYodleeWebFragment()
    }

    private fun onNotNowClicked(view: View?) {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_bank_account_instant_verification_primer),
                getString(R.string.sub_sub_category_clicked_not_now),
                getString(R.string.empty)
            )
        }
        dismiss()
    }

    private fun onPrivacyClicked(view: View?) {
        openWebPageWithoutCookiesRemoteConfig(
            getString(R.string.privacy),
            CommonUtils.getPrivacyPolicyUrl(),
            true,
            true
        )
    }

    private fun openYodleeWebFragment() {
        // The new fragment goes into the fl_container of the base activity under the tag
        // "YodleeWebFragment".
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            YodleeWebFragment.Companion.newInstance(arguments),
            "YodleeWebFragment"
        )
    }

    /**
     * When the fragment is detached, activity is null and nothing happens.
     */
    private fun dismiss() = activity?.onBackPressed()

    override fun showError(accountDetails: String) {
        // Safe calls leave the label untouched when the view is gone or lacks tv_account_details.
        view?.findViewById<OpenSansTextView>(R.id.tv_account_details)?.text = accountDetails
        // Runs after the text is set, so AccessibilityUtils sees the new details.
        AccessibilityUtils.setSpelledContentDescription(view?.findViewById(R.id.tv_account_details))
    }
}
