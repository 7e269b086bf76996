/*
 * Sends notification-setting updates through the card services, either subscribing a caller's
 * observer after the completable scheduler step or returning the bare Completable.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest;

import app.logging.SchedulerTransformers;

import io.reactivex.Completable;
import io.reactivex.observers.DisposableCompletableObserver;

public class NotificationApiHelper extends BaseApiHelper {

    /**
     * Package-private, so code outside this package obtains it through
     * ApiServiceProvider.getNotificationHelper.
     */
    NotificationApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * Applies completableSchedulers() and hands the result to the observer.
     * saveNotificationSettings returns the same call without that step.
     */
    public void updateNotificationSettings(UpdateNotificationSettingsRequest request,
                                           DisposableCompletableObserver observer) {
        getCardServices().updateNotificationSettings(request)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(observer);
    }

    /**
     * The caller subscribes to this Completable and chooses its threads; no scheduler step is
     * added.
     */
    public Completable saveNotificationSettings(UpdateNotificationSettingsRequest request) {
        return getCardServices().updateNotificationSettings(request);
    }

}
