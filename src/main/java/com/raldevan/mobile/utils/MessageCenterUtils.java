/*
 * Counts unread messages in the Airship Message Center inbox, either all unread messages or only
 * those aimed at the current customer. Each count is 0 unless Airship takeoff has finished. The
 * customer count matches the inbox message's "named_user" extra against the CUSTOMER_ID value in
 * ObjectCache.
 */
package com.raldevan.mobile.utils;

import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import app.cache.ObjectCache;

import java.util.List;

public class MessageCenterUtils {

    public static int getUnreadMessageCount() {
        int messageCout = 0;
        // isFlying guards the call to MessageCenter.shared(), which must wait until Airship
        // takeoff has finished.
        if (UAirship.isFlying()) {
            messageCout = MessageCenter.shared().getInbox().getUnreadCount();
        }
        return messageCout;
    }

    public static int getUnreadCustomerMessageCount() {
        int unreadCount = 0;

        if (UAirship.isFlying()) {
            if (ObjectCache.getInstance().get("CUSTOMER_ID") != null) {
                String customerId = ObjectCache.getInstance().get("CUSTOMER_ID").toString();
                List<Message> allMessages = MessageCenter.shared().getInbox().getMessages();

                for (Message message : allMessages) {
                    // customerId is the receiver of equals, so a message without a "named_user"
                    // extra simply does not match.
                    if (customerId.equals(message.getExtras().getString("named_user")) && !message.isRead()) {
                        unreadCount++;
                    }
                }
            }
        }
        return unreadCount;
    }
}
