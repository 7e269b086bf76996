/*
 * Adapter over a list that can be swapped through setItems. Each row's view type is its item's
 * getItemType, and onCreateViewHolder turns that type into a holder with its layout and listeners.
 * onBindViewHolder then passes the position, the item and the row view to setupItem. The list may
 * be null, and getItemCount then reports 0.
 */
package app.statements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.transaction.viewholder.PdfViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.PendingPaymentsViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.PendingTransactionsViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.PostedTransactionViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.StatementHeaderViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.TransactionHeaderViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.TransactionSubHeaderViewHolder;
import com.raldevan.mobile.phase2.transaction.viewholder.TransactionsResponseSummaryViewHolder;

import java.util.List;

import app.statement.ItemSelectionListener;
import app.statement.RetryListener;
import common.result.BaseViewHolder;
import common.result.ListItem;

/**
 * The phase2 transaction list (TransactionsFragment, TransactionSearchFragment): one row per
 * timeperiod item, the view type being the item's type (0 pending payment, 1 pending transaction,
 * 2 posted transaction, 3 section header, 4 date header, 7 summary, 9 PDF statement, 10 statement
 * header; other values get the section header row, as in statements.PostedTransactionsAdapter).
 * Posted rows report taps to the selection listener, the PDF row to the retry listener.
 */
public class TransactionsAdapter extends RecyclerView.Adapter<BaseViewHolder<ListItem>> {
    /**
     * This field is not final because setItems replaces it, and it may be null. getItemViewType
     * and onBindViewHolder index it without a check, which is sound because RecyclerView only asks
     * for positions below getItemCount, and that count is 0 for a null list.
     */
    private List<ListItem> items;
    private final ItemSelectionListener selectionListener;
    private final RetryListener retryListener;

    public TransactionsAdapter(List<ListItem> items, ItemSelectionListener selectionListener,
                               RetryListener retryListener) {
        this.items = items;
        this.selectionListener = selectionListener;
        this.retryListener = retryListener;
    }

    /** Null for a position outside the list. */
    public ListItem getItem(int position) {
        // The bounds check makes out-of-range input return null. For example, position -1
        // (RecyclerView.NO_POSITION) or position 5 in a 5-item list gives null instead of
        // throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Swaps the list only; the caller notifies. */
    public void setItems(List<ListItem> items) {
        // Without a notify call after this, RecyclerView keeps the old count and can ask for
        // positions that the new list does not have.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A raw BaseViewHolder is used because the holder classes differ in their type parameter. The
     * single unchecked cast at the end assumes that each holder accepts the items of its own view
     * type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @NonNull
    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            // Types 0 and 1 share one layout but are bound by different holders.
            case 0:
                holder = new PendingPaymentsViewHolder(inflate(parent, R.layout.pending_activity_transaction_item_new));
                break;
            case 1:
                holder = new PendingTransactionsViewHolder(inflate(parent, R.layout.pending_activity_transaction_item_new));
                break;
            case 2:
                // The selection listener goes to the posted (2), statement header (10) and default
                // rows. The retry listener goes to the PDF (9) and default rows.
                holder = new PostedTransactionViewHolder(inflate(parent, R.layout.recent_transaction_item), selectionListener);
                break;
            case 4:
                holder = new TransactionSubHeaderViewHolder(inflate(parent, R.layout.transaction_subheader_layout));
                break;
            case 7:
                holder = new TransactionsResponseSummaryViewHolder(inflate(parent, R.layout.activity_transaction_search_cash_advances));
                break;
            case 9:
                holder = new PdfViewHolder(inflate(parent, R.layout.pdf_layout), retryListener);
                break;
            case 10:
                holder = new StatementHeaderViewHolder(inflate(parent, R.layout.item_statement_header), selectionListener);
                break;
            // Every type not listed above lands here, for example 3, 5, 6, 8 or 11, and gets the
            // transaction header layout with both listeners.
            default:
                holder = new TransactionHeaderViewHolder(inflate(parent, R.layout.transaction_header_layout), selectionListener, retryListener);
                break;
        }
        return (BaseViewHolder<ListItem>) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<ListItem> holder, int position) {
        holder.setupItem(position, items.get(position), holder.itemView);
    }

    /**
     * The view is inflated with the parent so it gets the parent's layout params, and attachToRoot
     * is false because RecyclerView adds the view itself.
     */
    private static View inflate(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
