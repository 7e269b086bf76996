/*
 * Loads and shows the detail of one posted transaction. restoreState reads the transaction from
 * the Bundle, stamps it with the selected card id and calls fetchDetail. fetchDetail sends the
 * request only when checkInternetAndStartProgress allows it. The observer then builds a header for
 * the view and stops the progress, or passes the error on to handleError. Each subscription is
 * collected in disposables so onRefresh2 can cancel it.
 */
package app.statements.presenter;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.logging.DebugLogger;
import app.statements2.TransactionDetailView;
import app.statements2.TransactionRestorable;

import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DateUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timeperiod.TransactionDetailHeader;

/**
 * TransactionDetailPresenter is used to retrieve and process any transaction detail information
 * acquired from the API and present it to the Views so that it can be rendered for the user.
 *
 */
public class TransactionDetailPresenter extends ParentPresenter implements TransactionRestorable {
    public static final String TAG = "lc.c";
    private Transaction transaction;
    /**
     * Once onRefresh2 has disposed it, RxJava's CompositeDisposable disposes anything added later
     * right away, so a later fetch on this instance is cancelled as soon as it subscribes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private TransactionDetailView view;

    public TransactionDetailPresenter(Application application, final TransactionDetailView view) {
        super(application);
        this.view = view;
    }

    private SingleObserver<TransactionDetailResponse> createDetailObserver() {
        return new SingleObserver<TransactionDetailResponse>() {
            @Override
            public void onSuccess(TransactionDetailResponse body) {
                // When the view is detached or the body is null, nothing is rendered and only a
                // debug line is logged.
                if (view.isViewAttached() && body != null) {
                    TransactionDetailHeader transactionDetailHeader = new TransactionDetailHeader(
                            body.getTitle(),
                            AppUtils.formatCurrencyDouble(body.getAmount()),
                            DateUtil.formatDateByStyle(body.getTransactionDate(), 2),
                            DateUtil.formatDateByStyle(body.getPostedDate(), 2),
                            body.getReferenceNumber()
                    );

                    view.showDetailOptions(transactionDetailHeader);

                    // The header is always shown first; then full details follow if the text is
                    // non-empty, or the detail loader is shown if it is empty.
                    if (!TextUtils.isEmpty(body.getDetails())) {
                        view.showTransactionDetail(body);
                    } else {
                        view.showDetailLoader();
                    }
                    // Stop this progress bar
                    stopProgressBar(view);
                } else {
                    DebugLogger.logDebug(TAG, "Transaction Detail Response is Null");
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onError(Throwable e) {
                // The progress bar is stopped only while the view is attached, but handleError
                // receives every error.
                if (view.isViewAttached()) {
                    stopProgressBar(view);
                }
                handleError(view, e);
            }
        };
    }

    private void fetchDetail() {
        // Check if the user has internet connect and call API if so
        if (checkInternetAndStartProgress(view)) {
            getServicesApiHelper().getTransactionDetail(transaction, createDetailObserver());
        }
    }

    /**
     * Disposes all pending subscriptions.
     */
    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("POSTED_TRANSACTION_OBJECT")) {
            transaction = savedInstanceState.getParcelable("POSTED_TRANSACTION_OBJECT");
            // The card id is set before fetching, so the transaction passed to the request carries
            // the currently selected card.
            transaction.setCardId(CardUtils.getSelectedCard().getCardId());
            fetchDetail();
        }
    }
}
