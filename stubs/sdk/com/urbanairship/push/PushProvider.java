/*
 * Stand-in for an Airship push transport (see PushProviderBridge in this folder).
 */
package com.urbanairship.push;

public interface PushProvider {
    String getDeliveryType();
}
