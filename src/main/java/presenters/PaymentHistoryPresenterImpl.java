/*
 * Runs the account-list callbacks of the payment history screen. restoreAccountState takes the
 * card id from saved state, and showAccountLoading fetches that card's history and refills the
 * items list, which getAccountItems hands out by reference. A load needs restoreAccountState to
 * have supplied a card id first; without one it does nothing. Results that arrive after the view
 * has gone are dropped, and onRefresh2 disposes any request still in flight.
 */
package presenters;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.transaction.activity.TransactionActivity;
import com.raldevan.mobile.ui.home.model.paymenthistory.NoPaymentHistoryModel;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentDetail;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentHistoryResponse;
import com.raldevan.mobile.ui.home.model.paymenthistory.PaymentPeriod;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import app.logging.SchedulerTransformers;
import app.settings.ui.AccountListView;
import app.settings.ui.IntentHandlerView;
import common.result.ListItem;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Presenter of the phase2 payment history screen (PaymentHistoryFragment): loads the card's
 * payments and lists them under the period header (PaymentPeriod, then one PaymentDetail per
 * payment, or the no-payment row), as the phase3 PaymentHistoryViewModel does. The disclaimer row
 * opens the card's transactions.
 */
public class PaymentHistoryPresenterImpl extends ParentPresenter implements AccountListView {

    /**
     * Checked with isAlive before any UI call made from a request callback.
     */
    private final IntentHandlerView view;
    /**
     * Always the same list object: it is cleared and refilled in place, so a caller holding the
     * reference from getAccountItems sees new rows after a reload.
     */
    private final List<ListItem> items = new ArrayList<>();
    /**
     * Null until restoreAccountState supplies it; while null, loads are skipped, and null is also
     * what showAccountEmpty puts in its extra.
     */
    private String cardId;

    public PaymentHistoryPresenterImpl(Application application, IntentHandlerView view) {
        super(application);
        this.view = view;
    }

    @Override
    public List<ListItem> getAccountItems() {
        return items;
    }

    @Override
    public void restoreAccountState(Bundle savedInstanceState) {
        // A null bundle, or one without the key, leaves the card id null.
        cardId = savedInstanceState != null ? savedInstanceState.getString("SELECTED_CARD_ID") : null;
    }

    @Override
    public void showAccountLoading() {
        // Short-circuit order matters: the internet check, which also starts the progress bar,
        // runs only once a card id exists.
        if (cardId == null || !checkInternetAndStartProgress(view)) {
            return;
        }
        DisposableSingleObserver<List<PaymentHistoryResponse>> observer =
                new DisposableSingleObserver<List<PaymentHistoryResponse>>() {
                    @Override
                    public void onSuccess(@NonNull List<PaymentHistoryResponse> history) {
                        // The request can finish after the screen is gone; the result is then
                        // dropped.
                        if (!isAlive(view)) {
                            return;
                        }
                        view.hideProgressBar();
                        // Clearing first makes a reload replace the rows rather than append to
                        // them.
                        items.clear();
                        items.addAll(buildItems(history));
                        // Called only after the list has been refilled.
                        view.showAccountMessage();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (isAlive(view)) {
                            view.hideProgressBar();
                            handleError(view, e);
                        }
                    }
                };
        // Registered before subscribing, so dispose in onRefresh2 can cancel it.
        addDisposable(observer);
        getCardsApiHelper().getPaymentHistory2(CardUtils.getNewCard(cardId))
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(observer);
    }

    /** The disclaimer row: the card's transactions, opened on the search list. */
    @Override
    public void showAccountEmpty() {
        Intent intent = new Intent(getApplication(), TransactionActivity.class);
        intent.putExtra("TRANSACTION_SEARCH_FRAGMENT", true);
        intent.putExtra("IS_FROM_PAYMENT_HISTORY", true);
        intent.putExtra("SELECTED_CARD_ID", cardId);
        view.handleAccountIntent(intent);
    }

    /** The view is going away: drop pending requests. */
    @Override
    public void onRefresh2() {
        dispose();
    }

    /**
     * The period header always comes first. For example, two payments give [PaymentPeriod,
     * PaymentDetail, PaymentDetail], while a null or empty history gives [PaymentPeriod,
     * NoPaymentHistoryModel].
     */
    private List<ListItem> buildItems(List<PaymentHistoryResponse> history) {
        List<ListItem> list = new ArrayList<>();
        list.add(new PaymentPeriod());
        if (history == null || history.isEmpty()) {
            list.add(new NoPaymentHistoryModel());
            return list;
        }
        for (PaymentHistoryResponse payment : history) {
            PaymentDetail detail = new PaymentDetail();
            // A null entry still adds a blank PaymentDetail, so there is one row per entry.
            if (payment != null) {
                detail.setAmount(AppUtils.formatCurrency(payment.getAmount()));
                detail.setReference(payment.getReference());
                detail.setPostedDate(DateUtil.formatDateByStyle(payment.getPaymentDate(), 2));
                detail.setDescription(payment.getDescription());
            }
            list.add(detail);
        }
        return list;
    }
}
