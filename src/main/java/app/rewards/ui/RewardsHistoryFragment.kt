/*
 * Shows the savings screen for the selected card: a custom header, earned and pending cash-back
 * totals, and a list of reward history entries. A RewardHistoryPresenter2 is built in onCreateView
 * with this fragment as its view and the host as StateRestorable; onViewCreated hands it the
 * fragment arguments and sets up the header. The overridden view methods fill the totals, the list
 * and the progress overlay, and any positive total loads the confetti animation. onDestroyView
 * notifies the presenter, releases it and shows the host app bar again, which setupHeader hid.
 */
package app.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.list.AccountDetailView
import app.cards.list.ItemListView
import app.cashback.CashBackAnimator
import app.offers.model.EditableAmountItem
import app.offers.model.EditableDescriptionItem
import app.rewards.adapter.RewardHistoryAdapter
import app.state.StateRestorable
import app.ui.base2.BaseWebFragment
import com.airbnb.lottie.LottieAnimationView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity
import com.raldevan.mobile.phase2.augeo.rewardhistory.presenter.RewardHistoryPresenter2
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.views.OpenSansTextView

class RewardsHistoryFragment : BaseWebFragment(), AccountDetailView {

    companion object {
        fun create(arguments: Bundle?) = RewardsHistoryFragment().also {
            it.arguments = arguments
        }
    }

    private var presenter: ItemListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rewards_history, container, false)
        bindViews(view)
        // Only a StateRestorable host gets a presenter; otherwise it stays null and the restore,
        // refresh, list, selection and empty-view calls are all skipped by the null-safe calls.
        presenter = (activity as? StateRestorable)?.let {
            RewardHistoryPresenter2(app, this, it)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.restoreInstanceState(arguments)
        setupHeader()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MySavingsActivity)?.setProgressVisible(false)
    }

    override fun onDestroyView() {
        // The presenter must be notified before the field is cleared, or the null-safe call would
        // skip it; the app bar is restored before the view is torn down.
        presenter?.onRefresh2()
        presenter = null
        (activity as? MySavingsActivity)?.setAppBarVisible(true)
        super.onDestroyView()
    }

    private fun setupHeader() {
        (activity as? MySavingsActivity)?.setAppBarVisible(false)
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_title).text = getText(R.string.my_savings)
        // The delegate adds the heading string as the title's role description, so accessibility
        // services announce it as a heading rather than plain text.
        ViewCompat.setAccessibilityDelegate(requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_title),
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View,
                                                               info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.roleDescription = getString(R.string.heading)
                }
            })
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_subtitle).text =
            AppUtils.formatCardLabel(CardCache.getSelectedCard())
        AccessibilityUtils.setSpelledContentDescription(
            requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_subtitle))
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_back)
            .setOnClickListener { view -> onBackButtonClick(view) }
        requireView().findViewById<OpenSansTextView>(ViewIds.txt_header_back).isFocusable = true
    }

    override fun hideProgressBar() {
        requireView().findViewById<FrameLayout>(ViewIds.progress_container).visibility = View.GONE
    }

    override fun showTotalCashBack(detail: EditableDescriptionItem?) {
        // Title and description are skipped when the view is gone, but the amount uses requireView
        // and needs a live view. A null detail shows 0.0; for example, amountValue 12.5 animates
        // up and loads the confetti, while 0.0 does not.
        view?.findViewById<AppCompatTextView>(ViewIds.txt_cash_back_title)?.text = detail?.title
        view?.findViewById<AppCompatTextView>(ViewIds.txt_cash_back_description)?.text = detail?.description
        requireView().findViewById<AppCompatTextView>(ViewIds.txt_cash_back_amount).run {
            text = detail?.amount ?: "0.0"
            val amount = detail?.amountValue ?: 0.0
            CashBackAnimator.animateAmount(amount, this)
            if (amount > 0) {
                showBaseContent()
            }
        }
    }

    override fun showPendingCashBack(detail: EditableAmountItem?) {
        view?.findViewById<OpenSansTextView>(ViewIds.text_pending_cash_back_title)?.text = detail?.title
        requireView().findViewById<AppCompatTextView>(ViewIds.text_peding_cash_back_amount).run {
            text = detail?.amount ?: "0.0"
            val amount = detail?.amountValue ?: 0.0
            CashBackAnimator.animateAmount(amount, this)
        }

        // The info listener is set again on each call; a tap refreshes the detail content and
        // records an analytics action.
        view?.findViewById<AppCompatImageView>(ViewIds.img_pending_info)
            ?.setOnClickListener { view -> onInfoIconClick(view) }
        // A positive pending amount loads the confetti too, so either total above zero triggers
        // it.
        if (0.0 < (detail?.amountValue ?: 0.0)) {
            showBaseContent()
        }
    }

    override fun onAccountsLoaded() {
        setupRewardsList()
    }

    override fun onItemClick(index: Int) {
        showStep(index)
    }

    override fun onRestore(arguments: Bundle) {
        // The bundle goes to the bottom sheet unchanged, so it needs BUNDLE_TITLE and
        // BUNDLE_DESCRIPTION or the sheet shows empty texts.
        PendingRewardInfoFragment.create(arguments)
            .show(parentFragmentManager, "PendingRewardInfoBottomFragment")
    }

    override fun onItemSelected(index: Int) {
        presenter?.showAccountAt(index)
    }

    private fun onBackButtonClick(view: View) = navigateBack()

    private fun navigateBack() {
        activity?.onBackPressed()
    }

    private fun setupRewardsList() {
        // Items are read from the presenter at this point; null items give a null adapter and an
        // empty list, and the adapter receives this fragment as its second argument.
        presenter?.let { currentPresenter ->
            val entries = currentPresenter.getItems()
            val adapter = if (entries != null) RewardHistoryAdapter(entries, this) else null
            requireView().findViewById<RecyclerView>(ViewIds.rv_rewards_history).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ViewIds.rv_rewards_history).adapter = adapter
        }
    }

    private fun onInfoIconClick(view: View) = refreshAndTrackInfoClick()

    private fun refreshAndTrackInfoClick() {
        showDetailContent()
        AnalyticsHelper.trackAction(app,
            getString(R.string.sub_category_more_rewards_),
            getString(R.string.sub_sub_category_my_savings_new),
            getString(R.string.sub_sub_sub_category_clicked_info))
    }

    override fun showDetailContent() {
        // Only forwards to the presenter's showEmptyView, so the info tap does nothing without a
        // presenter.
        presenter?.showEmptyView()
    }

    override fun startProgress() {
        // Host state is reset before the progress overlay is shown; hideProgressBar makes it gone
        // again.
        resetHostState()
        requireView().findViewById<FrameLayout>(ViewIds.progress_container).visibility = View.VISIBLE
    }

    override fun showBaseContent() {
        // Only assigns the confetti animation resource; nothing here calls play.
        requireView().findViewById<LottieAnimationView>(ViewIds.lottie_confetti)
            .setAnimation(R.raw.ic_confetti_animation)
    }
}
