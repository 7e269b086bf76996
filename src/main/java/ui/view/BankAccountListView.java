/*
 * View contract extending BaseView for an account list: it receives list items, a card item or a
 * confirm dialog, toggles an add button, and shows empty, add-bank, position and primary-account
 * states.
 */
package ui.view;

import com.raldevan.mobile.phase2.base.BaseView;
import com.raldevan.mobile.utils.ConfirmDialog;

import java.util.List;

import common.result.CardItem;
import common.result.ListItem;

public interface BankAccountListView extends BaseView {

    void showAccounts(List<ListItem> items);

    void showAddButton(boolean enable);

    void showDialog(ConfirmDialog dialog);

    void showEmptyView();

    void showCardItem(CardItem cardItem);

    void showAddBank();

    void showPosition(int index);

    void showPrimaryAccount(int status);
}
