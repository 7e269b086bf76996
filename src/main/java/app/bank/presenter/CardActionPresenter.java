/*
 * Requests a cardholder agreement for the selected setting card and reports the outcome to an
 * EmptyStateView. showProgress returns early when the internet check fails. Otherwise the
 * completable observer hides the progress bar and shows the empty message on success or an HTTP
 * 400, and passes other errors to handleError. onRefresh2 disposes the observers.
 */
package app.bank.presenter;

import android.app.Application;

import network.ApiException2;
import app.bank.ui.EmptyStateView;
import app.bank.ui.ProgressView;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.CardUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;

public class CardActionPresenter extends ParentPresenter implements ProgressView {

    private EmptyStateView view;
    /**
     * Holds request observers; disposed by onRefresh2.
     */
    private CompositeDisposable disposables;

    public CardActionPresenter(Application application, EmptyStateView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onRefresh2() {
        this.disposables.dispose();
    }

    @Override
    public void showProgress() {
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        // The request carries a Card built from the selected setting card's id.
        Card card = CardUtils.createCardWithId(CardUtils.getSelectedSettingCard().getCardId());
        getProfileApiHelper().requestCardHolderAgreement(card, createPaymentObserver());
    }

    private DisposableCompletableObserver createPaymentObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // Results that arrive after the view detaches are dropped without touching it.
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                view.showEmptyMessage();
            }

            @Override
            public void onError(Throwable error) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                // An ApiException2 with code 400 shows the empty message. Any other error reaches
                // handleError.
                if (error instanceof ApiException2) {
                    ApiException2 exception = (ApiException2) error;
                    if (exception.getResponse().code() == 400) {
                        view.showEmptyMessage();
                        return;
                    }
                }
                handleError(view, error);
            }
        };

        disposables.add(observer);
        return observer;
    }
}
