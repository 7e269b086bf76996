package app.statements.presenter;

import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.Payment;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DateUtil;

import app.statements2.TransactionFilterView;
import app.statements2.TransactionStateView;
import app.transactions.TransactionGrouper;

import common.result.ListItem;

import io.reactivex.disposables.CompositeDisposable;

import timeperiod.DateHeader;
import timeperiod.DetailItem;
import timeperiod.SectionHeader;
import timeperiod.TimePeriodSelectorModel;
import timeperiod.TransactionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TransactionListPresenter builds the list of pending and posted activity of the selected card.
 *
 */
public class TransactionListPresenter extends ParentPresenter implements TransactionStateView {
    /**
     * Rows in display order; only the constructor creates this list, so every loadCard call
     * appends after any existing rows.
     */
    private List<ListItem> items;
    private final TransactionFilterView view;
    private CompositeDisposable disposables;

    public TransactionListPresenter(Application application, final TransactionFilterView view) {
        super(application);
        this.view = view;
        initState();
    }

    private void initState() {
        items = new ArrayList<>();
        disposables = new CompositeDisposable();
    }

    /**
     * Tells the view whether the card has no pending payments, pending activities or recent transactions.
     * @param card the current credit card being analyzed
     */
    private void updateEmptyState(Card card) {
        // Passes true only when pending payments, pending activities and recent transactions are
        // all empty.
        view.setFilterEnabled(CommonUtils.isListEmpty(card.getPendingPayments()) &&
                CommonUtils.isListEmpty(card.getPendingActivities()) &&
                CommonUtils.isListEmpty(card.getRecentTransactions()));
    }

    /**
     * If there are any activities, it adds them to the list along with proper styling
     * @param activities the list of activities to add to the list
     */
    private void addActivities(List<Transaction> activities) {
        if (!CommonUtils.isListEmpty(activities)) {
            for (Transaction activity : activities) {
                // Null entries are skipped.
                if (activity != null) {
                    // Overwrites the posted date on the caller's Transaction object with its
                    // authorised date.
                    activity.setPostedDate(activity.getAuthorisedDate());
                    TransactionItem transactionItem = new TransactionItem(activity);
                    // View type 1 marks pending activity rows; posted rows use 2.
                    transactionItem.setViewType(1);
                    addItem(transactionItem);
                }
            }
        }
    }

    /**
     * Adds the pending header followed by the pending payments and activities, if there are any.
     * @param card the credit card containing all the to-be-analyzed items.
     */
    private void addPending(Card card) {
        // The header appears when either pending list has items, and payments are listed before
        // activities.
        if (!CommonUtils.isListEmpty(card.getPendingPayments()) || !CommonUtils.isListEmpty(card.getPendingActivities())) {
            addItem(new SectionHeader.Builder()
                    .setTitle(getString(R.string.pending_activity))
                    .setTopPadding(4)
                    .setBottomPadding(4)
                    .build());

            addPayments(card.getPendingPayments());
            addActivities(card.getPendingActivities());
        }
    }

    /**
     * If there are any payments, it adds them to the list along with proper styling
     * @param payments the list of payments to add to the list
     */
    private void addPayments(List<Payment> payments) {
        if (!CommonUtils.isListEmpty(payments)) {
            for (Payment payment : payments) {
                DetailItem item = new DetailItem();
                item.setReferenceNumber(payment.getPaymentReferenceNumber());
                // The label is the payment string and the payment status joined by one space.
                item.setLabel(AppUtils.formatWithTwoArgs("%s %s", getString(R.string.payment), payment.getPaymentStatus()));
                item.setAmount(AppUtils.formatCurrencyDouble(payment.getAmount()));
                // Payment dates and date headers both use format style 5.
                item.setDate(DateUtil.formatDateByStyle(payment.getPaymentDate(), 5));
                addItem(item);
            }
        }
    }

    /**
     * Adds the posted transactions grouped by date and hides the divider of the last item
     * @param transactions the list of transactions to be added to the recycler view
     */
    private void addPosted(List<Transaction> transactions) {
        // The divider of the final row is hidden at the end, so that row has to be a
        // TransactionItem for the cast to hold.
        if (!CommonUtils.isListEmpty(transactions)) {
            addItem(new SectionHeader.Builder()
                    .setTitle(getString(R.string.posted_activity))
                    .setTopPadding(0)
                    .setBottomPadding(0)
                    .build());

            // Each key is a date whose list holds that date's transactions; headers follow the key
            // order of this map.
            Map<Long, List<Transaction>> dates = TransactionGrouper.groupByDate(transactions);
            if (dates != null) {
                for (int i = 0; i < dates.keySet().size(); i++) {
                    // keySet().toArray() builds a new array on every call, so each pass copies all
                    // the keys.
                    Long date = (Long) dates.keySet().toArray()[i];
                    if (dates.get(date) != null) {
                        // The first header gets an empty previous date; later headers get the
                        // formatted date of the key before them.
                        addItem(new DateHeader.Builder()
                                .setDate(DateUtil.formatDateByStyle(date, 5))
                                .setPreviousDate(i > 0 ? DateUtil.formatDateByStyle(((Long) dates.keySet().toArray()[i - 1]).longValue(), 5) : "")
                                .setGravity(Gravity.START)
                                .build());

                        for (Transaction transaction : dates.get(date)) {
                            TransactionItem transactionItem = new TransactionItem(transaction);
                            transactionItem.setViewType(2);
                            addItem(transactionItem);
                        }
                    }
                }
            }

            ((TransactionItem) items.get(items.size() - 1)).setDividerVisibility(View.GONE);
        }
    }

    /**
     * Based on the selected credit card the account will contain certain transactions that will
     * be loaded into the view
     * @param id the id of the selected credit card
     */
    private void loadCard(String id) {
        // Builds rows in this order: the since-last-statement selector, the pending section, then
        // the posted section. The empty state is set after the rows exist.
        Card card = CardUtils.getCardById(id);
        addSinceLastStatement();
        addPending(card);
        addPosted(card.getRecentTransactions());
        updateEmptyState(card);
        view.showFilteredTransactions(items);
    }

    private void addSinceLastStatement() {
        addItem(new TimePeriodSelectorModel(getString(R.string.since_last_statement)));
    }

    private void addItem(ListItem listItem) {
        items.add(listItem);
    }

    /**
     * Disposes all pending subscriptions.
     */
    @Override
    public void onRefresh2() {
        // initState runs only from the constructor, so this disposable cannot be replaced
        // afterwards.
        disposables.dispose();
    }

    @Override
    public void restoreState(Bundle outState) {
        // Loads only for an overview arrival that carries a card id, which is what
        // StatementPresenter2 sends for position 0.
        if (outState != null && outState.getBoolean("IS_FROM_OVER_VIEW", false) && outState.containsKey("SELECTED_CARD_ID")) {
            loadCard(outState.getString("SELECTED_CARD_ID"));
        }
    }
}
