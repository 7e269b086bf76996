/*
 * Shows one inbox message at a time and lets the user step to the previous or next one. The
 * constructor copies into a local list the inbox messages whose named user matches the cached
 * customer ID. handleIntent opens the message named in the intent and records its position, which
 * showError (next) and showEmpty (previous) move before marking the message read and showing it.
 * An inbox listener, added in handleIntent and removed in onRefresh2, refreshes the navigation
 * buttons while the view is active. hideProgress starts the current message's deep link with its
 * card details.
 */
package messagecenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.List;

import app.cache.ObjectCache;
import deeplink.DeepLinkNavigationHelper;
import pushmodel.PushCardInfo;
import statement.MessageDetailView;
import statement.StatementView;

public class MessageCenterDetailPresenter extends ParentPresenter implements StatementView {
    private MessageDetailView view;
    /**
     * Snapshot of the current user's messages, taken once in the constructor; later inbox updates
     * are not added to it.
     */
    private final List<Message> messages;
    /**
     * Position of the shown message in messages. It drives both stepping and the enabled state of
     * the navigation buttons.
     */
    private int currentIndex;

    private final InboxListener listener = () -> onMessagesUpdated();

    public MessageCenterDetailPresenter(Application application, MessageDetailView view) {
        super(application);
        this.view = view;
        messages = new ArrayList<>();
        List<Message> allMessages = MessageCenter.shared().getInbox().getMessages();
        loadUserMessages(allMessages);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The listener is registered before the message ID check, so it is added even when no
        // message is shown; onRefresh2 removes it.
        MessageCenter.shared().getInbox().addListener(listener);

        String messageId = intent.getStringExtra("MESSAGE_ID");
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        Message message = MessageCenter.shared().getInbox().getMessage(messageId);
        showMessage(message);

        // The index is looked up in the filtered list, so indexOf gives -1 for a message that is
        // not in it.
        currentIndex = messages.indexOf(message);
        updateNavigation();
    }

    private void markAsRead(Message message) {
        // Only an unread message triggers finishWithOk, so the view is told only when the read
        // state actually changes.
        if(!message.isRead()) {
            message.markRead();
            view.finishWithOk();
        }
    }

    private void showMessage(Message message) {
        if (message == null) {
            return;
        }

        String dateTime = DateUtil.formatDateAndTime(message.getSentDate());
        String title = message.getTitle();
        view.showMessage(title, dateTime, message);

        Bundle extras = message.getExtras();
        // The deep link row is shown only for offers links or for links tied to a stored card;
        // otherwise it is hidden with GONE.
        if (isDeepLinkForCard(extras)) {
            String deepLinkTitle = getDeepLinkTitle(extras.getString("deep_link_url"));
            view.showDeeplink(deepLinkTitle, View.VISIBLE);
        } else {
            view.showDeeplink("", View.GONE);
        }
    }


    @Override
    public void showError() {
        // Steps forward: the index moves first, then the new message is marked read and shown, and
        // the buttons are updated. Callers rely on hasNext to stop before the end.
        Message message = nextMessage();
        markAsRead(message);
        showMessage(message);
        updateNavigation();
    }

    @Override
    public void showEmpty() {
        // Steps backward in the same order as showError; hasPrevious keeps the index from going
        // below zero.
        Message message = previousMessage();
        markAsRead(message);
        showMessage(message);
        updateNavigation();
    }

    /**
     * @method nextMessage
     * @description helper method to move to the next message.
     * Past the last element it throws {@link IndexOutOfBoundsException}
     */
    private Message nextMessage() {
        return getMessages().get(++currentIndex);
    }

    /**
     * @method previousMessage
     * @description helper method to move to the previous message.
     * Before the first element it throws {@link IndexOutOfBoundsException}
     */
    private Message previousMessage() {
        return getMessages().get(--currentIndex);
    }

    private boolean hasPrevious() {
        return currentIndex > 0;
    }

    private boolean hasNext() {
        // Example: with three messages, next is enabled at indexes 0 and 1 and disabled at 2.
        return currentIndex != getMessages().size() - 1;
    }

    private List<Message> getMessages() {
        return messages;
    }

