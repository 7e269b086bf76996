/*
 * Shows the confirmation screen after a bank account is added and acts as the view side of
 * BankAccountVerificationPresenter. The presenter is built in onCreate, reads the fragment
 * arguments once the view exists, and receives the three click actions. It answers through the
 * YodleeView overrides, which change cached views, finish the host activity or start a deep link.
 * Two fragment-scoped view models load the card list and the customer bank list, and their
 * LiveData results are passed back to the presenter. While the view lives, the host toolbar is
 * one-line, and onDestroyView sets it back to two-line.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.contract.YodleeView
import app.ui.base2.BaseActivity
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationPresenter
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import deeplink.DeepLinkNavigationHelper

class BankAccountAddedFragment : BaseHiltFragment(), YodleeView {

    /**
     * Maps view ids to views found in the current view hierarchy. findCachedView fills it lazily,
     * and onDestroyView empties it so no view from a destroyed hierarchy is returned.
     */
    val cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * Both view models are scoped to this fragment, so they outlive view recreation but not the
     * fragment itself.
     */
    private val allCardsViewModel: AllCardsViewModel by viewModels()
    private val customerBankViewModel: CustomerBankViewModel by viewModels()

    /**
     * Set in onCreate, so it exists before any view callback runs.
     */
    private lateinit var presenter: BankAccountVerificationPresenter

    /**
     * Must run before onViewCreated, since readArguments and the click handlers use presenter
     * without checking that it is initialized.
     */
    private fun setupPresenterAndToolbar() {
        presenter = BankAccountVerificationPresenter(app, this)
        setHostToolbarOneLine()
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        // showHostError is given the screen title here, not an error text.
        showHostError(getString(R.string.title_confirmation))
    }

    /**
     * Switches the toolbar of the two host activities that have one to ONE_LINE; onDestroyView
     * switches it back.
     */
    private fun setHostToolbarOneLine() {
        activity?.let {
            if (it is BankAccountVerificationActivityNew) {
                it.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
            }
            if (it is SettingsProfileActivity) {
                it.setToolType(BaseActivity.ToolbarMode.ONE_LINE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupPresenterAndToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bank_account_added_success, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores TWO_LINE on the same two host types that setHostToolbarOneLine switched to
        // ONE_LINE; any other host is left as it is.
        if (getBaseActivity() is SettingsProfileActivity) {
            val activity = getBaseActivity() as? SettingsProfileActivity
            activity?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        }
        if (getBaseActivity() is BankAccountVerificationActivityNew) {
            (getBaseActivity() as? BankAccountVerificationActivityNew)?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        }
        // Cached views belong to the hierarchy being destroyed; keeping them would hand stale
        // views to a recreated view.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // The title is only set again while the view is attached.
        if (isViewAttached()) {
            showHostError(getString(R.string.title_confirmation))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here as well as in onCreate, so the toolbar is one-line again when the view is
        // recreated after onDestroyView switched it back.
        setHostToolbarOneLine()
        // Arguments are null when newInstance got a null bundle; the presenter then reads nothing.
        arguments?.let { presenter.readArguments(it) }
        setupViews()
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_bank_account_added_success),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.subcategory_bank_account_added_success)
        )
        observeViewModels()
    }

    override fun navigateBack() {
        // Reloads the customer bank accounts; the result reaches the presenter through the
        // customerBankList observer.
        customerBankViewModel.callGetCustomerBankAccount()
    }

    override fun showProgress() {
        // Pops every back stack entry of the host activity; does nothing when there is no base
        // activity.
        getBaseActivity()?.let { FragmentHelper.popAllBackStack(it) }
    }

    override fun linkCards(requestBody: AllCardsRequestBody) {
        // The cards arrive asynchronously through yodleeAllCards and go to
        // presenter.onYodleeResultReceived.
        allCardsViewModel.fetchAllCards(requestBody)
    }

    override fun finishActivityWithResult(intent: Intent, resultCode: Int) {
        // The result is set before finish so the calling activity receives resultCode and intent.
        activity?.setResult(resultCode, intent)
        activity?.finish()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they are removed with the view and survive no
     * recreation. LiveData delivers values once the view is at least STARTED.
     */
    private fun observeViewModels() {
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) { data ->
            // Only deliver results while the presenter exists
            if (::presenter.isInitialized) {
                presenter.onYodleeResultReceived(data)
            }
        }
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) { data ->
            if (::presenter.isInitialized) {
                presenter.onResultReceived(data)
            }
        }
    }

    override fun showNoCards() {
        // The cast requires the view to exist, since a null lookup would throw.
        setGone(findCachedView(ViewIds.ll_link_card_later_so) as LinearLayoutCompat)
    }

    override fun showSuccess() {
        // Only the two known host types get hideLoading; other hosts are left unchanged.
        if (activity is BankAccountVerificationActivityNew) {
            (activity as? BankAccountVerificationActivityNew)?.hideLoading()
        }
        if (activity is SettingsProfileActivity) {
            (activity as? SettingsProfileActivity)?.hideLoading()
        }
    }

    override fun showRetry() {
        // Hides the root layout and both link-card rows together.
        setGone(findCachedView(ViewIds.csl_root))
        setGone(findCachedView(ViewIds.ll_link_card_later_so) as LinearLayoutCompat)
        setGone(findCachedView(ViewIds.ll_link_card_so) as LinearLayoutCompat)
    }

    override fun showErrorMessage(title: String?) {
        showHostError(title)
    }

    override fun showAccountName(title: String?) {
        val doneButton = findCachedView(ViewIds.btnBankAccountAddedDone) as OpenSansTextView
        doneButton.text = title
        // Keeps the accessibility description in step with the new button text.
        AccessibilityUtils.appendButtonDescription(doneButton, title)
    }

    override fun dismissDialog3() {
        if (isViewAttached()) {
            // The caller gets RESULT_OK with an empty Intent; nothing happens when the view is not
            // attached.
            activity?.setResult(Activity.RESULT_OK, Intent())
            activity?.finish()
        }
    }

    override fun setButtonEnabled(isEnabled: Boolean) {
        getBaseActivity()?.let {
            // Starts the home/paybill deep link and passes isEnabled under the DEEP_LINK_NAV key.
            DeepLinkNavigationHelper.startDeepLink(
                it,
                "home/paybill",
                bundleOf("DEEP_LINK_NAV" to isEnabled)
            )
        }
    }

    /**
     * The text is written into the security code note view on this screen.
     */
    override fun showToast(title: String?) {
        (findCachedView(ViewIds.tv_security_code_note_so) as OpenSansTextView).text = title
    }

    private fun setupViews() {
        arguments?.let { presenter.readArguments(it) }
        val doneButton = findCachedView(ViewIds.btnBankAccountAddedDone) as OpenSansTextView
        setViewEnabled(doneButton, true)
        doneButton.isEnabled = true
        doneButton.isActivated = true
        // Each click goes to the presenter, which replies through the view methods above.
        doneButton.setOnClickListener { onDoneClick(it) }
        (findCachedView(ViewIds.ll_link_card_so) as LinearLayoutCompat).setOnClickListener { onSecondaryClick(it) }
        (findCachedView(ViewIds.ll_link_card_later_so) as LinearLayoutCompat).setOnClickListener { onTertiaryClick(it) }
    }

    private fun onDoneClick(view: View) {
        presenter.onDoneButtonClicked()
    }

    private fun onSecondaryClick(view: View) {
        presenter.onMakePaymentClicked()
    }

    private fun onTertiaryClick(view: View) {
        presenter.onRetryButtonClicked()
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        // Example: the first call for btnBankAccountAddedDone misses the map, finds the button in
        // view and stores it, and later calls return the stored button. If view is null, null is
        // returned and nothing is stored, so a later call tries the lookup again.
        var resultView = cachedViews[viewId]
        if (resultView == null) {
            resultView = view?.findViewById(viewId)
            resultView?.let { cachedViews[viewId] = it }
        }
        return resultView
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?) = BankAccountAddedFragment().apply {
            // A null bundle leaves arguments null.
            arguments = bundle
        }
    }
}
