/*
 * Displays a credit-score list by mapping each ListItem's getItemType value to a view holder and
 * layout, then passes all binding to InflatingViewHolder.bind with the position and item view. The
 * list is fixed when the adapter is built, since there is no setter. The Refreshable listener is
 * passed only to the terms-of-use row.
 */
package app.creditscore.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.adapters.CreditScoreHeaderViewHolder
import app.adapters.CreditSummaryShimmerViewHolder
import app.adapters.ReasonViewHolder
import app.adapters.SummaryViewHolder
import app.adapters.TermsOfUseViewHolder
import app.adapters.WhyCreditScoreShimmerViewHolder
import app.ui.base3.Refreshable
import com.raldevan.mobile.R
import common.result.ListItem

class CreditScoreAdapter(
    creditScoreAdapterList: List<ListItem>,
    private val listener: Refreshable
) :
    RecyclerView.Adapter<InflatingViewHolder<Any>>() {
    /**
     * Keeps the constructor list as given; the adapter only reads from it.
     */
    private val items: List<ListItem> = creditScoreAdapterList

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: InflatingViewHolder<Any>, i: Int) {
        val item: ListItem = items[i]
        val itemView: View = viewHolder.itemView
        viewHolder.bind(i, item, itemView)
    }

    override fun getItemViewType(i: Int): Int {
        return items[i].getItemType()
    }

    /**
     * Types 0, 1 and 2 map to the summary, header and reason rows, and 4 and 5 map to the two
     * shimmer placeholders. Type 3 and any other value fall through to the terms-of-use row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): InflatingViewHolder<Any> {
        return when (i) {
            0 ->
                @Suppress("UNCHECKED_CAST")
                SummaryViewHolder(parent, R.layout.summary_item) as InflatingViewHolder<Any>

            1 ->
                @Suppress("UNCHECKED_CAST")
                CreditScoreHeaderViewHolder(
                    parent,
                    R.layout.credit_score_header_item
                ) as InflatingViewHolder<Any>

            2 ->
                @Suppress("UNCHECKED_CAST")
                ReasonViewHolder(parent, R.layout.reason_item) as InflatingViewHolder<Any>

            4 -> CreditSummaryShimmerViewHolder(
                parent,
                R.layout.item_credit_summary_shimmer
            )

            5 -> WhyCreditScoreShimmerViewHolder(
                parent,
                R.layout.item_why_credit_score_shimmer
            )
            else -> @Suppress("UNCHECKED_CAST")
            (TermsOfUseViewHolder(
                parent,
                R.layout.terms_of_use_item,
                listener
            ) as InflatingViewHolder<Any>)
        }
    }
}
