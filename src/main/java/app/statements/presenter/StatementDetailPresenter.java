/*
 * Loads one card statement's transactions and turns the response into a flat list of display rows
 * for a TransactionCardView. restoreState reads the statement id, ending date and PDF flag from a
 * Bundle and starts fetchStatementDetails. The observer from createObserver then appends rows to
 * the shared items list in a fixed order and hands that list to the view. saveState writes the
 * same keys back, and onRefresh2 disposes the tracked subscription.
 */
package app.statements.presenter;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.CardDetailRequest;
import com.raldevan.mobile.api.models.cards.Summary;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.cards.TransactionsResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DateUtil;

import app.statements2.TransactionCardView;

import app.statements2.TransactionListStateView;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.transactions.TransactionGrouper;
import timeperiod.DateHeader;
import timeperiod.PdfImageItem;
import timeperiod.SectionHeader;
import timeperiod.SummaryItem;
import timeperiod.TimePeriodSelectorModel;
import timeperiod.TransactionItem;

import common.result.ListItem;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class StatementDetailPresenter extends ParentPresenter implements TransactionListStateView {

    /**
     * Set only by restoreState, just before it calls fetchStatementDetails, which sends it as the
     * statement id.
     */
    private String statementId;
    /**
     * Starts at -1 from initFields and keeps that value unless a restored bundle has the
     * ending-date key; it is formatted into the first row.
     */
    private long statementEndingDate;
    private boolean hasPdfImage;
    /**
     * Rows for the view, appended by addItem in the order onSuccess calls the builders;
     * getTransactions returns this same list.
     */
    private List<ListItem> items;
    private TransactionCardView view;
    private CompositeDisposable disposables;

    public StatementDetailPresenter(Application app, TransactionCardView view) {
        super(app);
        this.view = view;
        initFields();
    }

    /**
     * True only when there is no purchase summary, no pending activity and no credit advance
     * summary; posted activities are not part of this test.
     */
    private void updateEmptyState(TransactionsResponse response) {
        boolean isEmptyState = (response.getPurchaseSummary() == null
                && CommonUtils.isListEmpty(response.getPendingActivities())
                && response.getCreditAdvanceSummary() == null);
        view.setCardEnabled(isEmptyState);
    }

    private void addPostedActivities(@NonNull TransactionsResponse response) {
        Map<Long, List<Transaction>> postedActivities = TransactionGrouper.groupByDate(response.getPostedActivities());
        // A null or empty grouping adds no posted section at all, not even its header.
        if (postedActivities == null || postedActivities.isEmpty()) {
            return;
        }
        SectionHeader postedActivitiesHeader = new SectionHeader.Builder()
                .setTitle(getString(R.string.posted_activity))
                .setTopSpace(0)
                .setBottomSpace(0).build();
        addItem(postedActivitiesHeader);
        // Each date group gets a header that also carries the date of the group before it
        for (int i = 0; i < postedActivities.keySet().size(); i++) {
            // Keys are read back by position through toArray, so group order is whatever order the
            // map from TransactionGrouper iterates in.
            String postedDate = DateUtil.formatDateByStyle((Long) postedActivities.keySet().toArray()[i], 5);
            // The first group has no predecessor, so its previous date stays empty.
            String preDate = "";
            if (i > 0) {
                preDate = DateUtil.formatDateByStyle(((Long) postedActivities.keySet().toArray()[i - 1]).longValue(), 5);
            }
            DateHeader dateHeader = new DateHeader.Builder().setDate(postedDate).setPreviousDate(preDate).build();
            addItem(dateHeader);
            // Each transaction becomes one row under the date header just added, tagged with
            // source 2.
            for (Transaction transaction : postedActivities.get(postedActivities.keySet().toArray()[i])) {
                TransactionItem transactionModel = new TransactionItem(transaction);
                transactionModel.setSource(2);
                addItem(transactionModel);
            }
        }
    }

    private void addPurchaseSummary(@NonNull TransactionsResponse response) {
        Summary purchases = response.getPurchaseSummary();
        if (purchases == null) {
            return;
        }
        // Only the title, the divider value (0 here, 8 for cash advances) and the source summary
        // differ from addCreditAdvanceSummary.
        SummaryItem summaryModel = new SummaryItem();
        summaryModel.setTitle(StatementDetailPresenter.this.getString(R.string.purchases));
        summaryModel.setDividerVisibility(0);
        summaryModel.setAverageDailyBalance(AppUtils.formatCurrencyDouble(purchases.getAvgDailyBalance()));
        summaryModel.setMonthlyPeriodicRate(AppUtils.formatPercentValue(purchases.getMonthlyPeriodicRate()));
        summaryModel.setApr(AppUtils.formatPercentage(purchases.getApr()));
        addItem(summaryModel);
    }

    private void fetchStatementDetails() {
        // The view must return a card, because its id is sent along with the statement id; the
        // result arrives through createObserver.
        checkInternetAndStartProgress(view);
        CardDetailRequest cardDetailRequest = new CardDetailRequest();
        cardDetailRequest.setStatementId(statementId);
        cardDetailRequest.setCardId(view.getCard().getCardId());
        getServicesApiHelper().getStatementTransactions(cardDetailRequest,
                createObserver());
    }

    private void addItem(ListItem item) {
        items.add(item);
    }

    private void addStatementEndingHeader() {
        addItem(new TimePeriodSelectorModel(AppUtils.formatWithTwoArgs("%s - %s",
                getString(R.string.statement_ending),
                DateUtil.formatDateByStyle(statementEndingDate, 3))));
    }

    private SingleObserver<TransactionsResponse> createObserver() {
        return new SingleObserver<TransactionsResponse>() {
            @Override
            public void onSuccess(TransactionsResponse response) {

                // Progress is stopped only while the view is attached, but the rows are built
                // either way.
                if (view.isViewAttached()) {
                    StatementDetailPresenter.this.stopProgressBar(view);
                }
                // The call order here is the display order: ending header, optional PDF row,
                // posted activities, purchases, then cash advances.
                addStatementEndingHeader();
                if (hasPdfImage) {
                    addItem(new PdfImageItem());
                }
                addPostedActivities(response);

                addPurchaseSummary(response);

                addCreditAdvanceSummary(response);

                updateEmptyState(response);

                // The list goes to the view only if isAlive(view) holds; otherwise the rows stay
                // in items.
                if (isAlive(view)) {
                    view.showCardTransactions(items);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    StatementDetailPresenter.this.stopProgressBar(view);
                }
                // No rows are added on failure; handleError gets the view and the throwable.
                handleError(view, e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so that onRefresh2 can dispose the pending request.
                disposables.add(d);
            }
        };
    }

    private void initFields() {
        items = new ArrayList<>();
        disposables = new CompositeDisposable();
        statementEndingDate = -1;
    }

    private void addCreditAdvanceSummary(@NonNull TransactionsResponse response) {
        Summary cashAdvancesSummary = response.getCreditAdvanceSummary();
        if (cashAdvancesSummary == null) {
            return;
        }
        SummaryItem summaryModel = new SummaryItem();
        summaryModel.setTitle(StatementDetailPresenter.this.getString(R.string.cash_advances));
        summaryModel.setDividerVisibility(8);
        summaryModel.setAverageDailyBalance(AppUtils.formatCurrencyDouble(cashAdvancesSummary.getAvgDailyBalance()));
        summaryModel.setMonthlyPeriodicRate(AppUtils.formatPercentValue(cashAdvancesSummary.getMonthlyPeriodicRate()));
        summaryModel.setApr(AppUtils.formatPercentage(cashAdvancesSummary.getApr()));

        addItem(summaryModel);
    }

    @Override
    public List<ListItem> getTransactions() {
        return items;
    }

    @Override
    public void onRefresh2() {
        // In RxJava a disposed CompositeDisposable also disposes anything added to it later, so a
        // subscription made after this is cancelled as soon as onSubscribe adds it.
        disposables.dispose();
    }

    @Override
    public void restoreState(Bundle savedInstanceSate) {
        // A bundle without a statement id restores nothing and starts no fetch.
        if (savedInstanceSate != null && savedInstanceSate.getString("STATEMENT_ID") != null) {
            // saveState writes this key, so a bundle from saveState restores the saved flag.
            hasPdfImage = savedInstanceSate.getBoolean("HAS_PDF_STATEMENT_IMAGE");
            statementId = savedInstanceSate.getString("STATEMENT_ID");
            if (savedInstanceSate.containsKey("STATEMENT_ENDING_DATE")) {
                statementEndingDate = savedInstanceSate.getLong("STATEMENT_ENDING_DATE");
            }

            // The fetch starts only when checkInternetAndStartProgress returns true, and
            // fetchStatementDetails then calls it again itself.
            if (checkInternetAndStartProgress(view)) {
                fetchStatementDetails();
            }
        }

    }

    @Override
    public Bundle saveState() {
        Bundle outState = new Bundle();
        // Writes every key restoreState reads; the card id comes from the view, so saving needs a
        // card there.
        outState.putLong("STATEMENT_ENDING_DATE", statementEndingDate);
        outState.putString("STATEMENT_ID", statementId);
        outState.putBoolean("HAS_PDF_STATEMENT_IMAGE", hasPdfImage);
        outState.putString("SELECTED_CARD_ID", view.getCard().getCardId());
        return outState;
    }

}
