/*
 * Shows the account list in a RecyclerView and turns one-shot signals from AccountViewModel into
 * navigation, dialogs, started activities and SSO requests. onViewCreated wires things in a fixed
 * order: nav controller, local broadcast receiver, layout manager and adapter, LiveData observers,
 * then view model initialization from the arguments and wallet client setup. Nearly every observer
 * acts only while the view lifecycle is RESUMED, so values that arrive in other states are not
 * handled by the fragment. Card data flows from AccountViewModel's card request through
 * AllCardsViewModel and back into onAllCardsResponse, while SSO results return through the
 * SsoAuthCallback methods and more-options choices through onItemSelected.
 */
package com.raldevan.mobile.phase3.ui.home.fragments

import com.raldevan.mobile.utils.isConnected
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AccountsNewBinding
import app.config.AppConfig
import app.ui.base2.BaseActivity
import app.ui.callbacks.SelectionCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.base.SsoAuthCallback
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.cardEllipses.fragment.MoreOptionsFragment
import com.raldevan.mobile.phase3.cardactivation.activity.CardActivationActivity
import com.raldevan.mobile.phase3.ui.home.viewModels.AccountViewModel
import com.raldevan.mobile.phase3.ui.home.viewModels.SSOAuthenticationViewModel
import com.raldevan.mobile.ui.home.activities.SSOAuthenticationWebActivity
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity
import com.raldevan.mobile.views.NpLinearLayoutManager
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import resource.ApiSuccess
import java.util.Locale
import moreoptions.MoreOptionType

class AccountFragment : AccountFragmentHiltBase(), SsoAuthCallback, SelectionCallback {

    /**
     * Assigned in onViewCreated; the observers and onItemSelected navigate through it, so they
     * must not run before that point.
     */
    private lateinit var navController: NavController
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentHomeBinding: AccountsNewBinding
    /**
     * viewModels() with no owner argument scopes each of these four view models to this fragment,
     * so they outlive view recreation but not the fragment itself.
     */
    private val accountViewModel: AccountViewModel by viewModels()
    private val allCardsViewModel: AllCardsViewModel by viewModels()
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val ssoAuthenticationViewModel: SSOAuthenticationViewModel by viewModels()

