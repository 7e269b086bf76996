/*
 * Shows the cards that can be added to Google Pay and drives adding one. Once the view exists,
 * connectivity and view-model LiveData are observed, and the wallet client and toolbar are set up.
 * Each resume clears the list and asks the view model to reload cards through the wallet client.
 * Tapping add runs the availability check and hands the card model to the wallet client; the view
 * model's encryptResult is later passed to the wallet client's addCardToWallet, and the client
 * reports back through this fragment's WalletView and GPayProvisionListener overrides.
 */
package com.raldevan.mobile.phase3.quariVo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase3.digitalwallets.managers.DigitalWalletManager
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity
import app.quaroria.QuaroRiaCardModel
import com.raldevan.mobile.phase3.quariVo.viewmodels.AddCardToWalletListingViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import quarivo.QuariVoAdapter
import app.api.ApiServiceProvider
import app.api.CardApiHelper
import app.binding.AddCardToWalletBinding2 as AddCardToWalletBinding
import app.wallet.DigitalWalletPresenter
import app.wallet.GPayProvisionListener
import app.wallet.WalletView

/**
 * Toolbar title, status colour and wallet-button highlight are changed when the view is set up and
 * put back in onDestroyView, so the hosting QuariVoActivity gets its listing styling back when
 * this view goes away.
 */
class AddCardToWalletFragment : QuariVoFragmentBase(), WalletView, GPayProvisionListener {

    companion object {
        /**
         * The bundle becomes the fragment's arguments as given; a null bundle leaves the arguments
         * null.
         */
        fun newInstance(bundle: Bundle?): AddCardToWalletFragment {
            val fragment = AddCardToWalletFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts empty and is filled only from the view model's cardList; the two function references
     * route row taps to onAddButtonClick and onShowCardDetailsClick.
     */
    private val adapter: QuariVoAdapter by lazy {
        QuariVoAdapter(
            arrayListOf(),
            ::onAddButtonClick,
            ::onShowCardDetailsClick
        )
    }

    /**
     * Keeps the eligible-cards page state from being sent more than once per instance; it is set
     * only when a context was present, so a count that arrives without a context can be sent by a
     * later one.
     */
    private var addEventTracked: Boolean = false
    private val viewModel: AddCardToWalletListingViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through safe calls, so
     * a late callback after the view is gone does nothing.
     */
    private var binding: AddCardToWalletBinding? = null

    private fun loadWalletData() {
        // Clearing first leaves the list empty until the view model posts a fresh cardList.
        adapter.clearItems()
        viewModel.loadCardsForWallet(gPayClient)
    }

    private fun trackAddToWalletClick(productName: String) {
        context?.let {
            AnalyticsHelper.trackProductAction(
                it,
                getString(R.string.subcategory_add_to_wallets),
                getString(R.string.sub_subcategory_google_pay),
                getString(R.string.sub_sub_subcategory_clicked_add),
                productName
            )
        }
    }

    private fun trackCardsEligible(totalCardsEligibleOrAdded: Int, totalCardsAdded: Int) {
        context?.let { context ->
            val data = HashMap<String, Any?>()
            // With 3 cards eligible or already in the wallet and 1 of them added, the state is
            // sent with totalCardsEligibleOrAdded=3 and totalCardsAdded=1.
            data["totalCardsEligibleOrAdded"] = totalCardsEligibleOrAdded
            data["totalCardsAdded"] = totalCardsAdded
            AnalyticsHelper.trackStateWithData(
                context,
                context.getString(R.string.category),
                context.getString(R.string.category_add_to_wallets),
                context.getString(R.string.subcategory_google_pay),
                context.getString(R.string.sub_sub_subcategory_empty),
                context.getString(R.string.page_name_add_to_wallets_google_pay),
                data
            )
            addEventTracked = true
        }
    }

    private fun trackCardAdded() {
        context?.let {
            AnalyticsHelper.trackAction(
                it,
                getString(R.string.subcategory_add_to_wallets),
                getString(R.string.sub_subcategory_google_pay),
                getString(R.string.sub_sub_subcategory_clicked_added_card)
            )
        }
    }

    private fun setupRecyclerView() {
        binding?.ppListRecycleView?.adapter = adapter
    }

    private fun setupToolbar() {
        val baseActivity = this.baseActivity
        if (baseActivity is QuariVoActivity) {
            baseActivity.updateTitle(getString(R.string.google_pay))
            baseActivity.setStatusColor(R.color.white_color)
            baseActivity.setWalletButtonHighlighted(false)
        }
        setupRecyclerView()
    }

    private fun observeLoader() {
        // Connectivity changes reach the view model only while the view is resumed; changes in
        // other states are dropped.
        connectionLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isResumed()) {
                viewModel.walletAvailableState.value = it
            }
        }
        // Seeds the state at once from the current connection instead of waiting for the first
        // change; with no context it is set to null.
        viewModel.walletAvailableState.value = context?.let { isConnected(it) }
    }

