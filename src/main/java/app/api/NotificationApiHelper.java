package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest;

import app.logging.SchedulerTransformers;

import io.reactivex.b_2;
import io.reactivex.observers.c_2;

/**
 * The notification settings update is exposed in two ways over one service call.
 */
public class NotificationApiHelper extends BaseApiHelper {

    NotificationApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * Applies completableSchedulers() and hands the result to the observer.
     * updateNotificationSettings2 returns the same call without that step.
     */
    public void submitNotificationSettings(UpdateNotificationSettingsRequest request,
                                           c_2 observer) {
        getCardServices().updateNotificationSettings(request)
                .c(SchedulerTransformers.completableSchedulers())
                .a(observer);
    }

    public b_2 updateNotificationSettings2(UpdateNotificationSettingsRequest request) {
        return getCardServices().updateNotificationSettings(request);
    }

}
