/*
 * Stand-in for a listener of the Airship Message Center inbox (see Inbox in this folder).
 */
package com.urbanairship.messagecenter;

public interface InboxListener {
    void onInboxUpdated();
}