    private fun observeViewModel() {
        // Every observer below ignores values that arrive while the view is not resumed, and
        // ignores null values.
        viewModel.loading.observe(viewLifecycleOwner) { shouldStart ->
            if (viewLifecycleOwner.isResumed() && shouldStart.isNotNull()) {
                if (shouldStart == true) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        viewModel.getDigitalWalletError().observe(viewLifecycleOwner) { noInternetError ->
            if (viewLifecycleOwner.isResumed() && noInternetError.isNotNull()) {
                if (noInternetError == true) {
                    showNoInternetError()
                }
            }
        }

        viewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message.isNotNull()) {
                showSnackBar(message)
            }
        }

        viewModel.cardList.observe(viewLifecycleOwner) { walletItems ->
            if (viewLifecycleOwner.isResumed() && walletItems.isNotNull()) {
                adapter.replaceItems(walletItems)
            }
        }

        // The Triple carries the card, the encrypted provisioning response and the wallet SDK code
        // in the order addCardToWallet takes them.
        viewModel.encryptResult.observe(viewLifecycleOwner) { provisionResult ->
            if (viewLifecycleOwner.isResumed() && provisionResult.isNotNull()) {
                provisionCard(
                    provisionResult.first,
                    provisionResult.second,
                    provisionResult.third
                )
            }
        }

        // The Google Pay page view is tracked only once per fragment instance
        viewModel.getCardCount().observe(viewLifecycleOwner) { cardCount ->
            if (viewLifecycleOwner.isResumed() && cardCount.isNotNull() && !addEventTracked) {
                trackCardsEligible(cardCount.first, cardCount.second)
            }
        }
    }

    private fun setUpGPayClient2() {
        // Setup needs the hosting activity, so it is skipped when the fragment is detached or
        // baseActivity is null.
        if (activity != null) {
            baseActivity?.let {
                gPayClient.setUpGPayClient(it)
            }
        }
    }

    private fun provisionCard(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse,
        walletSdkResponseCode: Int
    ) {
        gPayClient.addCardToWallet(card, encryptProvisionDataResponse, walletSdkResponseCode)
    }

    private fun onAddButtonClick(result: QuaroRiaCardModel) {
        // The tapped card's product group (empty when absent) is given to the activity and tracked
        // before the availability check, so both happen even if the check fails.
        val productName = activity
        if (productName is QuariVoActivity) {
            productName.setProductName(result.cardModel.productGroupName ?: "")
        }
        trackAddToWalletClick(result.cardModel.productGroupName ?: "")
        // The card model goes to the wallet client only when checkGPayAvailable returns true.
        if (checkGPayAvailable()) {
            gPayClient.getGPayBase64String(result.cardModel)
        }
    }

    private fun onShowCardDetailsClick(result: QuaroRiaCardModel) {
        // Opens the wallet's detail page for the card by its issuer token id; a missing card type
        // is passed as an empty string.
        trackCardAdded()
        val cardType = result.cardModel.cardType
        gPayClient.launchCardDetailPage(result.issuerTokenId, cardType ?: "")
    }

    fun checkGPayAvailable() = super.checkInternetAndStartProgress(true)

    /**
     * Both progress overrides check isViewAttached and use a null-safe binding, so calls from
     * wallet or view-model callbacks after the view is destroyed do nothing.
     */
    override fun startProgress() {
        if(isViewAttached()) {
            binding?.progressLoader?.container?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if(isViewAttached()) {
            binding?.progressLoader?.container?.visibility = View.GONE
        }
    }

    private val cardsApiHelper: CardApiHelper by lazy {
        ApiServiceProvider.getInstance(app).cardHelper
    }

    /**
     * Created on first use with this fragment as both its view and its provisioning listener, so
     * the client's callbacks come back to the overrides below.
     */
    private val gPayClient: DigitalWalletPresenter by lazy {
        DigitalWalletManager(this, this)
    }

    override fun isWalletCheckDone(isEnabled: Boolean, isAlreadyAdded: Boolean) {
    }

    override fun onGPayProvisionSuccess(tokenId: String) {
    }

    /**
     * On failure the loader is hidden and a generic retry message is shown; the error code itself
     * is not used.
     */
    override fun onGPayProvisionFailure(errorCode: Int) {
        hideProgressBar()
        showSnackBar("We were unable to process your request. Please try again.")
    }

    override fun callEncryptProvisionData(
        base64String: String,
        card: Card,
        walletSdkResponseCode: Int
    ) {
        // Forwards the Base64 data and card to the view model, whose outcome comes back through
        // encryptResult, observed in observeViewModel.
        viewModel.provisionCard(base64String, card, walletSdkResponseCode, cardsApiHelper)
    }

    override fun setDigitalWalletItem(walletModel: AccountsAdapterModel.DigitalWalletModel?) {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddCardToWalletBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    /**
     * Restores the listing title, status colour and highlighted wallet button that setupToolbar
     * changed, then drops the binding before calling super.
     */
    override fun onDestroyView() {
        val baseActivity = this.baseActivity
        if (baseActivity is QuariVoActivity) {
            baseActivity.setStatusColor(R.color.light_electric_blue)
            baseActivity.updateTitle("Add Card to Wallets")
            baseActivity.setWalletButtonHighlighted(true)
        }
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the wallet client is set up, and the client is set up
        // here before onResume's loadWalletData uses it.
        observeLoader()
        observeViewModel()
        setUpGPayClient2()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card list is fetched again each time this screen comes back
        // to the foreground.
        loadWalletData()
    }
}
