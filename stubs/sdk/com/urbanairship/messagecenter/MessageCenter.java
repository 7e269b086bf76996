/*
 * Stand-in for Airship's Message Center (see UAirship): holds the inbox.
 */
package com.urbanairship.messagecenter;

public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    private final Inbox inbox = new Inbox();

    public static MessageCenter shared() {
        return INSTANCE;
    }

    public Inbox getInbox() {
        return inbox;
    }
}
