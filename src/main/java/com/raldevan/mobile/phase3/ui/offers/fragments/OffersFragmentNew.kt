/*
 * Shows a list of offers in a pull-to-refresh RecyclerView and turns OffersViewModel LiveData into
 * UI actions: progress, snackbars, dialogs, web pages, SSO sign-in and screen launches. On view
 * creation the fragment attaches its observers, passes its arguments to the view model, builds the
 * list and hides the toolbar filter icon, then asks for data again on each onResume. The adapter
 * and item clicks both read the view model's filtered items, and the view model reports list
 * changes through submittingLiveData and pageRangeLiveData. Activity results go back to the view
 * model.
 */
package com.raldevan.mobile.phase3.ui.offers.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.OffersBinding
import app.callbacks3.Refreshable
import app.dashboard.OffersAdapter
import app.ui.callback.RefreshListener
import app.offers5.OfferCategory
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.base.SsoAuthCallback
import com.raldevan.mobile.phase2.offers.model.OfferModel
import com.raldevan.mobile.phase2.multipleaccount.activity.AdditionalAccountOfferActivity
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.paybill.viewmodels.SSOAuthenticationViewModel
import com.raldevan.mobile.phase3.ui.offers.viewmodels.OffersEvent
import com.raldevan.mobile.phase3.ui.offers.viewmodels.OffersViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.NpLinearLayoutManager
import com.raldevan.mobile.views.OpenSansTextView

/**
 * Fragment that hosts the offers list, allowing users to view and interact with available offers.
 */
