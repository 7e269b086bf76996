package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.others.UserAccountResponse;

import io.reactivex.Maybe;
import io.reactivex.observers.DisposableCompletableObserver;

import app.logging.SchedulerTransformers;

public class UserProfileService extends BaseApiHelper {
    UserProfileService(VelleVel context) {
        super(context);
    }

    /**
     * This returns the Maybe from getUserProfileResponse as is. No scheduler transformer is applied
     * and nothing is attached here.
     */
    public Maybe<UserAccountResponse> getUserProfile(Card card) {
        return getCardServices().getUserProfileResponse(card);
    }

    public void updateCardSettings(Card card, DisposableCompletableObserver observer) {
        getCardServices().submitCreditScoreEnrollment(card)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

}
