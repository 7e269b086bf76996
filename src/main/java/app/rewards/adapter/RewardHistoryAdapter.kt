/*
 * Adapter over a list that is given once at construction, with no setter; getItemCount reads its
 * size on each call. The view type comes from each item's itemType, onCreateViewHolder maps that
 * type to a holder and layout, and binding hands the item to the holder's bindData.
 */
package app.rewards.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder.CashBackDetailViewHolder
import com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder.MySavingsTransactionHeaderViewHolder
import com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder.MySavingsViewHolder
import com.raldevan.mobile.phase2.augeo.rewardhistory.viewholder.NoRedemptionViewHolder
import common.result.BaseViewHolder
import common.result.ListItem
import listeners.AccountSelectionListener

/**
 * Rows of the My Savings screens, by item type: 1 a redeemed offer, 2 a cash-back title and
 * amount, 3 a transactions section header (tapping it reaches the listener), anything else the
 * no-redemption message.
 */
class RewardHistoryAdapter(
    private val items: List<ListItem>,
    private val listener: AccountSelectionListener?
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Only the section header holder (type 3) gets the listener, which may be null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> MySavingsViewHolder(inflater.inflate(R.layout.item_my_savings_transaction, parent, false))
            2 -> CashBackDetailViewHolder(inflater.inflate(R.layout.item_cash_back_detail, parent, false))
            3 -> MySavingsTransactionHeaderViewHolder(
                inflater.inflate(R.layout.item_my_savings_section, parent, false),
                listener
            )
            else -> NoRedemptionViewHolder(inflater.inflate(R.layout.item_no_redemption, parent, false))
        }
    }

    /**
     * This unchecked cast holds because the holder was chosen from the same item's itemType. The
     * second argument to bindData is always null here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as BaseViewHolder<ListItem>).bindData(items[position], null)
    }

    override fun getItemCount(): Int = items.size

    /**
     * An item whose type is not 1, 2 or 3 falls to the no-redemption row, for example type 0 or 4.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType
}
