/*
 * Shows a vertical list of reward history entries inside a MySavingsActivity host and keeps the
 * host's message line in step with the lifecycle. onViewCreated creates a RewardHistoryPresenter,
 * titles the host from it and fills the RecyclerView from the presenter's items for the fragment
 * arguments. onResume refreshes that title, and onDestroyView puts the my_savings title back. The
 * presenter field, typed as TitledListView, is null until onViewCreated runs.
 */
package app.rewards.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.list.SelectionView
import app.cards.list.TitledListView
import app.rewards.adapter.RewardHistoryAdapter
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity
import com.raldevan.mobile.phase2.augeo.rewardhistory.presenter.RewardHistoryPresenter
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache

class MySavingsFragment : BaseWebFragment(), SelectionView {

    companion object {
        fun create(arguments: Bundle?) = MySavingsFragment().also {
            it.arguments = arguments
        }
    }

    private var presenter : TitledListView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View = inflater.inflate(
        R.layout.fragment_my_savings_completed_transaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MySavingsActivity)?.let {
            it.setProgressVisible(true)
            showHostMessage("", AppUtils.formatCardLabel(CardCache.getSelectedCard()))
            setHostVisible(true)
        }
        presenter = RewardHistoryPresenter(app, this)
        if (isViewAttached()) {
            showHostMessage(presenter?.getTitle(), AppUtils.formatCardLabel(CardCache.getSelectedCard()))
        }
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        if (isViewAttached()) {
            showHostMessage(presenter?.getTitle(), AppUtils.formatCardLabel(CardCache.getSelectedCard()))
        }
        (activity as? MySavingsActivity)?.setProgressVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the host to the generic my_savings heading so this screen's title does not linger
        // after its view is gone.
        showHostMessage(getString(R.string.my_savings), AppUtils.formatCardLabel(CardCache.getSelectedCard()))
    }

    override fun onSelected(visibility: Int) {
        // The given visibility value is applied as is to the transactions container.
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_transactions_container).visibility = visibility
    }

    private fun setupRecyclerView() {
        val entries = presenter?.buildItems(arguments)
        // Null items give a null adapter and an empty list; no click listener is passed to the
        // adapter, unlike in RewardsHistoryFragment.
        val adapter = if (entries != null) RewardHistoryAdapter(entries, null) else null
        requireView().findViewById<RecyclerView>(ViewIds.rv_completed_transactions).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL,
                false)
        requireView().findViewById<RecyclerView>(ViewIds.rv_completed_transactions).adapter = adapter
    }
}
