/*
 * Wraps card-level endpoints for e-sign enrollment, payment due dates, card replacement and
 * transactions, each forwarding to the card-service interface from BaseApiHelper. Void methods add
 * a scheduler transformer and subscribe the caller's observer at once. Single-returning methods
 * hand back the bare call for the caller to schedule and subscribe. Transactions can be fetched
 * both ways, and only getStatementTransactions passes the response through reverseTransactions.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.CardDetailRequest;
import com.raldevan.mobile.api.models.cards.Transaction;
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse;
import com.raldevan.mobile.api.models.cards.TransactionsResponse;
import com.raldevan.mobile.api.models.phase2.services.CardReplacementEligibilityResponse;
import com.raldevan.mobile.api.models.phase2.settings.request.EnrollPaperLessDocumentEsignRequest;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdatePaymentDueDateRequest;
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse;
import com.raldevan.mobile.api.models.phase2.settings.response.PaymentDueDateEligibilityResponse;
import com.raldevan.mobile.utils.UiExtensionsKt;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Single;

import app.logging.SchedulerTransformers;

public class CardService extends BaseApiHelper {
    CardService(VelleVel context) {
        super(context);
    }

    /**
     * Completes with no value; failures reach observer's onError.
     */
    public void enrollPaperlessDocumentEsign(EnrollPaperLessDocumentEsignRequest request, DisposableCompletableObserver observer) {
        getCardServices().enrollPaperlessDocumentEsign(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * This returns the service call with no scheduler transformer and nothing attached.
     * getTransactionDetails and getTransactions2 do the same.
     */
    public Single<PaperlessDocumentEsignOfferResponse> getPaperlessDocumentEsignOffer(Card card) {
        return getCardServices().getEsignOfferInfo(card);
    }

    /**
     * The eligibility result comes as a value on observer's onSuccess, which is why
     * flowableSchedulers is used here rather than completableSchedulers.
     */
    public void checkPaymentDueDateEligibility(Card card, io.reactivex.observers.DisposableSingleObserver<PaymentDueDateEligibilityResponse> observer) {
        getCardServices().getPaymentDueDateEligibility(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    public void checkCardReplacementEligibility(Card card, io.reactivex.observers.DisposableSingleObserver<CardReplacementEligibilityResponse> observer) {
        getCardServices().getCardReplacementEligibility(card)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    public Single<TransactionDetailResponse> getTransactionDetails(Transaction request) {
        return getCardServices().getTransactionDetail(request);
    }

    /**
     * It uses the same endpoint as getTransactionDetails, but here flowableSchedulers is applied
     * and observer is attached.
     */
    public void getTransactionDetail(Transaction request, io.reactivex.SingleObserver<TransactionDetailResponse> observer) {
        getCardServices().getTransactionDetail(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Same endpoint as getStatementTransactions, but returned bare: there is no transformer, and
     * the response is never passed to reverseTransactions.
     */
    public Single<TransactionsResponse> getTransactions2(CardDetailRequest request) {
        return getCardServices().getTransactions(request);
    }

    /**
     * Takes a plain SingleObserver, so the caller gets its Disposable through onSubscribe rather
     * than holding a disposable observer.
     */
    public void getStatementTransactions(CardDetailRequest params, io.reactivex.SingleObserver<TransactionsResponse> observer) {
        // reverseTransactions is chained after the transformer, so it runs on the thread the
        // transformer delivers on and always before observer's onSuccess. If it throws, observer
        // receives onError instead.
        getCardServices().getTransactions(params)
                .compose(SchedulerTransformers.flowableSchedulers())
                .doOnSuccess(UiExtensionsKt::reverseTransactions)
                .subscribe(observer);
    }

    /**
     * Like the other DisposableCompletableObserver methods, this attaches observer itself and returns nothing.
     */
    public void requestCardReplacement(Card card, DisposableCompletableObserver observer) {
        getCardServices().requestCardReplacement(card)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * Only completion or an error reaches observer; the update returns no value.
     */
    public void updatePaymentDueDate(UpdatePaymentDueDateRequest request, DisposableCompletableObserver observer) {
        getCardServices().updatePaymentDueDate(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

}
