/*
 * Stand-in for the Airship Message Center inbox (see UAirship). Its messages are kept in memory;
 * push messages that carry a Message Center message id add to it (PushProviderBridge). Listeners
 * hear of each change on the main thread.
 */
package com.urbanairship.messagecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.urbanairship.push.PushMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Inbox {

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    private final Map<String, Message> messages = new LinkedHashMap<>();
    private final List<InboxListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The message a push carries: its id, title and alert; the push's other data are its extras,
     * with the message's listing fields (com.urbanairship.listing.*).
     */
    public void add(PushMessage push) {
        Bundle extras = new Bundle();
        for (Map.Entry<String, String> entry : push.toMap().entrySet()) {
            if ((!entry.getKey().startsWith("com.urbanairship") || entry.getKey().startsWith("com.urbanairship.listing."))
                    && !entry.getKey().startsWith("_ua")) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        String title = push.getTitle() != null ? push.getTitle() : push.getAlert();
        synchronized (messages) {
            messages.put(push.getRichPushMessageId(), new Message(this, push.getRichPushMessageId(), title,
                    push.getAlert(), new Date(), extras));
        }
        notifyListeners();
    }

    /** The messages, newest first. */
    public List<Message> getMessages() {
        List<Message> list;
        synchronized (messages) {
            list = new ArrayList<>(messages.values());
        }
        Collections.reverse(list);
        return list;
    }

    public Message getMessage(String messageId) {
        synchronized (messages) {
            return messages.get(messageId);
        }
    }

    public int getUnreadCount() {
        int count = 0;
        for (Message message : getMessages()) {
            if (!message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public void markMessagesRead(Collection<String> messageIds) {
        synchronized (messages) {
            for (String id : messageIds) {
                Message message = messages.get(id);
                if (message != null) {
                    message.read = true;
                }
            }
        }
        notifyListeners();
    }

    public void deleteMessages(Collection<String> messageIds) {
        synchronized (messages) {
            for (String id : messageIds) {
                messages.remove(id);
            }
        }
        notifyListeners();
    }

    /**
     * The inbox holds every message there is, so a fetch finishes at once, successfully.
     */
    public void fetchMessages(FetchMessagesCallback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFinished(true);
            }
        });
    }

    public void addListener(InboxListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InboxListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        mainHandler.post(() -> {
            for (InboxListener listener : listeners) {
                listener.onInboxUpdated();
            }
        });
    }
}
