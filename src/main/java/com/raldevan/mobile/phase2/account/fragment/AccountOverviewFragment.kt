/*
 * Shows the account list in a RecyclerView and carries out the presenter's AccountsActions
 * callbacks as adapter notifications, activity launches, dialogs and a bottom sheet. Setup order
 * in onViewCreated matters: the navigation controller is found, the presenter is created with this
 * fragment, the presenter gets the header view, the adapter is built from the presenter's items,
 * and only then is state restored from the arguments. Presenter and adapter are created once and
 * reused across view recreation. When the view is destroyed or the fragment detached, the
 * presenter gets null in place of the header view.
 */
package com.raldevan.mobile.phase2.account.fragment

import norriza.AccountOverviewAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.account.customview.OverviewCollapsingView
import com.raldevan.mobile.phase2.account.presenter.AccountOverviewPresenter
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.addOnBackPressedAction
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity
import navigation.AccountsActions
import navigation.AccountsView
import navigation.ResultCallback

class AccountOverviewFragment : BaseAccountFragment(), AccountsActions {
    /**
     * Declared as AccountsView but built as AccountOverviewPresenter; the isInitialized checks
     * keep lifecycle callbacks that run before onViewCreated from touching it unset.
     */
    private lateinit var presenter: AccountsView
    private lateinit var accountsAdapter: AccountOverviewAdapter
    private lateinit var navController: NavController

    companion object {
        /**
         * The bundle becomes the arguments that restoreState reads and showEmptyState changes in
         * place; a null bundle makes restoreState receive an empty Bundle.
         */
        fun newInstance(bundle: Bundle?): AccountOverviewFragment {
            return AccountOverviewFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun initPresenter() {
        if (!::presenter.isInitialized) {
            presenter = AccountOverviewPresenter(app, this)
        }
    }

    private fun initAdapter() {
        if (!::accountsAdapter.isInitialized) {
            // Needs the presenter, so initPresenter must run first, as onViewCreated does; the
            // list callbacks below use positions in the adapter's data.
            accountsAdapter = AccountOverviewAdapter(presenter.getItems(), presenter)
        }
    }

    private fun setupRecyclerView() {
        initAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.accountsRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.accountsRecyclerView).adapter =
            accountsAdapter
    }

    /**
     * Sends a removal notification for the given index, so the item must already be gone from the
     * adapter's data or later positions shift out of step.
     */
    override fun showProgress(position: Int) {
        accountsAdapter.notifyItemRemoved(position)
    }

    override fun showError() {
        // Launches only while a host activity exists and is not destroyed; otherwise nothing
        // happens.
        activity?.takeIf { !it.isDestroyed }?.apply {
            val intent = Intent(this, ReinstateFlowActivity::class.java)
            intent.putExtra("REINSTATE_FLOW", "Income Information")
            startActivity(intent)
        }
    }

    override fun showCount(value: Int) {
        showStep(value)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_account_overview, container, false)

    override fun onDestroyView() {
        // Hands the presenter null in place of the header view it got in onViewCreated.
        if (::presenter.isInitialized) presenter.onAccountSelected(null)
        super.onDestroyView()
    }

    override fun onDetach() {
        if (::presenter.isInitialized) {
            presenter.onAccountSelected(null)
            // On detach the presenter also gets onRefresh2, after the selected view is set to
            // null.
            presenter.onRefresh2()
        }
        super.onDetach()
    }

    override fun showMessage(position: Int) {
        accountsAdapter.notifyItemChanged(position)
    }

    override fun showTitle(position: Int) {
        accountsAdapter.notifyItemInserted(position)
    }

    override fun dismissScreen() {
        // Rebinds every row, unlike the single-position callbacks.
        accountsAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        initPresenter()
        // The header view goes to the presenter first, and then its toolbar listener is set to the
        // host captured in onAttach, which may be null.
        requireView().findViewById<OverviewCollapsingView>(ViewIds.overviewCollapsingView)
            .apply {
                presenter.onAccountSelected(this)
            }.setToolbarInteractionListener(listener)
        setupRecyclerView()
        // Runs after the adapter is attached, so any notifications it triggers reach a bound list.
        presenter.restoreState(arguments ?: Bundle())
        // Back press pops the navigation back stack.
        addOnBackPressedAction {
            navController.popBackStack()
        }
    }

    override fun hideProgress() {
        activity?.takeIf { !it.isDestroyed }?.apply {
            startActivity(Intent(this, FeedbackLoadingActivity::class.java))
        }
    }

    override fun showDialog(stringUrl: String, toolbarTitle: String) {
        // The page opens in WebActivityNew with the URL, the toolbar title and a fixed
        // navigation-fragment marker as extras.
        val intent = Intent(requireContext(), WebActivityNew::class.java)
        intent.putExtra("URL", stringUrl)
        intent.putExtra("ToolBar", toolbarTitle)
        intent.putExtra("web_activity_navigation_fragment", "WANDER_REWARD_10X_FRAGMENT")
        startActivity(intent)
    }

    override fun setListener(listener: WebContinueDialog.WebContinueListener) {
        // Shows the continue dialog over the host activity with a fixed URL and two string
        // resources; the presenter's listener gets the user's choice.
        WebContinueDialog.showContinueDialog(
            getHostActivity(),
            listener,
            "https://www.americanexpress.com/us/network/vellevel",
            getString(R.string.credit_one),
            getString(R.string.leaving_app_for_augeo_discounts)
        )
    }

    override fun showEmptyState() {
        // Resets the deep-link markers in the fragment's own arguments bundle; with no arguments
        // nothing changes.
        arguments?.apply {
            putBoolean("is_from_branch_deeplink", false)
            putBoolean("is_from_ua_deeplink", false)
            putString("branch_deep_link_reference_id", "")
        }
    }
    override fun showConfirmation(title: String, description: String, actionTitle: String) {
        DialogUtil.showSimpleDialog(
            requireActivity(),
            title,
            description,
            actionTitle
        )
    }

    override fun openWithResult(bundle: Bundle, moreOptionsBottomSheetListener: ResultCallback) {
        val accountsBottomSheetFragment =
            AccountsBottomSheetFragment.newInstance(bundle, moreOptionsBottomSheetListener)
        // Shown through the child fragment manager, so the sheet is tied to this fragment; the
        // callback reaches it through the sheet's static listener.
        accountsBottomSheetFragment.show(
            childFragmentManager,
            "AccountBottomSheetFragment"
        )
    }

    override fun updateCounts(lastPosition: Int, notifyCount: Int) {
        // Example: lastPosition 5 and notifyCount 3 announce new rows at positions 5, 6 and 7.
        accountsAdapter.notifyItemRangeInserted(lastPosition, notifyCount)
    }
}