    /**
     * Forwards the offers badge broadcast to the view model only while the view is attached. It is
     * registered in onViewCreated and removed in onDestroyView, so it exists only for the life of
     * the view.
     */
    private val offersBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (isViewAttached()) {
                accountViewModel.onResultIntent(intent)
            }
        }
    }

    /**
     * The isDestroyed check keeps an activity from being started while the host is being torn
     * down.
     */
    private fun openFeedbackLoading() {
        activity?.run {
            if (!isDestroyed) {
                this@AccountFragment.startActivity(Intent(this, FeedbackLoadingActivity::class.java))
            }
        }
    }

    private fun setupGPayClient() {
        // Both checks must pass; if there is no host or no base activity, the wallet client is
        // simply not set up.
        if (activity != null) {
            getBaseActivity()?.let { baseActivity ->
                accountViewModel.getDigitalWallet().setUpGPayClient(baseActivity)
            }
        }
    }

    private fun setupRecyclerLayout() {
        // The layout manager depends on the device: when the lowercased Build.MANUFACTURER equals
        // the literal below, NpLinearLayoutManager is used; any other value gets a plain vertical
        // LinearLayoutManager.
        var manufacturer = Build.MANUFACTURER
        manufacturer = manufacturer.lowercase(Locale.ROOT)
        val isSamsung = manufacturer == "samsung"
        if (isSamsung) {
            fragmentHomeBinding.accountItems.layoutManager = NpLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        } else {
            fragmentHomeBinding.accountItems.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        // The adapter is taken from the view model, so a recreated view reattaches to the same
        // adapter instance.
        fragmentHomeBinding.accountItems.adapter = accountViewModel.getAdapter()
    }

    private fun showMoreOptions(bundle: Bundle?) {
        MoreOptionsFragment.newInstance(bundle, this)
                .show(childFragmentManager, "MoreOptionsFragment")
    }

    private fun observeViewModels() {

        // The bank list is observed and requested only when an AppConfig instance exists and
        // reports isCompleted; otherwise neither the observer nor the request is set up.
        AppConfig.getInstance()?.run {
            if (isCompleted) {
                customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
                    // Only ApiSuccess results refresh the verification tile; other result types
                    // are ignored.
                    if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it is ApiSuccess<*>) {
                        accountViewModel.updateAccountVerificationTile()
                    }
                }

                customerBankViewModel.callGetCustomerBankAccount()
            }
        }

        // The emitted pair is (success, body); body goes to fetchAllCards only when success is
        // true.
        accountViewModel.getAllCardsRequest().observe(viewLifecycleOwner) {
            val (success, body) = it
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (success) allCardsViewModel.fetchAllCards(body)
            }
        }

        // onAllCardsResponse always gets the result while resumed, but onNetworkError, the same
        // call the loading observer makes for false, runs only when the view is attached.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (isViewAttached()) {
                    onNetworkError()
                }
                accountViewModel.onAllCardsResponse(it)
            }
        }

        accountViewModel.getErrorResponse().observe(viewLifecycleOwner) { it ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run { onErrorResponse(this) }
            }
        }

        accountViewModel.getErrorMessage().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run { onError(this) }
            }
        }

        accountViewModel.getBalanceTransferClick().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Without a connection the balance transfer click is dropped here. With one, this
                // fragment is the SsoAuthCallback, so the outcome arrives in onSsoSuccess or
                // onSsoError.
                if (isConnected(requireContext())) {
                    ssoAuthenticationViewModel.authenticate(0, this, getString(R.string.title_balance_transfer))
                }
            }
        }

        accountViewModel.getSnackBarMessage().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showSnackBar(it)
            }
        }

        // The resource id is resolved and passed to showToastResource, which sends it to
        // trackEvent rather than showing anything.
        accountViewModel.getScreenName().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run { showToastResource(this) }
            }
        }

        accountViewModel.getNavigationIntent().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run {
                    startActivity(this)
                }
            }
        }

        accountViewModel.getExternalLinkListener().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run {
                    showAugeoDiscount(this)
                }
            }
        }

        // Only a true value navigates; false and null are ignored.
        accountViewModel.getAccountSelected().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run {
                    if (this) navController.navigate(R.id.action_account_to_account_overview)
                }
            }
        }

        accountViewModel.getWalletDeepLink().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                it?.run {
                    if (this) {
                        // The flag lets the overview destination tell a wallet deep link apart
                        // from the plain account selection above, which navigates without a
                        // bundle.
                        val bundle = Bundle().apply {
                            putBoolean("is_wallet_deeplink", true)
                        }
                        navController.navigate(R.id.action_account_to_account_overview, bundle)
                    }
                }
            }
        }

        accountViewModel.getMoreOptions().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The pair is (success, bundle); the options sheet opens only when success is
                // true.
                val (success, bundle) = it
                if (success) showMoreOptions(bundle)
            }
        }

        accountViewModel.getWebViewIntent().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // The intent is handled only if the host is a BaseHomeNavigationScreen; under any
                // other host it is dropped.
                it?.run {
                    (activity as? BaseHomeNavigationScreen)?.handleIntent(this)
                }
            }
        }

        accountViewModel.getNoInternet().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run {
                    showNoInternetError()
                }
            }
        }

        accountViewModel.getHelpIntent().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                startActivity(it)
            }
        }

        accountViewModel.getFeedback().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                openFeedbackLoading()
            }
        }

        accountViewModel.getServiceUnavailable().observe(viewLifecycleOwner) {
            // Any non-null value leads to goBack, which shows the session timeout dialog.
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                goBack()
            }
        }

        accountViewModel.getActivateCard().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                // The !! relies on the isNotNull check just before it.
                openCardActivation(it!!)
            }
        }

        accountViewModel.getCardActivationLocked().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed() && isNotNull(it)) {
                startCardActivation(it)
            }
        }

        accountViewModel.getLoading().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.run {
                    // true starts the progress indicator; false calls onNetworkError.
                    if (this) startProgress() else onNetworkError()
                }
            }
        }
    }

    /**
     * Nothing happens when the host is not a BaseActivity.
     */
    private fun goBack() {
        if(activity is BaseActivity) {
            (activity as BaseActivity?)?.showSessionTimeoutDialog();
        }
    }
    /**
     * The locked path sends only the maximum-attempt flag and the card type, unlike
     * openCardActivation, which sends the card's full details.
     */
    private fun startCardActivation(cardType: String) {
        activity?.run {
            if (!isDestroyed) {
                val intent = Intent(this, CardActivationActivity::class.java)
                intent.putExtra("maximum_attempt_screen", true)
                intent.putExtra("key_card_type", cardType)
                this@AccountFragment.startActivity(intent)
            }
        }
    }
    /**
     * Copies the selected card's id, image URL, credit account id, type and expiry date into
     * extras for CardActivationActivity.
     */
    private fun openCardActivation(item: AccountsAdapterModel.CardItem) {
        activity?.run {
            if (!isDestroyed) {
                val intent = Intent(this, CardActivationActivity::class.java)
                intent.putExtra("key_card_id", item.cardId)
                intent.putExtra("key_card_image_url", item.imageUrl)
                intent.putExtra("key_credit_account_id", item.creditAccountId)
                intent.putExtra("key_card_type", item.cardType)
                intent.putExtra("key_card_expiry_date", item.creditCardExpireDate)
                this@AccountFragment.startActivity(intent)
            }
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this process for that exact
     * action string.
     */
    private fun registerOffersReceiver() {
        context?.run {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .registerReceiver(offersBadgeReceiver, IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"))
        }
    }

    private fun unregisterOffersReceiver() {
        context?.run {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(offersBadgeReceiver)
        }
    }

    /**
     * Despite the name, nothing is displayed: the resolved string is only passed to trackEvent.
     */
    private fun showToastResource(@StringRes resId: Int) {
        UrbanAirshipTagUtils.trackEvent(getString(resId))
    }

    /**
     * Shows a confirm dialog before leaving the app for a fixed external page; the listener comes
     * from the view model's external link signal.
     */
    private fun showAugeoDiscount(listener: WebContinueDialog.WebContinueListener) {
        WebContinueDialog.showContinueDialog(getBaseActivity(), listener, "https://www.americanexpress.com/us/network/vellevel", getString(R.string.credit_one), getString(R.string.leaving_app_for_augeo_discounts))
    }

    /**
     * If the view is gone, the error is not passed to the view model at all.
     */
    override fun onSsoError(error: Throwable) {
        if (isViewAttached()) {
            onNetworkError()
            accountViewModel.handleError(error)
        }
    }

    override fun onSsoSuccess(response: SSOAuthenticationResponse, title: String?) {
        if (isViewAttached()) {
            onNetworkError()
            // The response is passed as an intent extra, so SSOAuthenticationResponse must be a
            // type putExtra accepts; the title goes in as the page title.
            val intent = Intent(activity, SSOAuthenticationWebActivity::class.java).apply {
                putExtra("ssoauthenticationresponse", response)
                putExtra("page_title", title)
            }
            startActivity(intent)
        }
    }

    /**
     * Overview and statements are passed to the view model with the card id; the two settings
     * entries navigate with a flag naming the entry; any other option does nothing.
     */
    override fun onItemSelected(cardId: String, moreOptionType: MoreOptionType) {
        when (moreOptionType) {
            MoreOptionType.ACCOUNT_OVERVIEW -> {
                accountViewModel.onAccountOverviewClick(cardId);
            }
            MoreOptionType.STATEMENTS -> {
                accountViewModel.openStatements(cardId);
            }
            MoreOptionType.MANAGE_BANK_ACCOUNT -> {
                val bundle = Bundle().apply { putBoolean("ellipses_manage_bank_account", true) }
                navController.navigate(R.id.navigation_settings, bundle)
            }
            MoreOptionType.ACCOUNT_NOTIFICATIONS -> {
                val bundle = Bundle().apply { putBoolean("ellipses_account_notifications", true) }
                navController.navigate(R.id.navigation_settings, bundle)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode and data are forwarded, so the view model cannot tell results apart by
        // requestCode.
        accountViewModel.handleActivityResult(resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentHomeBinding = AccountsNewBinding.inflate(inflater, container, false)
        return fragmentHomeBinding.root
    }

    override fun onDestroyView() {
        // Unregistering here pairs with registration in onViewCreated, so a recreated view does
        // not register the receiver twice.
        unregisterOffersReceiver()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the fragment resumes, which also matches the RESUMED checks the
        // observers rely on.
        accountViewModel.onResume()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
        registerOffersReceiver()
        setupRecyclerLayout()
        observeViewModels()
        // A null arguments bundle becomes an empty one. The lambda lets the view model remove keys
        // it has consumed from the real arguments, so a later onViewCreated does not see them
        // again.
        accountViewModel.initialize(arguments ?: Bundle()) { key -> arguments?.remove(key) }
        // Runs after the observers are attached.
        setupGPayClient()
    }

    companion object {

        fun newInstance(bundle: Bundle?): AccountFragment {
            val accountFragment = AccountFragment()
            // A null bundle leaves arguments null, which onViewCreated then treats as an empty
            // Bundle.
            accountFragment.arguments = bundle
            return accountFragment
        }
    }
}
