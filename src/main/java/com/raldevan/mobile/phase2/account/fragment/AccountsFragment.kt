/*
 * Shows the accounts list and carries out the navigation and list updates that its presenter asks
 * for through the AccountsNavigation callbacks. onViewCreated builds the presenter once, then an
 * adapter that reads the presenter's account list. Only after that are arguments restored and the
 * view models observed. Bank-account and card results from two fragment-scoped view models reach
 * the presenter only while the view is resumed. The callbacks refresh adapter ranges, open
 * activities, dialogs or a bottom sheet, or pass intents to the host, and several of them do
 * nothing when the activity is gone or destroyed.
 */
package com.raldevan.mobile.phase2.account.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.overview.AccountsNavigation
import app.cards.overview.YodleeCardsView
import app.config.AppConfig
import app.ui.base2.BaseActivity
import norriza.AccountOverviewAdapter
import navigation.ResultCallback
import navigation.RetryCallback
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.account.presenter.AccountsPresenter
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity
import com.raldevan.mobile.views.NpLinearLayoutManager
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import resource.ApiSuccess

class AccountsFragment :
    AccountHiltFragment(),
    AccountsNavigation {

    /**
     * Holds an AccountsPresenter behind the YodleeCardsView type; it is set once in initPresenter,
     * so any use before onViewCreated throws for an uninitialized lateinit.
     */
    private lateinit var presenter: YodleeCardsView
    private lateinit var accountsAdapter: AccountOverviewAdapter
    /**
     * Set by casting the host in onAttach, so a host that does not implement RetryCallback makes
     * attach fail with a ClassCastException.
     */
    private lateinit var activityListener: RetryCallback

    /**
     * Scoped to this fragment, so the observers below see only requests this fragment made.
     */
    private val customerBankViewModel by viewModels<CustomerBankViewModel>()

    private val allCardsViewModel by viewModels<AllCardsViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityListener = context as RetryCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_accounts_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // onDetach can run without onViewCreated ever having run, and this check keeps onRefresh2
        // from reading an unset presenter.
        if (this::presenter.isInitialized) {
            presenter.onRefresh2()
        }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Safe only because onViewCreated, which creates the presenter, always comes before
        // onResume.
        presenter.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code and data reach the presenter; requestCode is dropped, so every
        // result goes down one path.
        presenter.handleActivityResult(resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter needs the presenter's accounts, and restoreState and
        // setUpGooglePay call the presenter.
        initPresenter()
        setupRecyclerView()
        observeCustomerBanks()
        presenter.restoreState(this.arguments)
        setUpGooglePay()
        observeAllCards()
    }

    private fun initPresenter() {
        // Keeps the same presenter, with its list and state, when the view is rebuilt for a
        // fragment instance that is kept.
        if (!this::presenter.isInitialized) {
            presenter = AccountsPresenter(this.app, this)
        }
    }

    private fun setUpGooglePay() {
        // Setup is skipped when there is no activity, no quariVoPresenter or no base
        // activity.
        activity?.apply {
            // Each nested apply runs only if the value before it is non-null.
            presenter.getQuariVoPresenter().apply {
                getBaseActivity()?.apply {
                    setUpGPayClient(this)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        initAccountsAdapter()
        try {
            // Matches the lower-cased manufacturer string, so one manufacturer gets
            // NpLinearLayoutManager and every other gets the stock LinearLayoutManager.
            if (Build.MANUFACTURER.lowercase() == "samsung") {
                requireView().findViewById<RecyclerView>(R.id.rv_accounts)
                    .layoutManager = NpLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_accounts)
                    .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        } catch (e: Exception) {
            // Fall back to the plain layout manager
            requireView().findViewById<RecyclerView>(R.id.rv_accounts)
                .layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // Set after the layout manager so the list is laid out by whichever manager was chosen.
        requireView().findViewById<RecyclerView>(R.id.rv_accounts).adapter = accountsAdapter
    }

    private fun initAccountsAdapter() {
        if (!this::accountsAdapter.isInitialized) {
            // The adapter shares the presenter's account list, so the notify calls below assume
            // the presenter has already changed that same list.
            accountsAdapter = AccountOverviewAdapter(presenter.getAccounts(), presenter)
        }
    }

    /**
     * Refreshes itemCount rows from positionStart, for example rows 2 to 4 when called with (2,
     * 3).
     */
    override fun updateRange(positionStart: Int, itemCount: Int) {
        accountsAdapter.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun dismissDialog2() {
        accountsAdapter.notifyDataSetChanged()
    }

    /**
     * Hosts that are not a BaseActivity show no session-timeout dialog.
     */
    override fun refresh() {
        if (activity is BaseActivity) {
            (activity as BaseActivity).showSessionTimeoutDialog()
        }
    }

    override fun onScrolled(positionStart: Int, itemCount: Int) {
        // Rows are announced as inserted, so the presenter must add them to the shared list before
        // calling.
        accountsAdapter.notifyItemRangeInserted(positionStart, itemCount)
    }

    override fun onTabSelected(position: Int) {
        accountsAdapter.notifyItemRemoved(position)
    }

    override fun onSortSelected(listener: WebContinueDialog.WebContinueListener) {
        // The listener is passed through so the caller learns what the user chose in the continue
        // dialog.
        WebContinueDialog.showContinueDialog(
            getBaseActivity(),
            listener,
            "https://www.americanexpress.com/us/network/vellevel",
            getString(R.string.credit_one),
            getString(R.string.leaving_app_for_augeo_discounts)
        )
    }

    override fun showEmptyMessage() {
        // Hands the empty case to the host through its onRetry.
        activityListener.onRetry()
    }

    override fun initFromBundle(bundle: Bundle, moreOptionsBottomSheetListener: ResultCallback) {
        // Uses the child fragment manager, so the sheet is tied to this fragment's lifecycle.
        AccountsBottomSheetFragment.newInstance(bundle, moreOptionsBottomSheetListener)
            .show(childFragmentManager, "AccountBottomSheetFragment")
    }

    override fun showError() {
        activity?.apply {
            if (!isDestroyed) {
                val intent = Intent(this, ReinstateFlowActivity::class.java)
                // The extra's text tells ReinstateFlowActivity which step to show.
                intent.putExtra("REINSTATE_FLOW", "Income Information")
                startActivity(intent)
            }
        }
    }

    override fun hideKeyboard() {
        activity?.apply {
            if (!isDestroyed) {
                val intent = Intent(this, FeedbackLoadingActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onPageChanged(position: Int) {
        trackScreenAction(position)
    }

    override fun onSsoAuthenticated(response: SSOAuthenticationResponse, title: String) {
        openSsoWebPage(response, title)
    }

    override fun requestCards(allCardsRequestBody: AllCardsRequestBody) {
        // Returns at once; the cards arrive later through the observer set up in observeAllCards.
        allCardsViewModel.fetchAllCards(allCardsRequestBody)
    }

    private fun observeCustomerBanks() {
        // Skipped when there is no AppConfig instance or isCompleted is not true, so the bank list
        // is then never fetched or observed.
        if (AppConfig.getInstance()?.isCompleted == true) {
            customerBankViewModel.callGetCustomerBankAccount()
            customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
                // Values that arrive while the view is started but not yet resumed are ignored
                // here.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // Only a success result triggers showLoading; other results do nothing.
                    if (it is ApiSuccess<*>) {
                        presenter.showLoading()
                    }
                }
            }
        }
    }

    private fun observeAllCards() {
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED)
                presenter.onCardsLoaded(it)
        }
    }

    companion object {
        /**
         * The bundle may be null; it is later passed unchanged to presenter.restoreState.
         */
        fun newInstance(bundle: Bundle?): AccountsFragment {
            val fragment = AccountsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCardClicked(cardData: AccountsAdapterModel.CardItem) {
        activity?.apply {
            if (!isDestroyed) {
                val intent = Intent(this, CardActivationActivity::class.java)
                // CardActivationActivity is given the card id, image, account id, type and expiry
                // date under these keys.
                intent.putExtra("key_card_id", cardData.cardId)
                intent.putExtra("key_card_image_url", cardData.imageUrl)
                intent.putExtra("key_credit_account_id", cardData.creditAccountId)
                intent.putExtra("key_card_type", cardData.cardType)
                intent.putExtra(
                    "key_card_expiry_date", cardData.creditCardExpireDate
                )
                startActivity(intent)
            }
        }
    }

    override fun showMessage(cardType: String) {
        activity?.apply {
            if (!isDestroyed) {
                val intent = Intent(this, CardActivationActivity::class.java)
                // This flag, along with the card type, asks CardActivationActivity for its
                // maximum-attempts screen instead of a card.
                intent.putExtra("maximum_attempt_screen", true)
                intent.putExtra("key_card_type", cardType)
                startActivity(intent)
            }
        }
    }

    override fun launchIntent(intent: Intent) {
        // Intents are ignored when the host is not a BaseHomeNavigationScreen.
        val activity = activity as? BaseHomeNavigationScreen
        activity?.handleIntent(intent)
    }
}
