package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.others.UserAccountResponse;

import io.reactivex.i_2;
import io.reactivex.observers.c_2;

import app.logging.SchedulerTransformers;

public class UserProfileService extends BaseApiHelper {
    UserProfileService(VelleVel context) {
        super(context);
    }

    /**
     * This returns the i_2 from getUserProfileResponse as is. No scheduler transformer is applied
     * and nothing is attached here.
     */
    public i_2<UserAccountResponse> getUserProfile(Card card) {
        return getCardServices().getUserProfileResponse(card);
    }

    public void submitCreditScoreEnrollment2(Card card, c_2 observer) {
        getCardServices().submitCreditScoreEnrollment(card)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

}
