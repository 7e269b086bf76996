/*
 * Shows a paginated list of cash-back offers and acts as the view for a presenter that holds the
 * data and the rules. The presenter is created in onCreateView and released in onDestroyView, and
 * it receives the lifecycle, permission and activity-result callbacks forwarded here. It drives
 * the screen back through the view methods: counts, filter chip styles, progress layouts and
 * pagination state. Views are looked up through a cache keyed by id, and the location and category
 * filter chips open bottom sheets that report back to the presenter.
 */
package app.rewards.cashback

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.augeo.offer.presenter.CashBackRewardPresenter as CashBackRewardPresenterImpl
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.pagination.PaginatedRecyclerView
import com.google.android.gms.common.api.ResolvableApiException
import app.logging.DebugLogger
import app.offers4.CashBackOfferAdapter
import app.offers4.LoadMoreAdapter
import app.callbacks3.ResultCallback
import app.ui.base2.BaseWebFragment
import app.ui.callback.RefreshListener
import app.ui.callback.SelectionListener
import grid.PaginatedLoader
import rewards.CashBackRewardContract as CashBackRewardPresenter
import offer.views.contracts.CashBackRewardPresenterView

class CashBackRewardFragment : BaseWebFragment(),
	CashBackRewardPresenterView,
	RefreshListener {

	/**
	 * Set in onCreateView and nulled in onDestroyView, so every call uses ?. and callbacks that
	 * arrive while no view exists are dropped.
	 */
	private var presenter: CashBackRewardPresenter? = null
	/**
	 * The hosting context must implement ResultCallback, because the plain cast in onAttach throws
	 * otherwise.
	 */
	private var listener: ResultCallback? = null
	/**
	 * Built in setupRecyclerView from the presenter's items, so it stays null if no presenter
	 * exists at that point.
	 */
	private var adapter: CashBackOfferAdapter? = null
	/**
	 * Filled lazily by findCachedView and emptied in onDestroyView, because entries would
	 * otherwise point into a destroyed view hierarchy.
	 */
	private val viewCache: MutableMap<Int, View> = mutableMapOf()

	companion object {
		// The bundle becomes the arguments as given, and a null bundle leaves arguments null, so
		// buildArguments then starts from an empty Bundle.
		fun newInstance(bundle: Bundle?): CashBackRewardFragment {
			return CashBackRewardFragment().apply {
				arguments = bundle
			}
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		listener = context as ResultCallback
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.fragment_cash_back_reward,
			container,
			false
		).apply {
			bindViews(this)
			// The presenter is created here, before onViewCreated runs, because setupRecyclerView
			// and the click handlers in onViewCreated read it.
			presenter = CashBackRewardPresenterImpl(
				app,
				this@CashBackRewardFragment,
				this@CashBackRewardFragment.context
			)
		}
	}

	/**
	 * Releases and drops the presenter before the view goes away, then clears the cache so no
	 * lookup returns a view from the old layout.
	 */
	override fun onDestroyView() {
		presenter?.releaseResources()
		presenter = null
		super.onDestroyView()
		clearViewCache()
	}

	override fun onResume() {
		super.onResume()
		presenter?.onResume()
	}

	override fun trackUserAction(resId: Int) {
		showStep(resId)
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
	}

	/**
	 * The adapter and the pagination loader are attached before presenter.onViewCreated receives
	 * the arguments, so data the presenter loads from them lands in an attached adapter.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		presenter?.onViewReady()
		setupRecyclerView()
		updateToolbarTitle()
		showStep(R.string.ua_more_rewards)
		presenter?.onViewCreated(arguments)
		setClickListeners()
	}

	override fun setSortByLabel(updatedLabel: String) {
		(findCachedView(ViewIds.moreOptionsText) as? OpenSansTextView)?.text = updatedLabel
	}

	override fun setOffersCount(count: Int) {
		// Only 1 uses the singular string; 0 or 5 use offer_counts, for example.
		if (count == 1) {
			(
				findCachedView(ViewIds.offerCountText)
					as? OpenSansTextView
				)?.text = getString(R.string.offer_count, count)
		} else {
			(
				findCachedView(ViewIds.offerCountText)
					as? OpenSansTextView
				)?.text = getString(R.string.offer_counts, count)
		}
	}

	override fun openSortByFilter(bundle: Bundle) {
		// The presenter is handed to the sheet as its callback, and nothing opens while the
		// presenter is null.
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_sort_by))
			SortByBottomSheet.newInstance(bundle, this)
				.show(childFragmentManager, "SORT_BY_FILTER")
		}
	}

	override fun openCategoryFilter(bundle: Bundle) {
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_clicked_filter_category))
			CategoryBottomSheet
				.newInstance(bundle, this)
				.show(childFragmentManager, "SORT_BY_CATEGORY")
		}
	}

	override fun openLocationFilter(bundle: Bundle) {
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_clicked_filter_location))
			LocationBottomSheet.newInstance(bundle, this)
				.show(childFragmentManager, "SORT_BY_LOCATION")
		}
	}

	/**
	 * Toggles only the offer count text; the list itself keeps its visibility.
	 */
	override fun setOffersListVisibility(visibility: Int) {
		(findCachedView(ViewIds.offerCountText) as? OpenSansTextView)?.visibility = visibility
	}

	override fun notifyItemChanged(position: Int) {
		adapter?.notifyItemChanged(position)
	}

	override fun notifyDataSetChanged() {
		adapter?.notifyDataSetChanged()
	}

	/**
	 * Has no effect unless the host is an AugeoOfferActivity.
	 */
	override fun setCardHolderId(cardHolderId: String) {
		(activity as? AugeoOfferActivity)?.setCardholderId(cardHolderId)
	}

	override fun resolveLocationSettings(resolvableApiException: ResolvableApiException) {
		try {
			// The resolution result comes back with request code 100 through onActivityResult,
			// which passes it to the presenter; a SendIntentException is only logged.
			activity?.let { resolvableApiException.startResolutionForResult(it, 100) }
		} catch (sendEx: IntentSender.SendIntentException) {
			DebugLogger.logDebug("CashBack Reward Fragment", "Error$sendEx")
		}
	}

	override fun hideProgressBar() {
		setViewVisibility(findCachedView(ViewIds.progressLayout) as? ConstraintLayout, View.GONE)
	}

	/**
	 * The delayed message is hidden at once and shown after 7500 ms only if the view is still
	 * attached, looking it up again through the cache at that time.
	 */
	override fun startProgress() {
		resetHostState()
		setViewVisibility(findCachedView(ViewIds.progressLayout) as? ConstraintLayout, View.VISIBLE)

		// Hides the message now and shows it again after a delay if the view is still attached
		(findCachedView(ViewIds.delayedMessageText) as? OpenSansTextView)?.apply {
			visibility = View.GONE
			postDelayed(
				{
					if (isViewAttached()) {
						(
							findCachedView(ViewIds.delayedMessageText) as?
								OpenSansTextView
							)?.visibility = View.VISIBLE
					}
				},
				7500L
			)
		}
	}

	override fun setLocationFilterApplied(selected: Boolean) {
		// The text color needs a context and is skipped without one, while the background is
		// always set; selected gives the primary color with a blue border, otherwise black_23 with
		// a grey border.
		context?.let {
			(
				findCachedView(ViewIds.primaryFilterText) as?
					OpenSansTextView
				)?.setTextColor(
				if (selected) {
					ContextCompat.getColor(
						it,
						R.color.colorPrimary
					)
				} else {
					ContextCompat.getColor(
						it,
						R.color.black_23
					)
				}
			)
		}
		(
			findCachedView(ViewIds.primaryFilterText) as?
				OpenSansTextView
			)?.setBackgroundResource(
			if (selected) R.drawable.bg_white_border_blue else R.drawable.bg_white_border_grey
		)
	}

	override fun setCategoryFilterApplied(selected: Boolean) {
		// Same styling as setLocationFilterApplied, applied to the secondary chip.
		context?.let {
			(
				findCachedView(ViewIds.secondaryFilterText) as?
					OpenSansTextView
				)?.setTextColor(
				if (selected) {
					ContextCompat.getColor(
						it,
						R.color.colorPrimary
					)
				} else {
					ContextCompat.getColor(
						it,
						R.color.black_23
					)
				}
			)
		}
		(
			findCachedView(ViewIds.secondaryFilterText) as?
				OpenSansTextView
			)?.setBackgroundResource(
			if (selected) R.drawable.bg_white_border_blue else R.drawable.bg_white_border_grey
		)
	}

	override fun showBoostProgress() {
		resetHostState()

		findCachedView(ViewIds.loadingLayout)?.visibility = View.VISIBLE
	}

	override fun hideBoostProgress() {
		findCachedView(ViewIds.loadingLayout)?.visibility = View.GONE
	}

	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {
		super.onActivityResult(requestCode, resultCode, data)
		presenter?.onActivityResult(requestCode, resultCode, data)
	}

	override fun setFilterBarVisibility(visibility: Int) {
		findCachedView(ViewIds.searchBarLayout)?.visibility = visibility
	}

	/**
	 * A miss searches the current view and caches only a found view, so a lookup that returns null
	 * is tried again on the next call.
	 */
	override fun findCachedView(resId: Int): View? {
		var view = viewCache[resId]
		if (view == null) {
			view = getView()?.findViewById(resId)
			if (view != null) {
				viewCache[resId] = view
			}
		}
		return view
	}

	override fun clearViewCache() {
		viewCache.clear()
	}

	override fun showBoostTip() {
		activity?.let {
			// Not cancelable, so the dialog can't be dismissed by back press or outside touch.
			val boostedOffersPrimeDialog = BoostedOffersPrimeDialog()
			boostedOffersPrimeDialog.isCancelable = false
			boostedOffersPrimeDialog.show(it.supportFragmentManager, "BoostedOffersPrimeDialog")
		}
	}

	override fun resetScrollListener() {
		// The four pagination methods below move the loader between reset, error, loaded and
		// complete states; each does nothing if the list view is not found.
		findCachedView(ViewIds.offersRecyclerView)?.let {
			(it as PaginatedRecyclerView).pagination?.reset()
		}
	}

	override fun onOffersLoadFailed() {
		findCachedView(ViewIds.offersRecyclerView)?.let {
			(it as PaginatedRecyclerView).pagination?.markError()
		}
	}

	override fun onPageLoaded() {
		findCachedView(ViewIds.offersRecyclerView)?.let {
			(it as PaginatedRecyclerView).pagination?.markLoaded()
		}
	}

	override fun stopLoadMore() {
		findCachedView(ViewIds.offersRecyclerView)?.let {
			(it as PaginatedRecyclerView).pagination?.markComplete()
		}
	}

	override fun launchIntentForResult(
		intent: Intent,
		requestCode: Int
	) {
		launchActivityForResult(intent, requestCode)
	}

	override fun requestPreciseLocationPermission() {
		requestLocationPermission()
	}

	override fun setPlace(city: String) {
		(findCachedView(ViewIds.primaryFilterText) as? OpenSansTextView)?.text = city
	}

	private fun requestLocationPermission() {
		// Both location permissions are requested with code 100, and the result goes to the
		// presenter through onRequestPermissionsResult.
		requestPermissions(
			arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
			100
		)
	}

	/**
	 * Handlers are attached only to views that are found; note that the secondary chip opens the
	 * category filter and the primary chip the location filter.
	 */
	private fun setClickListeners() {
		(findCachedView(ViewIds.dismissLocationText) as? OpenSansTextView)?.setOnClickListener(::onDismissLocationClicked)
		(findCachedView(ViewIds.allowLocationText) as? OpenSansTextView)?.setOnClickListener(::onAllowLocationClicked)
		(findCachedView(ViewIds.primaryFilterText) as? OpenSansTextView)?.setOnClickListener(::onNearbyClicked)
		(findCachedView(ViewIds.secondaryFilterText) as? OpenSansTextView)?.setOnClickListener(::onLocationCheckClicked)
		(findCachedView(ViewIds.moreOptionsText) as? OpenSansTextView)?.setOnClickListener(::onMoreClicked)
		(findCachedView(ViewIds.searchOffersText) as? OpenSansTextView)?.setOnClickListener(::onSearchOffersClicked)
		(findCachedView(ViewIds.mySavingsLayout) as? LinearLayoutCompat)?.setOnClickListener(::onMySavingsClicked)
	}

	private fun onMySavingsClicked(view: View) {
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_clicked_my_savings))
			openMySavings()
		}
	}

	/**
	 * Tracks the tap and then hands the launch arguments, merged with the presenter's filters, to
	 * the host's ResultCallback.
	 */
	private fun onSearchOffersClicked(view: View) {
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_clicked_search_offers))
		}
		listener?.onDataReady(buildArguments())
	}

	private fun onMoreClicked(view: View) {
		presenter?.onSortByFilterClicked()
	}

	private fun onLocationCheckClicked(view: View) {
		// Returns at once when isReady() is false; otherwise deferReadyState() is called before
		// the presenter is asked to open the category filter.
		if (!isReady()) return
		deferReadyState()
		presenter?.onCategoryFilterClicked()
	}

	private fun onAllowLocationClicked(view: View) {
		presenter?.run {
			trackEvent(getString(R.string.sub_sub_category_allow_location))
			trackDeviceLocationPopup()
		}
		// The permission is requested even when the presenter is null, so only the tracking is
		// skipped.
		requestLocationPermission()
	}

	private fun onDismissLocationClicked(view: View) {
		presenter?.trackEvent(
			getString(R.string.sub_sub_category_dismiss_location_prompt)
		)
		(findCachedView(ViewIds.locationPromptLayout) as? ConstraintLayout)?.visibility = View.GONE
	}

	private fun onNearbyClicked(view: View) {
		// Same isReady()/deferReadyState() guard as onLocationCheckClicked, leading to the
		// location filter.
		if (!isReady()) return
		deferReadyState()
		presenter?.onLocationFilterClicked()
	}

	private fun buildArguments(): Bundle {
		// When arguments exist, the fragment's own bundle receives the filters, and a key that
		// appears in both takes the presenter's value.
		return (arguments ?: Bundle()).apply {
			putAll(presenter?.getFilterBundle())
		}
	}

	private fun setViewVisibility(view: View?, visibility: Int) {
		view?.visibility = visibility
	}

	override fun onRefresh3() {
		presenter?.openMySavings()
	}

	override fun showLocationOffBanner(visible: Boolean) {
		(findCachedView(ViewIds.locationPromptLayout) as? ConstraintLayout)?.visibility =
			if (visible) View.VISIBLE else View.GONE
	}

	/**
	 * Location is allowed now, so the prompt asking for it is hidden.
	 */
	override fun onLocationPermissionGranted() {
		showLocationOffBanner(false)
	}

	private fun setupRecyclerView() {
		presenter?.run {
			// The adapter shares the presenter's item list and model, and it calls the presenter
			// back through the third argument.
			adapter = CashBackOfferAdapter(getItems(), getSharedModel(), this)
		}
		(findCachedView(ViewIds.offersRecyclerView) as? PaginatedRecyclerView)?.layoutManager =
			LinearLayoutManager(context)
		(findCachedView(ViewIds.offersRecyclerView) as? PaginatedRecyclerView)?.adapter = adapter
		(findCachedView(ViewIds.offersRecyclerView) as? PaginatedRecyclerView)
			?.pagination = object : PaginatedLoader() {
				override fun loadPage(page: Int) {
					// Reads presenter at call time, so page requests after onDestroyView are
					// ignored.
					presenter?.loadNextPage(page)
				}
			}
		(findCachedView(ViewIds.offersRecyclerView) as? PaginatedRecyclerView)
			?.pagination?.let {
				(findCachedView(ViewIds.offersRecyclerView) as? PaginatedRecyclerView)
					?.setPlaceholderAdapter(LoadMoreAdapter(it))
			}
	}

	/**
	 * The toolbar title comes from the cached selected card and is passed on only if the host
	 * implements SelectionListener.
	 */
	private fun updateToolbarTitle() {
		(activity as? SelectionListener)?.onSelected(
			AppUtils.formatCardLabel(CardCache.getSelectedCard())
		)
	}
}
