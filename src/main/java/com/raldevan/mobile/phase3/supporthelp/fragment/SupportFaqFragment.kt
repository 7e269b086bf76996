/*
 * Shows a list of FAQ cards in a RecyclerView, driven by a FAQSupportViewModel. onViewCreated
 * shows the progress indicator, passes the fragment arguments to the view model, subscribes to its
 * LiveData and records a page view. Each observer is gated by isResumed(viewLifecycleOwner) and
 * turns emissions into UI changes (progress, adapter refresh, toolbar title, finishing the
 * activity, launching intents) or analytics calls. Item clicks from the adapter and link taps are
 * forwarded back to the view model. The binding and a view-id cache follow the view lifecycle and
 * are cleared in onDestroyView.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment

import app.itemlist.CardItemAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity
import com.raldevan.mobile.phase3.supporthelp.viewmodel.FAQSupportViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isResumed
import app.binding.FaqSupportBinding2 as FaqSupportBinding
import supportlistener.SupportScreen
import common.result.ListItem

class SupportFaqFragment : FeedbackHiltFragment(), SupportScreen {

    /**
     * Set in onCreateView and nulled in onDestroyView, so every access goes through getBinding()
     * with safe calls.
     */
    private var binding: FaqSupportBinding? = null
    /**
     * Assigned only in showItems, so refreshItem or refreshList running before the first faqList
     * emission throws UninitializedPropertyAccessException.
     */
    private lateinit var supportAdapter: CardItemAdapter

    /**
     * Scoped to this fragment, so the view model and its LiveData survive view recreation.
     */
    private val viewModel by viewModels<FAQSupportViewModel>()

    fun retryLoad() {
        viewModel.toggleMode()
    }

    override fun openLink(url: String, linkText: String) {
        viewModel.openLink(url, linkText)
    }

    companion object {
        /**
         * The bundle stored here is read back by viewModel.loadArguments in onViewCreated.
         */
        fun newInstance(args: Bundle?): SupportFaqFragment {
            return SupportFaqFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they are removed with the view. This runs after
     * loadArguments, so the first emissions reflect the supplied arguments.
     */
    private fun observeViewModel() {
        with(viewModel) {
            progress.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    if (it) startProgress() else hideProgressBar()
                }
            }
            loading.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    if (it) showNoInternetError()
                }
            }
            // Null lists are ignored, so the previous adapter stays in place.
            faqList.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) showItems(it)
            }

            subtitle.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) trackRewardsCategory(it)
            }

            faqClicked.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) trackFaqClick(it)
            }

            title.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) trackCategoryDetails(it)
            }

            header.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) openFaq(it)
            }

            // Only a true value triggers a full refresh. False does nothing.
            submittingLiveData.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) {
                    if (it) refreshList()
                }
            }

            // Tracking is skipped when pair is null or, inside trackRewardsFaqClick, when its
            // first value is null.
            pair.observe(viewLifecycleOwner) { pair ->
                if (isResumed(viewLifecycleOwner) && pair != null) trackRewardsFaqClick(pair.first, pair.second)
            }

            answer.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null) trackCategoryClick(it)
            }

            // The emitted Int is an adapter position, and only that row is rebound.
            currentPageLiveData.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) refreshItem(it)
            }

            // Any emission, whatever its value, finishes the host activity.
            expand.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner)) closeScreen()
            }

            intent.observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it != null)  launchIntent(it)
            }
        }
    }

    private fun launchIntent(it: Intent) {
        startActivity(it)
    }

    /**
     * Does nothing unless the host activity is a FAQSupportActivity.
     */
    private fun openFaq(it: String) {
        (activity as? FAQSupportActivity)?.setToolbarTitle(it)
    }

    private fun trackFaqClick(it: String) {
        // The action label is the clicked-FAQ prefix string with the FAQ text appended.
        AnalyticsTracker.trackAction(context,
            getString(R.string.sub_category_faq),
            TextUtils.concat(getString(R.string.sub_category_faq_category_clicked_faq), it).toString(),
            getString(R.string.empty))
    }

    private fun trackRewardsCategory(it: String?) {
        if (it != null) AnalyticsTracker.trackProductState(context
            , getString(R.string.category),
            getString(R.string.sub_category_rewards_faqs), String.getEmptyString(), String.getEmptyString(),
            getString(R.string.sub_category_rewards_faqs), it)
    }

    private fun trackRewardsFaqClick(
        first: String?,
        second: String?
    ) {
        // Nothing is sent when first is null. The second value fills the format string.
        if (first != null) AnalyticsTracker.trackProductAction(context,
            getString(R.string.sub_category_rewards_faqs_click),
            String.format(getString(R.string.sub_sub_category_rewards_faqs_click), second),
            String.getEmptyString(),
            first)
    }

    private fun trackCategoryClick(
        it: String
    ) {
        AnalyticsTracker.trackAction(context,
            getString(R.string.sub_category_faq_category),
            TextUtils.concat(getString(R.string.sub_category_faq_category_clicked), it).toString(),
            getString(R.string.empty))
    }

    private fun trackCategoryDetails(it: String) {
        // Both the sub-category and the page name are their resource prefixes with the category
        // text appended.
        trackPageView(TextUtils.concat(getString(R.string.sub_sub_category_faq_categories_details), it)
            .toString(), TextUtils.concat(getString(R.string.page_name_faq_categories_details), it)
            .toString())
    }

    private fun trackPageView(subCategory: String, pageName: String) {
        AnalyticsTracker.trackStateWithSubCategories(context,
            getString(R.string.category),
            subCategory, getString(R.string.empty), getString(R.string.empty), pageName)
    }

    private fun getBinding() = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FaqSupportBinding.inflate(inflater, container, false)
        return getBinding()?.root
    }

    override fun onDestroyView() {
        // Clearing the reference here keeps the fragment from holding the destroyed view
        // hierarchy.
        binding = null
        super.onDestroyView()
        // Cached views belong to the old hierarchy, so they must not be returned after the view is
        // recreated.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown before loading starts, and hidden when progress emits false.
        startProgress()
        viewModel.loadArguments(arguments)
        observeViewModel()
        trackPageView(getString(R.string.sub_sub_category_faq_categories),
            getString(R.string.page_name_faq_categories))
    }

    fun showItems(itemList: ArrayList<ListItem>) {
        // Each emission builds a new adapter and resets the layout manager. The fragment is passed
        // as the click listener that receives onItemClick.
        supportAdapter = CardItemAdapter(itemList, this)
        with(getBinding()?.rvFaqSupport) {
            val recyclerView = this
            recyclerView?.let {
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = supportAdapter
            }
        }
    }

    override fun onItemClick(position: Int, subPosition: Int) {
        viewModel.onItemClick(position, subPosition)
    }

    fun refreshItem(position: Int) {
        supportAdapter.notifyItemChanged(position)
    }

    fun refreshList() {
        supportAdapter.notifyDataSetChanged()
    }

    fun closeScreen() {
        activity?.finish()
    }

    /**
     * Maps view ids to views found by findCachedView. It is emptied in onDestroyView.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // On a cache miss, looks the id up in the current view and caches only a non-null result.
        // With no view or no match it returns null and stores nothing.
        return viewCache[id] ?: view?.findViewById<View>(id)?.let { viewItem ->
            viewCache[id] = viewItem
            viewItem
        }
    }
}