class OffersFragmentNew : OffersFragmentHiltBase(), OffersAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, Refreshable, RefreshListener, WebContinueDialog.WebContinueListener, SsoAuthCallback {

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later passes to
         * offersViewModel.initialize.
         */
        fun newInstance(bundle: Bundle?) = OffersFragmentNew().apply { arguments = bundle }
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through binding?.let
     * and does nothing once the view is gone.
     */
    private var binding: OffersBinding? = null
    private var adapter: OffersAdapter? = null
    private var filterIcon: OpenSansTextView? = null
    /**
     * Both view models are scoped to this fragment, so they survive view recreation but not
     * removal of the fragment.
     */
    private val offersViewModel: OffersViewModel by viewModels()
    private val ssoViewModel: SSOAuthenticationViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OffersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before initialize runs, and before the adapter exists, so adapter
        // updates that arrive before setupViews hit a null adapter and are skipped.
        observeViewModel()
        offersViewModel.initialize(arguments)
        setupViews()
        findFilterIcon()
        offersViewModel.showLoadingIfOffersRunning()
        trackScreenAction(R.string.ua_screen_offers)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_offers),
            getString(R.string.subsub_category_offers_list),
            getString(R.string.subsub_subcategory_offers_list),
            getString(R.string.pagename_offers_list)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so returning from a
        // launched screen reloads the data.
        offersViewModel.loadOffersData()
    }

    private fun setupViews() {
        binding?.let {
            it.srlOffers.setOnRefreshListener(this)
            it.srlOffers.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent)
            it.flNoOffers.setOnClickListener {
                // The empty-state panel is tappable and hands off to the view model rather than
                // opening anything itself.
                offersViewModel.openOffersWebsite()
            }
        }
        setupRecyclerView()
    }

    /**
     * Observe ViewModel LiveData
     */
    private fun observeViewModel() {
        val vm = offersViewModel
        observeStartState(vm)
        observeAdapter(vm)
        observeNavigation(vm)

        // Like most observers here, this one acts only while the viewLifecycleOwner.isResumed()
        // check passes and the value is non-null; a value that arrives outside that window is
        // skipped.
        vm.getOffersVisible().observe(viewLifecycleOwner) { shouldShowFilter ->
            if (viewLifecycleOwner.isResumed() && shouldShowFilter.isNotNull()) {
                if (shouldShowFilter) showFilterIconDelayed() else hideFilterIcon()
            }
        }

        vm.getEmptyState().observe(viewLifecycleOwner) { shouldEnable ->
            if (viewLifecycleOwner.isResumed() && shouldEnable.isNotNull()) {
                // Both branches stop the spinner; they differ only in whether the pull gesture
                // stays enabled.
                if (shouldEnable) enableRefresh() else hideRefreshing()
            }
        }

        vm.getVisaDiscount().observe(viewLifecycleOwner) { params ->
            if (viewLifecycleOwner.isResumed() && params.isNotNull()) {
                WebContinueDialog.showContinueDialog(activity, this, params.first, params.second, params.third)
            }
        }

        vm.getError().observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message.isNotNull()) {
                showSnackBar(message)
            }
        }

        vm.getSpeedBump().observe(viewLifecycleOwner) { errorMessage ->
            if (viewLifecycleOwner.isResumed() && errorMessage.isNotNull()) {
                DialogUtil.showDialogInfo(activity, errorMessage)
            }
        }

        // The value from getTitle is used as the URL of the page, with a fixed title string.
        vm.getTitle().observe(viewLifecycleOwner) { url ->
            if (viewLifecycleOwner.isResumed() && url.isNotNull()) {
                openWebPageWithoutCookies(getString(R.string.title_american_express), url, true)
            }
        }

        vm.getOfferCard().observe(viewLifecycleOwner) { title ->
            if (viewLifecycleOwner.isResumed() && title.isNotNull()) {
                // The value from getOfferCard is used as the SSO title, which comes back in
                // onSsoSuccess.
                launchSsoAuth(title)
            }
        }

    }

    private fun observeStartState(vm: OffersViewModel) {
        vm.getProgress().observe(viewLifecycleOwner) { shouldStart ->
            if (viewLifecycleOwner.isResumed() && shouldStart.isNotNull()) {
                if (shouldStart) startProgress() else hideProgressBar()
            }
        }

        vm.getLoading().observe(viewLifecycleOwner) { enabled ->
            if (viewLifecycleOwner.isResumed() && enabled.isNotNull()) {
                // Any non-null value, true or false, shows the no-internet error; the value itself
                // is not read.
                showNoInternetError()
            }
        }

        vm.getErrorResponse().observe(viewLifecycleOwner) { error ->
            if (viewLifecycleOwner.isResumed() && error != null) {
                onErrorResponse(error)
            }
        }

        vm.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message != null) {
                onError(message)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeAdapter(vm: OffersViewModel) {
        // These two observers have no resumed check, so list changes reach the adapter even while
        // the fragment is paused.
        vm.submittingLiveData.observe(viewLifecycleOwner) { dataChanged ->
            if (dataChanged.isNotNull()) {
                adapter?.notifyDataSetChanged()
            }
        }

        vm.pageRangeLiveData.observe(viewLifecycleOwner) { range ->
            if (range.isNotNull()) {
                // The pair is read as (start, count): for example (20, 10) inserts positions 20 to
                // 29.
                adapter?.notifyItemRangeInserted(range.first, range.second)
            }
        }
    }

    private fun observeNavigation(vm: OffersViewModel) {
        vm.getBundleNavigation().observe(viewLifecycleOwner) { route ->
            if (viewLifecycleOwner.isResumed() && route.isNotNull()) {
                handleNavigation(route.first, route.second)
            }
        }

        vm.getIntentNavigation().observe(viewLifecycleOwner) { navigation ->
            if (viewLifecycleOwner.isResumed() && navigation.isNotNull()) {
                // The Triple is (intent, request code, flag); when the flag is true the result
                // later reaches onActivityResult.
                if (navigation.third) {
                    startActivityForResult(navigation.first, navigation.second)
                } else {
                    launchActivity(navigation.first)
                }
            }
        }

    }

    private fun handleNavigation(event: OffersEvent, bundle: Bundle?) {
        when (event) {
            // Each event maps to one screen; a null bundle is replaced with an empty one so the
            // openers can add extras to it.
            OffersEvent.RefreshEvent -> openCliOffer(bundle ?: Bundle())
            OffersEvent.EmptyEvent -> launchReinstateFlow()
            OffersEvent.ErrorEvent -> openAdditionalAccountOffer()
            OffersEvent.LoadingEvent -> openAddAuthorizedUser(bundle ?: Bundle())
        }
    }

    /**
     * The filter icon lives in the activity toolbar, not in this layout, so it is looked up there
     * and hidden until the view model reports offers.
     */
    private fun findFilterIcon() {
        if (activity == null) return
        activity?.findViewById<Toolbar>(R.id.appToolbar)?.let { toolbar ->
            filterIcon = toolbar.findViewById(R.id.ivToolbarOfferFilters)
            filterIcon?.visibility = View.GONE
        }
    }

    private fun showFilterIconDelayed() {
        // The 100 ms post runs on the main thread whatever thread this is called from.
        Handler(Looper.getMainLooper()).postDelayed({ showFilterIconNow() }, 100)
    }

    private fun showFilterIconNow() {
        // Checked again at run time because the delayed post can run after the view is gone.
        if (isViewAttached()) {
            filterIcon?.visibility = View.VISIBLE
        }
    }

    private fun hideFilterIcon() {
        if (isViewAttached()) {
            filterIcon?.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        binding?.let {
            val layoutManager = NpLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.rvOffers.layoutManager = layoutManager
            // Removing the item animator means notifyDataSetChanged and range inserts redraw
            // without animation.
            it.rvOffers.itemAnimator = null
            // The adapter is built from getFilteredItems(), the same source onItemClick reads by
            // position.
            adapter = OffersAdapter(offersViewModel.getFilteredItems(), this)
            it.rvOffers.adapter = adapter
        }
    }

    private fun hideRefreshing() {
        binding?.let {
            it.srlOffers.isRefreshing = false
            it.srlOffers.isEnabled = false
        }
    }

    private fun enableRefresh() {
        binding?.let {
            it.srlOffers.isRefreshing = false
            it.srlOffers.isEnabled = true
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh calls loadOffers, not the loadOffersData used on resume.
        offersViewModel.loadOffers()
    }

    private fun launchReinstateFlow() {
        activity?.let {
            // Returns without launching when the host activity is already destroyed.
            if (it.isDestroyed) return
            val intent = Intent(activity, ReinstateFlowActivityNew::class.java)
            intent.putExtra("REINSTATE_FLOW", "Income Information")
            startActivity(intent)
        }
    }

    private fun launchSsoAuth(s: String) {
        // Authentication starts only when checkInternetAndStartProgress returns true; onSsoSuccess
        // or onSsoError then hide the progress bar.
        if (checkInternetAndStartProgress()) {
            ssoViewModel.authenticate(0, this, s)
        }
    }

    override fun onRefresh3() {
    }

    override fun onItemClick(view: View, position: Int) {
        // The offer acts on its own card: the screens it opens, and their requests, read the
        // selected card.
        (offersViewModel.getFilteredItems().getOrNull(position) as? OfferModel)?.cardId?.takeIf { it.isNotEmpty() }
            ?.let { CardUtils.setSelectedCard(CardUtils.getCardById(it)) }
        // The view tag tells the view model which action inside the item was tapped; a missing or
        // empty cardId leaves the current card selection unchanged.
        offersViewModel.onOfferActionClicked(view.tag, position)
    }

    override fun onConfirm(title: String, webUrl: String) {
        // Called when the user confirms the WebContinueDialog shown for the visa discount; the URL
        // opens through openPdfPage.
        openPdfPage(title, webUrl, null)
    }

    override fun onCancel() {}

    override fun onSsoError(error: Throwable) {
        hideProgressBar()
        offersViewModel.handleError(error)
    }

    override fun onSsoSuccess(response: SSOAuthenticationResponse, title: String?) {
        hideProgressBar()
        openSsoWebPage(response, title ?: "")
    }

    /**
     * Triggered by the filter action; it logs the tap, then opens the card picker with the
     * currently selected card IDs.
     */
    override fun refresh() {
        AnalyticsHelper.trackAction(context,
            getString(R.string.sub_category_Offers),
            getString(R.string.sub_sub_category_clicked_filter),
            getString(R.string.empty)
        )

        val bundle = Bundle()
        bundle.putStringArrayList("SELECTED_CARD_ID", offersViewModel.getSelectedCardIds())
        bundle.putInt("fromWhichScreen", 3)
        // Shown in childFragmentManager, so the picker is tied to this fragment's lifecycle.
        MultipleCardSelectionFragment.newInstance(bundle)
            .show(childFragmentManager, MultipleCardSelectionFragment::class.java.name)
    }

    private fun openAdditionalAccountOffer() {
        val intent = Intent(requireContext(), AdditionalAccountOfferActivity::class.java).apply {
            putExtra("IS_FROM", "is_from_offers")
        }
        startActivity(intent)
    }

    private fun openCliOffer(bundle: Bundle) {
        val intent = Intent(activity, CLIOfferActivity::class.java).apply {
            putExtra("CARD_SELECTED", bundle)
        }
        startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    private fun openAddAuthorizedUser(bundle: Bundle) {
        // Writes the extras into the bundle it was given, which is then passed whole to the new
        // activity.
        bundle.putString("IS_FROM", "is_from_offers")
        bundle.putSerializable("tile_clicked_is_from", OfferCategory.OFFERS)
        // The result for request code 21 comes back through onActivityResult.
        startActivityForResult(AddAuthorizedUserActivity.newIntent(activity, bundle), 21)
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The view model handles every result before the base class sees it.
        offersViewModel.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
