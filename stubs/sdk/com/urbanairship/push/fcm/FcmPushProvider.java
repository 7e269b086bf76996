/*
 * Stand-in for Airship's Firebase Cloud Messaging transport (see PushProviderBridge in the folder
 * above).
 */
package com.urbanairship.push.fcm;

import com.urbanairship.push.PushProvider;

public class FcmPushProvider implements PushProvider {
    @Override
    public String getDeliveryType() {
        return "fcm";
    }
}
