/*
 * Checks whether a card's payment due date may be changed and turns the server's answer into view
 * states. checkEligibility sends the request when the network is up and otherwise shows a
 * no-internet error. The response goes to view.onEligibilityLoaded, and the view can pass it back
 * to handleEligibilityStatus or onAvailableDatesLoaded. Request observers are held in a
 * CompositeDisposable that onRefresh2 disposes.
 */
package app.settings.presenter;

import android.app.Application;

import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.settings.response.PaymentDueDateEligibilityResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.mobile.utils.AppUtils;

import app.api.ApiServiceProvider;
import app.logging.DebugLogger;

import app.settings.contract.PaymentDueDateEligibilityView;

import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.disposables.CompositeDisposable;

public class PaymentDueDateEligibilityPresenter extends ParentPresenter implements VoidCallback {

    private PaymentDueDateEligibilityView view;
    private CompositeDisposable disposables;

    public PaymentDueDateEligibilityPresenter(Application application, PaymentDueDateEligibilityView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    private DisposableSingleObserver<PaymentDueDateEligibilityResponse> createEligibilityObserver() {
        DisposableSingleObserver<PaymentDueDateEligibilityResponse> observer = new DisposableSingleObserver<PaymentDueDateEligibilityResponse>() {

            @Override
            public void onSuccess(PaymentDueDateEligibilityResponse paymentDueDateEligibilityResponse) {
                DebugLogger.logDebug("Payment Due Date Eligibility", paymentDueDateEligibilityResponse.toString());
                if (view != null && view.isViewAttached()) {
                    view.onEligibilityLoaded(paymentDueDateEligibilityResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgressBar();
                DebugLogger.logInfo("Payment Due Date Error", e.getLocalizedMessage());
                handleError(view, e);
            }
        };

        disposables.add(observer);
        return observer;
    }

    @Override
    public void onRefresh2() {
        // Cancels any pending eligibility call; a disposed CompositeDisposable also disposes
        // observers added later, so checks made after this deliver no result.
        disposables.dispose();
    }

    public void handleEligibilityStatus(PaymentDueDateEligibilityResponse paymentDueDateEligibilityResponse) {
        if (view != null && view.isViewAttached() && paymentDueDateEligibilityResponse != null) {
            // Status 0 shows the not-current state, 1 the change-available state and 2 the
            // recently-changed state; any other status, a null response or a detached view shows
            // nothing.
            if (paymentDueDateEligibilityResponse.getStatus() == 0) {
                view.showAccountNotCurrent();
            } else if(paymentDueDateEligibilityResponse.getStatus() == 1) {
                view.showChangeAvailable();
            } else if(paymentDueDateEligibilityResponse.getStatus() == 2) {
                view.showRecentlyChanged();
            }
        }
    }

    public void checkEligibility(Application application, Card card) {
        if (AppUtils.isNetworkAvailable(application)) {
            ApiServiceProvider.getInstance(application).getAugeoHelper().checkPaymentDueDateEligibility(card, createEligibilityObserver());
        } else {
            view.showNoInternetError();
        }
    }

    public void onAvailableDatesLoaded(PaymentDueDateEligibilityResponse paymentDueDateEligibilityResponse) {
        // Only a non-null, non-empty list of available dates reaches the view, so an empty list
        // leaves the dates the view already has.
        if(view != null && view.isViewAttached() && paymentDueDateEligibilityResponse != null
                && paymentDueDateEligibilityResponse.getAvailableDates() != null &&
                !paymentDueDateEligibilityResponse.getAvailableDates().isEmpty()) {
            view.setDueDates(paymentDueDateEligibilityResponse.getAvailableDates());
        }
    }
}
