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

import io.reactivex.observers.c_2;
import io.reactivex.v_2;

import java.util.List;

import app.logging.SchedulerTransformers;

/**
 * Card-service calls for payments, autopay and account reinstatement. The package-private
 * constructor limits creation to app.api.
 */
public class PaymentService extends BaseApiHelper {
    PaymentService(VelleVel context) {
        super(context);
    }

    /**
     * This method attaches observer itself and returns nothing, so observer is the caller's only
     * handle on the outcome.
     */
    public void cancelPaymentDueDate2(CancelPaymentDateRequest request, c_2 observer) {
        getCardServices().cancelPaymentDueDate(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    /**
     * The methods from here on apply flowableSchedulers but return the chain with nothing
     * attached. Unlike cancelPaymentDueDate2 and getMaximumPaymentDate, they leave it to the
     * caller to attach an observer.
     */
    public v_2<CheckEligibilityResponse> checkAutoPayEligibility(CheckAutoPayEligibilityBody checkAutoPayEligibilityBody) {
        return getCardServices().checkAutoPayEligibilityBody(checkAutoPayEligibilityBody)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<CardExpiredResponse> checkCardExpired(CardExpiredBody cardExpiredBody) {
        return getCardServices().isCardExpired(cardExpiredBody)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<EnrollAutoPayResponse> enrollAutoPay2(EnrollAutoPayRequest enrollAutoPayRequest) {
        return getCardServices().enrollAutoPay(enrollAutoPayRequest)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<List<CustomerPaymentModel.DebitFundModel>> getAccountDebitFunds2(CustomerPaymentModel.AccountDebitFundRequest accountDebitFundRequest) {
        return getCardServices().getAccountDebitFunds(accountDebitFundRequest)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<List<AutoPayConfigResponse>> getAutoPayConfig2() {
        return getCardServices().getAutoPayConfig()
                .e(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * This takes an io.reactivex.w_2 typed to MaxPaymentDateResponse rather than a c_2, because
     * this call yields a value. The observer is attached here and nothing is returned.
     */
    public void getMaximumPaymentDate(io.reactivex.w_2<MaxPaymentDateResponse> observer) {
        getCardServices().getMaximumPaymentDate()
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public v_2<PaymentStatusModel.PaymentStatusResponse> getPaymentStatus2(PaymentStatusModel.PaymentStatusRequest request) {
        return getCardServices().getPaymentStatus(request)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    /**
     * It has the same request and response types as getPaymentStatus2 but calls
     * getPaymentStatusV2. The signatures cannot tell the two apart, so choose by endpoint.
     */
    public v_2<PaymentStatusModel.PaymentStatusResponse> getPaymentStatusV22(PaymentStatusModel.PaymentStatusRequest request) {
        return getCardServices().getPaymentStatusV2(request)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<ReinstateAccountResponse> reinstateAccount2(ReinstateAccountBody reinstateAccountBody) {
        return getCardServices().reinstateAccount(reinstateAccountBody)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<UnEnrollAutoPayResponse> unEnrollAutoPay2(UnEnrollAutoPayRequest unEnrollAutoPayRequest) {
        return getCardServices().unEnrollAutoPay(unEnrollAutoPayRequest)
                .e(SchedulerTransformers.flowableSchedulers());
    }

    public v_2<ValidateIncomeResponse> validateIncome2(ValidateIncomeBody validateIncomeBody) {
        return getCardServices().validateIncome(validateIncomeBody)
                .e(SchedulerTransformers.flowableSchedulers());
    }
}
