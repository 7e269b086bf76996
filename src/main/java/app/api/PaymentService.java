/*
 * Wraps the card-service endpoints for payment due dates, autopay, debit funds, payment status and
 * account reinstatement. Two methods subscribe a caller's observer themselves. All the others
 * apply flowableSchedulers and return the Single unsubscribed, so no request goes out until the
 * caller subscribes, and each further subscription sends the request again. The class keeps no
 * state; every call gets its service interface from BaseApiHelper.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse;
import com.raldevan.mobile.api.models.cards.CheckEligibilityResponse;
import com.raldevan.mobile.api.models.phase2.autoPay.CheckAutoPayEligibilityBody;
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayRequest;
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayResponse;
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayRequest;
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayResponse;
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel;
import com.raldevan.mobile.api.models.phase2.paybill.CancelPaymentDateRequest;
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel;
import com.raldevan.mobile.api.models.phase2.settings.response.MaxPaymentDateResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.CardExpiredResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.ReinstateAccountResponse;
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeBody;
import com.raldevan.mobile.phase2.reinstateAccount.models.ValidateIncomeResponse;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.Single;

import java.util.List;

import app.logging.SchedulerTransformers;

public class PaymentService extends BaseApiHelper {
    PaymentService(VelleVel context) {
        super(context);
    }

    /**
     * A Completable endpoint, so completableSchedulers is used and only completion or an error
     * reaches observer.
     */
    public void cancelPaymentDueDate2(CancelPaymentDateRequest request, DisposableCompletableObserver observer) {
        getCardServices().cancelPaymentDueDate(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * The methods from here on apply flowableSchedulers but return the chain with nothing
     * attached. Unlike cancelPaymentDueDate2 and getMaxPaymentDate, they leave it to the
     * caller to attach an observer.
     */
    public Single<CheckEligibilityResponse> checkAutoPayEligibility(CheckAutoPayEligibilityBody checkAutoPayEligibilityBody) {
        return getCardServices().checkAutoPayEligibilityBody(checkAutoPayEligibilityBody)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<CardExpiredResponse> checkCardExpired(CardExpiredBody cardExpiredBody) {
        // Emits a CardExpiredResponse, and the caller reads from that response whether the card
        // counts as expired.
        return getCardServices().isCardExpired(cardExpiredBody)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<EnrollAutoPayResponse> enrollAutoPay2(EnrollAutoPayRequest enrollAutoPayRequest) {
        // Paired with unEnrollAutoPay2. Success means a parsed EnrollAutoPayResponse arrived, so
        // checking any outcome inside that response is left to the caller.
        return getCardServices().enrollAutoPay(enrollAutoPayRequest)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<List<CustomerPaymentModel.DebitFundModel>> getAccountDebitFunds2(CustomerPaymentModel.AccountDebitFundRequest accountDebitFundRequest) {
        // Emits the whole list of DebitFundModel as one value; an empty list is a success, not an
        // error.
        return getCardServices().getAccountDebitFunds(accountDebitFundRequest)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<List<AutoPayConfigResponse>> getAutoPayConfig2() {
        // getAutoPayConfig takes no arguments, so nothing passed from here scopes the returned
        // list.
        return getCardServices().getAutoPayConfig()
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * This takes an io.reactivex.SingleObserver typed to MaxPaymentDateResponse rather than a DisposableCompletableObserver, because
     * this call yields a value. The observer is attached here and nothing is returned.
     */
    public void getMaxPaymentDate(io.reactivex.SingleObserver<MaxPaymentDateResponse> observer) {
        getCardServices().getMaximumPaymentDate()
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    public Single<PaymentStatusModel.PaymentStatusResponse> getPaymentStatus2(PaymentStatusModel.PaymentStatusRequest request) {
        return getCardServices().getPaymentStatus(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * Same request and response types as getPaymentStatus2, sent to getPaymentStatusV2 instead, so
     * a caller can switch between the two without changing how it handles the result.
     */
    public Single<PaymentStatusModel.PaymentStatusResponse> getPaymentStatusV22(PaymentStatusModel.PaymentStatusRequest request) {
        return getCardServices().getPaymentStatusV2(request)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * Sends reinstateAccountBody as given; nothing here checks card expiry or income first, so any
     * ordering with checkCardExpired and validateIncome2 is up to the caller.
     */
    public Single<ReinstateAccountResponse> reinstateAccount2(ReinstateAccountBody reinstateAccountBody) {
        return getCardServices().reinstateAccount(reinstateAccountBody)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<UnEnrollAutoPayResponse> unEnrollAutoPay2(UnEnrollAutoPayRequest unEnrollAutoPayRequest) {
        return getCardServices().unEnrollAutoPay(unEnrollAutoPayRequest)
                .compose(SchedulerTransformers.flowableSchedulers());
    }

    public Single<ValidateIncomeResponse> validateIncome2(ValidateIncomeBody validateIncomeBody) {
        return getCardServices().validateIncome(validateIncomeBody)
                .compose(SchedulerTransformers.flowableSchedulers());
    }
}
