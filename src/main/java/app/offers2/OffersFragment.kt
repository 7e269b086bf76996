/*
 * Fragment that lists offers and acts as the OffersView for an OffersPresenter. The presenter does
 * the loading, click handling and activity-result handling, and it calls back here to refresh the
 * list, open screens, show dialogs, toggle swipe refresh and show or hide the toolbar filters.
 * onViewCreated sets things up in a fixed order: it creates the presenter and feeds it the
 * deep-link arguments, wires the views, builds the adapter from the presenter's displayed items,
 * and only then starts loading offers. Views are looked up through a per-fragment cache that is
 * cleared when the view is destroyed.
 */
package app.offers2

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks3.Refreshable
import app.offers.adapter.OffersAdapter
import app.offers3.OffersPresenter
import app.ui.callback.RefreshListener
import briteren.MultipleCardSelectionFragment
import offerscontract.OffersEventHandler
import offerscontract.OffersView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.account.fragment.BaseAccountFragment
import com.raldevan.mobile.phase2.multipleaccount.activity.AdditionalAccountOfferActivity
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.ExternalLinkHelper
import com.raldevan.mobile.views.NpLinearLayoutManager
import com.raldevan.mobile.views.OpenSansTextView
import java.util.LinkedHashMap

class OffersFragment : BaseAccountFragment(), OffersAdapter.OnItemClickListener,
    ExternalLinkHelper.ExternalLinkListener, OffersView, SwipeRefreshLayout.OnRefreshListener,
    Refreshable, RefreshListener {

    /**
     * Set to null in onDestroyView, so every later presenter?. call becomes a no-op rather than
     * reaching a released presenter.
     */
    private var presenter: OffersEventHandler? = null

    private var adapter: OffersAdapter? = null

    private var filtersView: OpenSansTextView? = null

    /**
     * Maps each view id to the view found for it; cleared in onDestroyView so views from a
     * destroyed layout are never handed back after the layout is recreated.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    companion object {}

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // createPresenter must run first, because loadPresenterArgs calls
        // presenter?.readDeepLinkArgs and would silently skip the deep-link arguments while
        // presenter is still null.
        createPresenter()
        loadPresenterArgs()
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.setOnRefreshListener(this)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.colorPrimaryDark,
            R.color.colorAccent
        )
        setupToolbarFilters()
        // The adapter must exist before loadOffers, since the presenter reports results through
        // notifyOffersChanged and notifyOffersInserted, which do nothing while adapter is null.
        setupRecyclerView()
        presenter?.loadOffers()
        showStep(R.string.ua_screen_offers)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_offers),
            getString(R.string.subsub_category_offers_list),
            getString(R.string.subsub_subcategory_offers_list),
            getString(R.string.pagename_offers_list)
        )
        // The filters button does not filter locally; the presenter decides which offers URL to
        // open.
        findCachedView(ViewIds.filtersButton)?.setOnClickListener { performFiltersClick(it) }

    }

    private fun createPresenter() {
        presenter = OffersPresenter(this, app)
    }

    private fun loadPresenterArgs() {
        presenter?.readDeepLinkArgs(arguments)
    }

    private fun setupToolbarFilters() {
        activity
            ?.findViewById<Toolbar>(R.id.appToolbar)
            ?.also {
                // The filters view belongs to the activity's toolbar, not this layout, so it is
                // not cached; it starts hidden and is shown later through scheduleShowFilters.
                filtersView = it.findViewById<OpenSansTextView>(R.id.ivToolbarOfferFilters)
                filtersView?.visibility = View.GONE
            }
    }

    private fun setupRecyclerView() {
        val lman = NpLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        (findCachedView(ViewIds.offersRecyclerView) as RecyclerView?)?.layoutManager = lman
        (findCachedView(ViewIds.offersRecyclerView) as RecyclerView?)?.itemAnimator?.addDuration = resources
            .getInteger(R.integer.offer_item_anim_duration).toLong()
        (findCachedView(ViewIds.offersRecyclerView) as RecyclerView?)?.itemAnimator?.changeDuration = resources
            .getInteger(R.integer.offer_item_anim_duration).toLong()
        // The adapter is built from whatever getDisplayedItems returns, or null if there is no
        // presenter. Later changes reach the screen only through the notify callbacks.
        adapter = OffersAdapter(presenter?.getDisplayedItems(), this)
        (findCachedView(ViewIds.offersRecyclerView) as RecyclerView?)?.adapter = adapter
    }

    private fun performFiltersClick(view: View) {
        presenter?.openOffersUrl()
    }

    // Looks a view up by id once and keeps it for later calls
    override fun findCachedView(id: Int): View? {
        // A miss that also fails to find the view, for example because getView() is null, returns
        // null without caching anything, so a later call tries again.
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCancel() {
    }

    override fun onComplete() {
    }

    override fun showExternalLinkDialog(
        webUrl: String,
        title: String,
        info: String
    ) {
        ExternalLinkHelper.showDialog(activity, this, webUrl, title, info)
    }

    override fun notifyOffersChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun openScreen(intent: Intent) {
        launchActivity(intent)
    }

    override fun openReinstateFlow() {
        // Starting an activity from a missing or destroyed host activity is skipped.
        if (activity != null && activity?.isDestroyed == false) {
            val intent = Intent(activity, ReinstateFlowActivity::class.java)
            intent.putExtra("REINSTATE_FLOW", "Income Information")
            startActivity(intent)
        }
    }

    override fun openAdditionalAccountOffer() {
        val additionalAccountOfferIntent = Intent(app,
            AdditionalAccountOfferActivity::class.java)
        additionalAccountOfferIntent.putExtra("IS_FROM", "is_from_offers")
        startActivity(additionalAccountOfferIntent)
    }

    override fun openAmericanExpressPage(webUrl: String) {
        openWebPageWithoutCookies(getString(R.string.title_american_express), webUrl, true)
    }

    override fun notifyOffersInserted(position: Int, itemCount: Int) {
        adapter?.notifyItemRangeInserted(position, itemCount)
    }

    override fun onConfirm(
        title: String,
        webUrl: String
    ) {
        openPdfPage(title, webUrl, null)
    }

    override fun openOfferForResult(intent: Intent) {
        // Uses the same request code 999 as openLinkForResult, so results from both arrive at the
        // presenter with identical codes.
        startActivityForResult(intent, 999)
    }

    override fun onItemClick(view: View, position: Int) {
        // The clicked view's tag is passed to the presenter as the action identifier, together
        // with the row position.
        presenter?.onActionClicked(view.tag, position)
    }

    override fun openAddAuthorizedUser(bundle: Bundle) {
        bundle.putString("IS_FROM", "is_from_offers")
        val addAuthorizedUserIntent =
            AddAuthorizedUserActivity.newIntent(activity, bundle)
        // Request code 21 marks the add-authorized-user result in the presenter's onActivityResult.
        startActivityForResult(addAuthorizedUserIntent, 21)
        // Runs after startActivityForResult so the slide animation applies to the screen that was
        // just launched.
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun scheduleShowFilters() {
        // The toolbar filters are shown 100 ms later on the main thread; showFiltersDelayed checks
        // isViewAttached because the view may be gone by then.
        Handler(Looper.getMainLooper()).postDelayed({ showFiltersDelayed() }, 100L)
    }

    override fun openCreditLimitOffer(bundle: Bundle) {
        val cliOfferIntent = Intent(activity, CLIOfferActivity::class.java)
        // The whole card bundle is nested under the one extra "CARD_SELECTED" instead of being
        // merged into the intent extras.
        cliOfferIntent.putExtra("CARD_SELECTED", bundle)
        startActivity(cliOfferIntent)
        activity?.overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
    }

    override fun showInfoDialog(dialogInfo: ConfirmDialog) {
        DialogUtil.showDialogInfo(activity, dialogInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter sees the result before the base fragment handles it.
        presenter?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_offers, container, false)

    override fun onDestroyView() {
        // Releasing and nulling the presenter before super.onDestroyView stops callbacks into
        // views that are being torn down; clearing the cache afterwards drops references to the
        // old layout.
        presenter?.release()
        presenter = null
        super.onDestroyView()
        clearViewCache()
    }

    override fun onRefresh() {
        // A swipe gesture only forwards to the presenter, which later calls enableSwipeRefresh or
        // disableSwipeRefresh to stop the spinner.
        presenter?.onRefresh()
    }

    // FilterCategoryActivity's refresh signal; this list reloads through onRefresh/refresh instead.
    override fun onRefresh3() {
    }

    override fun refresh() {
        AnalyticsHelper.trackAction(
            context, getString(R.string.sub_category_Offers),
            getString(R.string.sub_sub_category_clicked_filter),
            getString(R.string.empty)
        )
        val bundle = Bundle()
        // The presenter's current filter card ids are passed to the selection sheet as its
        // starting selection; if the presenter is null, the list value is null.
        bundle.putStringArrayList(
            "SELECTED_CARD_ID",
            presenter?.getFilterCardIds()
        )
        bundle.putInt("fromWhichScreen", 3)

        // The sheet is shown with childFragmentManager, so it is tied to this fragment's
        // lifecycle.
        MultipleCardSelectionFragment.create(bundle)
            .show(childFragmentManager, "CardSelectionBottomSheet")
    }

    override fun openLinkForResult(intent: Intent) {
        startActivityForResult(intent, 999)
    }

    override fun hideFilters() {
        // The isViewAttached check keeps calls from the presenter from touching the toolbar when
        // the fragment's view is not attached.
        if (isViewAttached()) filtersView?.visibility = View.GONE
    }

    override fun openSsoWebPage(response: SSOAuthenticationResponse, title: String) {
        super.openSsoWebPage(response, title)
    }

    override fun hideProgressBar() {
        val anim = AnimationUtils
            .loadAnimation(context, R.anim.progress_bar_large_animation)
        // The progress container is hidden only when the animation ends, so the progress bar stays
        // visible while the animation plays.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // interface for animation listener
            }

            override fun onAnimationEnd(animation: Animation) {
                findCachedView(ViewIds.progressContainer)?.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                // interface for animation listener
            }
        })
        // The !! throws if the progress bar cannot be found, for example when there is no view.
        findCachedView(ViewIds.progressBar)!!.startAnimation(anim)
    }

    private fun showFiltersDelayed() {
        if (isViewAttached()) filtersView?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // On every resume, the presenter decides whether a finished command requires reloading the
        // offers.
        presenter?.refreshIfCommandDone()
    }

    override fun enableSwipeRefresh() {
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.apply {
            // Both swipe-refresh methods stop the spinner; they differ only in whether another
            // pull gesture is allowed.
            isRefreshing = false
            isEnabled = true
        }
    }

    override fun disableSwipeRefresh() {
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.apply {
            isRefreshing = false
            isEnabled = false
        }
    }
}
