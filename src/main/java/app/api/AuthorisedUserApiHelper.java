/*
 * Sends authorised-user, credit-protection and premium-card requests through the card services
 * obtained from BaseApiHelper. Methods that take an observer apply a SchedulerTransformers step
 * and subscribe that observer themselves. Methods that return a Single hand back the service call
 * unchanged, leaving subscription and threading to the caller.
 */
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

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.List;

public class AuthorisedUserApiHelper extends BaseApiHelper {

    /**
     * Package-private, so code outside this package reaches it only through
     * ApiServiceProvider.getAuthorisedUserHelper.
     */
    AuthorisedUserApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * The observer receives either the AddAuthorisedUserResult or the error. The caller keeps the
     * observer and disposes it if it no longer wants the result.
     */
    public void addAuthorisedUser(AuthorisedUserRequest request,
                                  DisposableSingleObserver<AddAuthorisedUserResult> observer) {
        getCardServices().addAuthorisedUserDetail(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    public Single<AuthorisedUserDetail> getAuthorizedUserDetail(Card request) {
        return getCardServices().requestAuthorisedUserDetail(request);
    }

    /**
     * Same service call as fetchCreditProtectionOffer, but returned without the scheduler step.
     */
    public Single<CreditProtectionOffer> getCreditProtectionOffer(Card request) {
        return getCardServices().getCreditProtectionOffer(request);
    }

    /**
     * The service returns a Completable, so the observer learns only success or failure, with no
     * response body.
     */
    public void submitCreditProtectionEnrollment2(CreditProtectionEnrollment request,
                                                 DisposableCompletableObserver observer) {
        getCardServices().submitCreditProtectionEnrollment(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * Also a Completable: completion is the only sign that the bank account update was accepted.
     */
    public void updatePremiumCardBankAccount(PremiumCardUpgradeRequest request,
                                             DisposableCompletableObserver observer) {
        getCardServices().updateBankAccountInformation(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    public void fetchPremiumCardDesigns(Card request,
                                        DisposableSingleObserver<List<PremiumCardDetails>> observer) {
        getCardServices().getPremiumCardDesigns(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }

    /**
     * Observer-based twin of getCreditProtectionOffer: it applies the flowable scheduler step and
     * subscribes for the caller.
     */
    public void fetchCreditProtectionOffer(Card request,
                                           DisposableSingleObserver<CreditProtectionOffer> observer) {
        getCardServices().getCreditProtectionOffer(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }
}
