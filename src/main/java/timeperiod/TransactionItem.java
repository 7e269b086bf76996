package timeperiod;

import android.view.View;

import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DateUtil;

import common.result.ListItem;

/**
 * One transaction row. The row type is 1 for a pending activity and 2 (default) for a posted one;
 * setSource and setTopPadding set it too. The divider is hidden on the last row (setBottomPadding
 * sets its visibility too). headerTitle is the row's date in the style of the date headers, shown
 * in the sticky header.
 */
public class TransactionItem extends ListItem {
    private final Transaction transaction;
    private int viewType = 2;
    private int dividerVisibility = View.VISIBLE;

    public TransactionItem(Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public Transaction getTransaction() { return transaction; }

    public int getViewType() { return viewType; }

    public void setViewType(int viewType) { this.viewType = viewType; }

    public void setSource(int source) { setViewType(source); }

    public void setTopPadding(int topPadding) { setViewType(topPadding); }

    public int getDividerVisibility() { return dividerVisibility; }

    public void setDividerVisibility(int dividerVisibility) { this.dividerVisibility = dividerVisibility; }

    public void setBottomPadding(int bottomPadding) { setDividerVisibility(bottomPadding); }

    public String getTitle() {
        return transaction == null ? null : transaction.getTitle();
    }

    public String getAmount() {
        return transaction == null ? null : AppUtils.formatCurrencyDouble(transaction.getAmount());
    }

    /** The posted date (pending rows carry their authorised date there). */
    public String getDate() {
        return transaction == null ? null : DateUtil.formatDateByStyle(transaction.getPostedDate(), 5);
    }

    public String getAuthorisedDate() {
        return transaction == null ? null : DateUtil.formatDateByStyle(transaction.getAuthorisedDate(), 5);
    }

    public String getHeaderTitle() {
        return getDate();
    }
}
