/*
 * Shows the customer's bank accounts and the add-account buttons, acting as the view for a
 * BankAccountPresenter that is created in onCreateView and released in onDestroyView. The
 * presenter drives the screen by calling back into the BankListView methods here, which build the
 * list adapter and switch between the regular and empty-state add-account buttons. A
 * CustomerBankViewModel loads the account list, and a successful result is reported to the
 * presenter. Activity results and list item positions go to the presenter, while finished intents
 * are handed back to the host activity as RESULT_OK.
 */
package com.raldevan.mobile.phase2.profile.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bank.presenter.BankAccountPresenter
import app.bank.ui.BankListView
import app.bank.ui.DialogHostView
import app.callback4.IntCallback
import app.dialog3.ConfirmationDialogModel
import app.logging.DebugLogger
import app.ui.listener.ValueListener
import app.ui.listeners.ActivityCallbacks
import butterknife.BindView
import butterknife.OnClick
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import common.result.ListItem
import resource.ApiSuccess
import ui.accounts.AccountListAdapter

class BankAccountInformationFragment constructor() :
    BaseBankAccountInformationFragment(), BankListView, IntCallback {
    /**
     * Holds a BankAccountPresenter behind the DialogHostView type; it is null before onCreateView
     * and after onDestroyView, so every ?. call on it quietly does nothing outside the view's
     * lifetime.
     */
    private var presenter: DialogHostView? = null
    private var adapter: AccountListAdapter? = null

    @JvmField
    @BindView(R.id.add_account_btn)
    var btnAddAccount: Button? = null

    @JvmField
    @BindView(R.id.add_account_btn_empty)
    var btnAddAccountEmpty: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.rv_bank_list)
    var rvBankList: RecyclerView? = null

    @JvmField
    @BindView(R.id.fl_progress_layout)
    var flProgressBar: FrameLayout? = null
    private val viewModel: CustomerBankViewModel by viewModels()

    fun onRefreshRequested() {
        presenter?.showHomeScreen()
    }

    override fun showBanks(baseDataModels: List<ListItem>) {
        // Each call builds a new adapter that replaces the previous one, and the fragment itself
        // is passed in as the adapter's callback.
        adapter = AccountListAdapter(baseDataModels, this)
        rvBankList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvBankList?.setHasFixedSize(true)
        rvBankList?.setAdapter(adapter)
    }

    override fun handleIntentResult(intent: Intent) {
        this.launchActivity(intent)
    }

    override fun handleNewIntent(intent: Intent) {
        if (activity != null) {
            // Unlike handleBankIntent, this also finishes the host activity, so the intent is
            // delivered to the caller at once.
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }

    }

    override fun fetchCustomerBankAccounts() {
        viewModel.callGetCustomerBankAccount()
    }

    override fun handleBankIntent(intent: Intent) {
        // -1 is the value of Activity.RESULT_OK; the activity is not finished here, so the result
        // only reaches the caller once the activity closes.
        activity?.setResult(-1, intent)
    }

    override fun showBankOptions(
        verificationInProgressDialogInfo: ConfirmationDialogModel,
        confirmationDialogListener: ValueListener
    ) {
        if (activity != null) {
            DialogUtil.createLayoutView(
                baseActivityContext,
                baseActivity,
                verificationInProgressDialogInfo,
                confirmationDialogListener
            ).showDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for requests started through startBankActivity come back here, and the presenter
        // matches them by requestCode.
        presenter?.onResultReceived(requestCode, resultCode, data)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bank_account_information, container, false)
        bindViews(view)
        // The safe cast gives null when the host activity does not implement ActivityCallbacks,
        // and application is null if the fragment is detached.
        val callbacks = activity as? ActivityCallbacks
        val application = activity?.application
        presenter = BankAccountPresenter(application, this, callbacks)
        return view
    }

    override fun onDestroyView() {
        // Copied into a local val because the mutable property cannot be smart-cast after the null
        // check.
        val presenter = this.presenter
        if (presenter != null) {
            presenter.onRefresh2()
        }
        // Cleared before super.onDestroyView so that callbacks arriving after teardown find no
        // presenter.
        this.presenter = null
        super.onDestroyView()

    }

    override fun onResume() {
        super.onResume()
        DebugLogger.logDebug("AccountsListing", "OnResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run in onViewCreated: viewLifecycleOwner only exists once the view is created, and
        // the observer is dropped when the view is destroyed.
        observeCustomerBankList()
        // Passes the Bundle set through newInstance to the presenter.
        presenter?.saveState(arguments)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_bank_account_information_status),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_bank_account_information_status)
        )
    }




    override fun setBankPosition(resId: Int) {
        showStep(resId)
    }

    override fun showBankLabel(accountText: String) {
        // Empty-state layout: the regular button is hidden and the text button is enabled, shown
        // with the label, and given the label in its accessibility description.
        btnAddAccount?.visibility = View.GONE
        btnAddAccountEmpty?.isActivated = true
        btnAddAccountEmpty?.isEnabled = true
        btnAddAccountEmpty?.isClickable = true
        btnAddAccountEmpty?.visibility = View.VISIBLE
        btnAddAccountEmpty?.text = accountText
        btnAddAccountEmpty?.let {
            AccessibilityUtils.appendButtonDescription(
                it,
                accountText
            )
        }
    }

    override fun showBankLoading() {
        btnAddAccount?.visibility = View.GONE
    }

    override fun showBankName(accountText: String) {
        // The reverse of showBankLabel: the regular button shows the label and the empty-state
        // button is hidden.
        btnAddAccount?.visibility = View.VISIBLE
        btnAddAccountEmpty?.visibility = View.GONE
        btnAddAccount?.text = accountText
    }

    override fun showBankEmpty() {
        adapter?.notifyDataSetChanged()
    }

    override fun showBankList() {
        btnAddAccount?.isActivated = true
        btnAddAccount?.isEnabled = true
        btnAddAccount?.isClickable = true
    }

    override fun startBankActivity(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    companion object {
        /**
         * Stores the Bundle as the fragment's arguments so that onViewCreated can pass it to the
         * presenter.
         */
        fun newInstance(bundle: Bundle?): BankAccountInformationFragment {
            val fragment = BankAccountInformationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Bound only to the empty-state button. The analytics subcategory changes to a different
     * resource when the regular button's text equals text_continue, and then the step is shown and
     * the presenter opens its options.
     */
    @OnClick(R.id.add_account_btn_empty)
    fun onAddAccountButtonClicked() {
        var subSubCategory = getString(R.string.sub_sub_category_clicked_continue)
        var subCategory = getString(R.string.sub_category_bank_acct_info)
        if (TextUtils.equals(
                btnAddAccount?.text,
                getString(R.string.text_continue)
            )
        ) {
            subSubCategory = getString(R.string.sub_sub_category_clicked_continue)
            subCategory = getString(R.string.sub_category_Bank_Account_Info)
        }
        AnalyticsHelper.trackAction(
            context, subCategory,
            subSubCategory, getString(R.string.empty)
        )
        showStep(R.string.ua_add_bank_account)
        presenter?.showOptions()
    }

    /**
     * Item positions from the adapter are passed straight to the presenter.
     */
    override fun onSelected(position: Int) {
        presenter?.showTab(position)
    }

    override fun onDismissed(position: Int) {
        presenter?.selectTab(position)

    }

    // Tells the presenter once the customer bank list has loaded successfully
    private fun observeCustomerBankList() {
        // Only ApiSuccess is acted on; every other state is ignored.
        viewModel.customerBankList.observe(viewLifecycleOwner, Observer { getCustomerBankResponseViewState ->
            when (getCustomerBankResponseViewState) {
                is ApiSuccess -> {
                    presenter?.closeScreen()
                }
                else -> {}
            }
        })
    }
}
