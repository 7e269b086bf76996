/*
 * Runs a cashback-offer search screen: it inflates its layout, wires the search, sort, clear and
 * dismiss controls, and forwards input to a SearchRewardsPresenter. The presenter calls back
 * through the NavigationView overrides to toggle loading, status and content views, set the offer
 * count and refresh the list. The host context must implement ResultCallback, and
 * SelectionListener or AugeoOfferActivity hosts get extra updates. Views are looked up once and
 * kept in viewCache until onDestroyView, which also drops the presenter.
 */
package app.rewards.cashback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ResultCallback
import app.offers4.CashBackOfferAdapter
import app.ui.base2.BaseWebFragment
import app.ui.callback.RefreshListener
import app.ui.callback.SelectionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.augeo.offer.presenter.SearchRewardsPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import offer.views.contracts.CashBackHistoryView
import offer.views.contracts.NavigationView

class SearchRewardsFragment : BaseWebFragment(),
    NavigationView,
    RefreshListener {
    private var listener: ResultCallback? = null
    private var presenter: CashBackHistoryView? = null
    private var adapter: CashBackOfferAdapter? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ResultCallback makes this cast throw ClassCastException
        // while the fragment is attaching.
        listener = context as ResultCallback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchRewardsPresenter(app, this, context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_search_rewards, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView sets the presenter to null, so a view recreated from the back stack builds
        // a new presenter here before setupViews uses it.
        if (presenter == null) presenter = SearchRewardsPresenter(app, this, context)
        setupViews()
        // The arguments are restored after setupViews, so the presenter's callbacks find the
        // listeners and adapter already in place.
        presenter?.restoreState(arguments)
    }

    override fun onDestroyView() {
        // These calls run before super.onDestroyView, so the presenter's callbacks can still reach
        // the views through the cache.
        presenter?.showEmptyState()
        presenter?.onRefresh2()
        presenter = null
        super.onDestroyView()
        // Cached views belong to the destroyed layout, so the cache must be emptied or a new view
        // would be matched with stale views.
        viewCache.clear()
    }

    // Looks up a view in the fragment's layout, caching found views by id.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(id: Int): T {
        // A failed lookup is not cached, so a later call made once the view exists will search for
        // it again.
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById<View>(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found as T
    }

    private fun setupViews() {
        updateToolbarTitle()
        // With no presenter the listener returns false, so the edit text handles the key itself.
        findView<CustomEditText>(ViewIds.searchEditText).setOnKeyListener { v, keyCode, event ->
            return@setOnKeyListener presenter?.onKeyEvent(event, keyCode) ?: false
        }
        findView<OpenSansTextView>(ViewIds.sortByText).setOnClickListener {
            presenter?.showTitle(getString(R.string.sub_sub_category_sort_by))
            val bundle = presenter?.getArgumentsBundle()
            // The sort sheet opens only when the presenter supplies arguments; a non-null bundle
            // also implies the presenter was non-null, which the !! relies on.
            val dialogFragment: DialogFragment? = if (bundle != null) {
                SortByBottomSheet.newInstance(bundle, presenter!!)
            } else {
                null
            }
            dialogFragment?.show(
                childFragmentManager,
                "SORT_BY_FILTER"
            )
        }
        findView<CustomEditText>(ViewIds.searchEditText).setTextListener {
            presenter?.setSubtitle(it)
        }
        // The clear icon is visible only while the search field has focus.
        findView<CustomEditText>(ViewIds.searchEditText).setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                findView<AppCompatImageView>(ViewIds.clearSearchIcon).visibility =
                    View.VISIBLE
                presenter?.showTitle(getString(R.string.sub_sub_category_clicked_search_offers))
            } else {
                findView<AppCompatImageView>(ViewIds.clearSearchIcon).visibility =
                    View.GONE
            }
        }
        findView<AppCompatImageView>(ViewIds.clearSearchIcon).setOnClickListener {
            findView<CustomEditText>(ViewIds.searchEditText).text?.clear()
        }
        findView<AppCompatButton>(ViewIds.dismissButton).setOnClickListener {
            listener?.onDismiss2()
        }
        // If the presenter returns no history items, the adapter stays null and the RecyclerView
        // gets no adapter, so showMessageRes and goBack do nothing.
        adapter = presenter?.getHistoryItems()?.let {
            CashBackOfferAdapter(
                it,
                presenter?.getSharedModel(),
                presenter
            )
        }
        findView<RecyclerView>(ViewIds.offersRecyclerView).layoutManager =
            LinearLayoutManager(context)
        findView<RecyclerView>(ViewIds.offersRecyclerView).adapter = adapter
    }

    override fun showTitleRes(@StringRes title: Int) {
        showStep(title)
    }

    private fun updateToolbarTitle() {
        // Only hosts that implement SelectionListener receive the formatted card label.
        if (activity is SelectionListener) {
            val cardWithLastDigits =
                AppUtils.formatCardLabel(CardUtils.getSelectedCard())
            (activity as SelectionListener?)?.onSelected(cardWithLastDigits)
        }
    }

    override fun onResume() {
        super.onResume()
        // This check keeps the host message from being set when no view is attached.
        if (isViewAttached) {
            val cardWithLastDigits =
                AppUtils.formatCardLabel(CardUtils.getSelectedCard())
            showHostMessage(getString(R.string.search_rewards), cardWithLastDigits)
        }
    }

    override fun showDialog(msg: String?) {
        findView<OpenSansTextView>(ViewIds.sortByText).text = msg
    }

    override fun onRefresh3() {
        presenter?.refreshHistory()
    }

    /**
     * Exactly 1 uses the singular string; every other count, 0 included, uses the plural one, so 0
     * gives offer_counts.
     */
    override fun showErrorRes(count: Int) {
        if (count == 1) {
            findView<OpenSansTextView>(ViewIds.offerCountText).text =
                getString(R.string.offer_count, count)
        } else {
            findView<OpenSansTextView>(ViewIds.offerCountText).text =
                getString(R.string.offer_counts, count)
        }
    }

    override fun showLoading() {
        AppUtils.hideKeyboard(activity)
    }

    override fun startProgress() {
        resetHostState()
        findView<ConstraintLayout>(ViewIds.loadingLayout).visibility =
            View.VISIBLE
        findView<OpenSansTextView>(ViewIds.loadingHintText).visibility =
            View.GONE
        // The hint appears only if loading lasts 7500 ms; the attach check stops the delayed
        // action from touching views after the view is destroyed.
        findView<OpenSansTextView>(ViewIds.loadingHintText).postDelayed({
            if (isViewAttached) {
                findView<OpenSansTextView>(ViewIds.loadingHintText).visibility =
                    View.VISIBLE
            }
        }, 7500)
    }

    override fun updateCardHolderId(text: String?) {
        // The cardholder id goes only to an AugeoOfferActivity host and only when it is not null.
        if (activity is AugeoOfferActivity && text != null) {
            (activity as AugeoOfferActivity?)?.setCardholderId(text)
        }
    }

    override fun hideProgressBar() {
        findView<ConstraintLayout>(ViewIds.loadingLayout).visibility =
            View.GONE
    }

    override fun startActivityForResult5(intent: Intent?, requestCode: Int) {
        // A null intent is ignored, so no activity is launched.
        intent?.let { launchActivityForResult(it, requestCode) }
    }

    override fun hideLoading() {
        // INVISIBLE hides the status layout but keeps its space, unlike GONE.
        findView<FrameLayout>(ViewIds.statusLayout).visibility = View.INVISIBLE
    }

    /**
     * Only the row at this position is rebound, not the whole list.
     */
    override fun showMessageRes(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    override fun finishScreen() {
        resetHostState()
        findView<FrameLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
    }

    override fun setEmptyViewVisibility(visibility: Int) {
        findView<ConstraintLayout>(ViewIds.contentLayout).visibility = visibility
    }

    override fun goBack() {
        adapter?.notifyDataSetChanged()
    }

    companion object Factory {
        /**
         * These arguments are later read by presenter.restoreState in onViewCreated.
         */
        fun newInstance(args: Bundle): SearchRewardsFragment {
            val fragment = SearchRewardsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
