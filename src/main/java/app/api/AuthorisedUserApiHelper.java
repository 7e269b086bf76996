package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.features.request.AuthorisedUserRequest;
import com.raldevan.mobile.api.models.phase2.features.request.CreditProtectionEnrollment;
import com.raldevan.mobile.api.models.phase2.features.request.PremiumCardUpgradeRequest;
import com.raldevan.mobile.api.models.phase2.features.response.AddAuthorisedUserResult;
import com.raldevan.mobile.api.models.phase2.features.response.AuthorisedUserDetail;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.api.models.phase2.features.response.PremiumCardDetails;

import app.logging.SchedulerTransformers;

import io.reactivex.observers.c_2;
import io.reactivex.observers.f_2;
import io.reactivex.v_2;

import java.util.List;

/**
 * Authorised-user, credit-protection and premium-card calls. Methods that take an observer apply a
 * SchedulerTransformers step and deliver to that observer. Methods that return a stream add
 * nothing.
 */
public class AuthorisedUserApiHelper extends BaseApiHelper {

    AuthorisedUserApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    public void addAuthorisedUser(AuthorisedUserRequest request,
                                  f_2<AddAuthorisedUserResult> observer) {
        getCardServices().addAuthorisedUserDetail(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public v_2<AuthorisedUserDetail> requestAuthorisedUserDetail2(Card request) {
        return getCardServices().requestAuthorisedUserDetail(request);
    }

    /**
     * Same service call as fetchCreditProtectionOffer, but returned without the flowableSchedulers
     * step.
     */
    public v_2<CreditProtectionOffer> getCreditProtectionOffer2(Card request) {
        return getCardServices().getCreditProtectionOffer(request);
    }

    /**
     * This method and updatePremiumCardBankAccount use completableSchedulers() instead of the
     * flowableSchedulers() used by the other observer methods here.
     */
    public void submitCreditProtectionEnrollment2(CreditProtectionEnrollment request,
                                                 c_2 observer) {
        getCardServices().submitCreditProtectionEnrollment(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    /**
     * Sends the PremiumCardUpgradeRequest to the service's updateBankAccountInformation call.
     */
    public void updatePremiumCardBankAccount(PremiumCardUpgradeRequest request,
                                             c_2 observer) {
        getCardServices().updateBankAccountInformation(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public void fetchPremiumCardDesigns(Card request,
                                        f_2<List<PremiumCardDetails>> observer) {
        getCardServices().getPremiumCardDesigns(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }

    public void fetchCreditProtectionOffer(Card request,
                                           f_2<CreditProtectionOffer> observer) {
        getCardServices().getCreditProtectionOffer(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }
}
