/*
 * Feeds a statement screen's RecyclerView from a list of mixed rows: each item's getItemType picks
 * a holder and layout, and the three callbacks go only to the holders that use them, the
 * posted-transaction row, the since-last-statement selector and the PDF button. The list is held
 * by reference and swapped through setItems.
 */
package statements

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.base.BindingViewHolder
import app.binding.CashAdvancesBinding
import app.binding.PdfLayoutBinding
import app.binding.RecentTransactionBinding
import app.binding.RecentTransactionItemBinding
import app.binding.StatementHeaderBinding
import app.binding.TimePeriodSelectorBinding
import app.binding.TransactionHeaderBinding
import app.binding.TransactionSubheaderBinding
import common.result.ListItem
import viewholders.AmountDetailHolder
import viewholders.GravityTextHolder
import viewholders.PdfButtonHolder
import viewholders.PendingTransactionHolder
import viewholders.PostedTransactionHolder
import viewholders.SinceStatementHolder
import viewholders.SummaryHolder
import viewholders.TextHolder
import viewholders.TitleHolder

class PostedTransactionsAdapter(
    private var items: List<ListItem>,
    private val onPostedTransactionClick: (Int) -> Unit,
    private val onSinceLastStatementClick: () -> Unit,
    private val onPdfClick: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {
    /**
     * Returns null for any index outside the list, so only indices 0 to size-1 yield an item.
     */
    fun getItem(position: Int): ListItem? {
        return if (position >= 0 && position < items!!.size) items!![position] else null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        // Any type not listed, such as 3, 5, 6 or 8, falls to the else branch and renders as a
        // title header row.
        when (viewType) {
            ROW_TYPE_AMOUNT_DETAIL -> {
                // Amount detail and pending rows share the RecentTransactionBinding layout and
                // differ only in their holder.
                val amountBinding: RecentTransactionBinding = RecentTransactionBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return AmountDetailHolder(amountBinding) as BindingViewHolder<Any>
            }
            ROW_TYPE_PENDING_TRANSACTION -> {
                val pendingBinding: RecentTransactionBinding = RecentTransactionBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return PendingTransactionHolder(pendingBinding) as BindingViewHolder<Any>
            }
            ROW_TYPE_POSTED_TRANSACTION -> {
                val postedBinding: RecentTransactionItemBinding = RecentTransactionItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                // The posted row is the only holder given the Int-taking click callback.
                @Suppress("UNCHECKED_CAST")
                return PostedTransactionHolder(postedBinding, onPostedTransactionClick) as BindingViewHolder<Any>
            }
            ROW_TYPE_SUBHEADER -> {
                val subHeaderBinding: TransactionSubheaderBinding = TransactionSubheaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return GravityTextHolder(subHeaderBinding) as BindingViewHolder<Any>
            }
            ROW_TYPE_SUMMARY -> {
                val summaryBinding: CashAdvancesBinding = CashAdvancesBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return SummaryHolder(summaryBinding) as BindingViewHolder<Any>
            }
            ROW_TYPE_PDF -> {
                val pdfBinding: PdfLayoutBinding = PdfLayoutBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                // No cast here: the compiler accepts PdfButtonHolder as a BindingViewHolder<Any>
                // directly.
                return PdfButtonHolder(pdfBinding, onPdfClick)
            }
            ROW_TYPE_SUB_TEXT -> {
                val headerBinding: StatementHeaderBinding = StatementHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return TextHolder(headerBinding) as BindingViewHolder<Any>
            }
            ROW_TYPE_TIME_PERIOD_SELECTOR -> {
                val timeSelectorBinding: TimePeriodSelectorBinding = TimePeriodSelectorBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                // The time period selector gets the no-argument callback for the
                // since-last-statement action.
                @Suppress("UNCHECKED_CAST")
                return SinceStatementHolder(timeSelectorBinding, onSinceLastStatementClick) as BindingViewHolder<Any>
            }
            else -> {
                val headerItemBinding: TransactionHeaderBinding = TransactionHeaderBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
                )
                @Suppress("UNCHECKED_CAST")
                return TitleHolder(headerItemBinding) as BindingViewHolder<Any>
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        // Each holder receives its position and raw item and must read the item type it expects.
        holder.bind(position, items!![position])
    }

    /**
     * Only the reference changes and no notify call is made, so the view shows the new rows only
     * once the caller notifies the adapter or the list is rebound; the caller's list is kept, not
     * copied.
     */
    fun setItems(baseDataModelList: List<ListItem>) {
        items = baseDataModelList
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's own type code picks the holder in onCreateViewHolder; a code outside the
        // constants below gets the title header.
        return items!![position].getItemType()
    }

    /**
     * Codes 0 to 2 cover the transaction rows; 4 to 11 cover the subheader, summary, PDF, text and
     * selector rows.
     */
    companion object {
        private val ROW_TYPE_AMOUNT_DETAIL: Int = 0
        private val ROW_TYPE_PENDING_TRANSACTION: Int = 1
        private val ROW_TYPE_POSTED_TRANSACTION: Int = 2
        private val ROW_TYPE_SUBHEADER: Int = 4
        private val ROW_TYPE_SUMMARY: Int = 7
        private val ROW_TYPE_PDF: Int = 9
        private val ROW_TYPE_SUB_TEXT: Int = 10
        private val ROW_TYPE_TIME_PERIOD_SELECTOR: Int = 11
    }
}
