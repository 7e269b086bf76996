/*
 * Declares, on top of BaseView, how a screen exposes its Card, toggles whether it is enabled and
 * shows transaction list items.
 */
package app.statements2;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.BaseView;

import java.util.List;

import common.result.ListItem;

public interface TransactionCardView extends BaseView {
    Card getCard();

    void setCardEnabled(boolean enabled);

    void showCardTransactions(List<ListItem> items);
}
