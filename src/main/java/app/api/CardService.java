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

import io.reactivex.observers.c_2;
import io.reactivex.v_2;

import app.logging.SchedulerTransformers;

/**
 * Card-service calls for card settings, replacement and transactions. The package-private
 * constructor limits creation to app.api.
 */
public class CardService extends BaseApiHelper {
    CardService(VelleVel context) {
        super(context);
    }

    public void enrollPaperlessDocumentEsign2(EnrollPaperLessDocumentEsignRequest request, c_2 observer) {
        getCardServices().enrollPaperlessDocumentEsign(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    /**
     * This returns the service call with no scheduler transformer and nothing attached.
     * getTransactionDetail2 and getTransactions2 do the same.
     */
    public v_2<PaperlessDocumentEsignOfferResponse> getEsignOfferInfo2(Card card) {
        return getCardServices().getEsignOfferInfo(card);
    }

    public void getPaymentDueDateEligibility2(Card card, io.reactivex.observers.f_2<PaymentDueDateEligibilityResponse> observer) {
        getCardServices().getPaymentDueDateEligibility(card)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void getCardReplacementEligibility2(Card card, io.reactivex.observers.f_2<CardReplacementEligibilityResponse> observer) {
        getCardServices().getCardReplacementEligibility(card)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public v_2<TransactionDetailResponse> getTransactionDetail2(Transaction request) {
        return getCardServices().getTransactionDetail(request);
    }

    /**
     * It uses the same endpoint as getTransactionDetail2, but here flowableSchedulers is applied
     * and observer is attached.
     */
    public void fetchTransactionDetail(Transaction request, io.reactivex.w_2<TransactionDetailResponse> observer) {
        getCardServices().getTransactionDetail(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public v_2<TransactionsResponse> getTransactions2(CardDetailRequest request) {
        return getCardServices().getTransactions(request);
    }

    /**
     * Only this path passes the response through UiExtensionsKt::reverseTransactions, after the
     * scheduler transformer. getTransactions2 returns the response without that step, so results
     * from the two methods can differ.
     */
    public void fetchTransactions(CardDetailRequest params, io.reactivex.w_2<TransactionsResponse> observer) {
        getCardServices().getTransactions(params)
                .e(SchedulerTransformers.flowableSchedulers())
                .k(UiExtensionsKt::reverseTransactions)
                .a(observer);
    }

    /**
     * Like the other c_2 methods, this attaches observer itself and returns nothing.
     */
    public void requestCardReplacement2(Card card, c_2 observer) {
        getCardServices().requestCardReplacement(card)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void updatePaymentDueDate2(UpdatePaymentDueDateRequest request, c_2 observer) {
        getCardServices().updatePaymentDueDate(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

}
