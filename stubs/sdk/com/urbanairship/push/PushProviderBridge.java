/*
 * Stand-in for Airship's entry point for pushes received by the app's own messaging service (see
 * UAirship). Processing a push: a push that carries a Message Center message id adds the message
 * to the inbox; then, when user notifications are on, a notification is posted whose opening runs
 * the push's actions (NotificationProxyReceiver).
 */
package com.urbanairship.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.MessageCenter;

public final class PushProviderBridge {

    static final String CHANNEL_ID = "com.urbanairship.default";

    private PushProviderBridge() {
    }

    /**
     * The provider class is ignored here; Airship uses it to match the push to its active
     * provider.
     */
    public static ProcessPushRequest processPush(Class<? extends PushProvider> provider, PushMessage message) {
        return new ProcessPushRequest(message);
    }

    /**
     * This stub only counts the request; Airship starts a channel registration update.
     */
    public static void requestRegistrationUpdate(Context context) {
        if (UAirship.isFlying()) {
            UAirship.shared().getPushManager().registrationUpdateRequested();
        }
    }

    public static class ProcessPushRequest {
        private final PushMessage message;

        ProcessPushRequest(PushMessage message) {
            this.message = message;
        }

        public void executeSync(Context context) {
            if (!UAirship.isFlying()) {
                return;
            }
            // Airship refreshes the inbox from its servers for such a push; this stub adds the
            // message from the push's data.
            if (message.getRichPushMessageId() != null) {
                MessageCenter.shared().getInbox().add(message);
            }
            if (!UAirship.shared().getPushManager().getUserNotificationsEnabled() || message.getAlert() == null) {
                return;
            }
            Context app = context.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = app.getSystemService(NotificationManager.class);
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            int id = message.toMap().hashCode();
            Intent open = new Intent(app, NotificationProxyReceiver.class)
                    .putExtra(NotificationProxyReceiver.EXTRA_PUSH_MESSAGE, message);
            PendingIntent contentIntent = PendingIntent.getBroadcast(app, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                    .setSmallIcon(app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon
                            : android.R.drawable.ic_dialog_info)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getAlert())
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            NotificationManagerCompat.from(app).notify(id, builder.build());
        }
    }
}