    /**
     * Refreshes the navigation only while the view is active.
     */
    private void onMessagesUpdated() {
        // Inbox updates that arrive while the view is inactive are ignored.
        if (view.isActive()) {
            updateNavigation();
        }
    }

    private void loadUserMessages(List<Message> messages) {
        for (Message message : messages) {
            if (isForCurrentUser(message.getExtras())) {
                this.messages.add(message);
            }
        }
    }

    private void updateNavigation() {
        boolean hasPrevious = hasPrevious();
        boolean hasNext = hasNext();
        view.setPreviousEnabled(hasPrevious);
        view.setNextEnabled(hasNext);
    }

    private boolean isForCurrentUser(Bundle bundle) {
        // The customer ID is compared as text, so a cached 42L matches a named_user of "42".
        Long customerId = (Long) ObjectCache.getInstance().get("CUSTOMER_ID");
        String namedUser = bundle.getString("named_user");
        return !TextUtils.isEmpty(namedUser) && namedUser.equals(String.valueOf(customerId));
    }

    /**
     * @method getDeepLinkTitle
     * @description returns title based on deep link action in push payload.
     */
    private String getDeepLinkTitle(String deepLink) {
        if(deepLink == null)
            return "";
        String deepLinkTitle = "";
        // Checks run in order and the first resource text found in the link wins. A link that
        // matches none gives an empty title.
        if (deepLink.contains(getString(R.string.paybill_deeplink))) {
            deepLinkTitle = getString(R.string.paybill_deeplink_title);
        } else if (deepLink.contains(getString(R.string.transactions_deeplink))) {
            deepLinkTitle = getString(R.string.transactions_deeplink_title);
        } else if (deepLink.contains(getString(R.string.overview_deeplink))) {
            deepLinkTitle = getString(R.string.overview_deeplink_title);
        } else if (deepLink.contains(getString(R.string.offers_deeplink))) {
            deepLinkTitle = getString(R.string.offers_deeplink_title);
        } else if (deepLink.contains(getString(R.string.credit_score_deeplink))) {
            deepLinkTitle = getString(R.string.credit_score_deeplink_title);
        } else if (deepLink.contains(getString(R.string.rewards).toLowerCase())) {
            deepLinkTitle = getString(R.string.view_offers);
        } else if (deepLink.contains("payment_history")) {
            deepLinkTitle = getString(R.string.view_payment_history);
        }

        return deepLinkTitle;
    }

    private boolean isDeepLinkForCard(Bundle bundle) {
        String deepLink = bundle.getString("deep_link_url");
        String cardLastFour = bundle.getString("cardlastfour");

        // Any link containing "offers" counts, whatever the card. Otherwise a link is needed, plus
        // a card last four that equals a stored card's number.
        if (deepLink != null && deepLink.contains("offers")) {
            return true;
        }
        if (cardLastFour != null) {
            Card card = CardUtils.getCardByNumber(cardLastFour);
            return bundle.getString("deep_link_url") != null
                    && card.getCardNumber() != null
                    && card.getCardNumber().equals(cardLastFour);
        }
        return false;
    }


    @Override
    public void hideProgress() {
        // Opens the deep link of the message at currentIndex. It passes the card type and last
        // four so the target can pick the card, plus a flag marking the launch as coming from the
        // message center.
        Message message = messages.get(currentIndex);
        Bundle extras = message.getExtras();

        Bundle bundle = new Bundle();
        PushCardInfo pushCardInfo = new PushCardInfo();
        pushCardInfo.setCardType(extras.getString("cardtype"));
        pushCardInfo.setCardLastFour(extras.getString("cardlastfour"));
        bundle.putParcelable("PushMessage", pushCardInfo);
        bundle.putBoolean(getString(R.string.message_centre_deeplink), true);
        DeepLinkNavigationHelper.INSTANCE.startDeepLinkStack(getApplication().getApplicationContext(),
                extras.getString("deep_link_url"), bundle, null, "deep_link_action");
    }

    /**
     * Stops listening to the inbox; handleIntent added the listener.
     */
    @Override
    public void onRefresh2() {
        MessageCenter.shared().getInbox().removeListener(listener);
    }
}
