/*
 * Stand-in for a Message Center message (see Inbox in this folder). Its body is the push's alert
 * text, served as an HTML data URL.
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.text.Html;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Date;

public class Message {

    private final Inbox inbox;
    private final String messageId;
    private final String title;
    private final String body;
    private final Date sentDate;
    private final Bundle extras;
    volatile boolean read;

    Message(Inbox inbox, String messageId, String title, String body, Date sentDate, Bundle extras) {
        this.inbox = inbox;
        this.messageId = messageId;
        this.title = title;
        this.body = body;
        this.sentDate = sentDate;
        this.extras = extras;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public long getSentDateMS() {
        return sentDate.getTime();
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isRead() {
        return read;
    }

    public void markRead() {
        if (!read) {
            inbox.markMessagesRead(java.util.Collections.singleton(messageId));
        }
    }

    public void delete() {
        inbox.deleteMessages(java.util.Collections.singleton(messageId));
    }

    /**
     * Airship gives a URL of the body on its servers; this stub builds a data URL of an HTML page
     * with the escaped title and alert.
     */
    public String getMessageBodyUrl() {
        String html = "<html><body><h3>" + Html.escapeHtml(title == null ? "" : title) + "</h3><p>"
                + Html.escapeHtml(body == null ? "" : body) + "</p></body></html>";
        return "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
