/*
 * Stand-in for Airship's receiver of opened push notifications (see PushProviderBridge in this
 * folder): runs the push's actions, a JSON object of action name to value, as opened from a push.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class NotificationProxyReceiver extends BroadcastReceiver {

    static final String EXTRA_PUSH_MESSAGE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage message = intent.getParcelableExtra(EXTRA_PUSH_MESSAGE);
        if (message == null || !UAirship.isFlying() || message.getActionsPayload() == null) {
            return;
        }
        try {
            JSONObject actions = new JSONObject(message.getActionsPayload());
            for (Iterator<String> names = actions.keys(); names.hasNext(); ) {
                String name = names.next();
                Bundle metadata = new Bundle();
                metadata.putParcelable(ActionArguments.PUSH_MESSAGE_METADATA, message);
                UAirship.shared().getActionRegistry().run(name, actions.opt(name),
                        Action.SITUATION_PUSH_OPENED, metadata);
            }
        } catch (JSONException e) {
            // A malformed actions payload runs nothing.
        }
    }
}
