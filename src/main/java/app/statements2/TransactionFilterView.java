/*
 * Declares, on top of BaseView, a filter toggle and the display of filtered transaction list
 * items.
 */
package app.statements2;

import com.raldevan.mobile.phase2.base.BaseView;

import java.util.List;

import common.result.ListItem;

public interface TransactionFilterView extends BaseView {
    void setFilterEnabled(boolean filterEnabled);

    void showFilteredTransactions(List<ListItem> items);
}
