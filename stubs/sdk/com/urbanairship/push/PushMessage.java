/*
 * Stand-in for an Airship push message (see UAirship and PushProviderBridge): the push's data.
 */
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class PushMessage implements Parcelable {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";
    public static final String EXTRA_RICH_PUSH_ID = "_uamid";
    public static final String EXTRA_SEND_ID = "com.urbanairship.push.PUSH_ID";

    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getExtra(String key) {
        return data.get(key);
    }

    public String getAlert() {
        return data.get(EXTRA_ALERT);
    }

    public String getTitle() {
        return data.get(EXTRA_TITLE);
    }

    public String getRichPushMessageId() {
        return data.get(EXTRA_RICH_PUSH_ID);
    }

    public String getActionsPayload() {
        return data.get(EXTRA_ACTIONS);
    }

    public Map<String, String> toMap() {
        return new HashMap<>(data);
    }

    public Bundle getPushBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(getPushBundle());
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            Bundle bundle = in.readBundle(PushMessage.class.getClassLoader());
            Map<String, String> data = new HashMap<>();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    data.put(key, bundle.getString(key));
                }
            }
            return new PushMessage(data);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
