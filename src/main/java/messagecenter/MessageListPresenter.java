/*
 * Shows the signed-in customer's Message Center inbox as a list and handles opening, multi-select,
 * mark-read and delete. onCreate registers an inbox listener and loads messages through an Rx
 * Single; toMessages turns each inbox Message into a MessageModel, and the results replace the
 * contents of the shared messages list before the view is told to redraw. Edit mode lives in
 * editMode, selectionState and selectedPositions, which holds indexes into messages; bulk actions
 * walk those indexes in Rx chains and then clear them. Swipes set a flag that a 500 ms debounce
 * clears, and long presses are ignored while it is set. onDestroy removes the listener and
 * disposes the subscriptions collected in disposables.
 */
package messagecenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.phase2.messages.activity.MessageDetailActivity;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.MessageCenterUtils;
import com.urbanairship.messagecenter.Inbox;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import app.cache.ObjectCache;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;
import app.model.MessageModel;
import app.model.SelectionState;
import deeplink.DeepLinkNavigationHelper;
import statement.IMessageListPresenter;
import statement.MessageListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MessageListPresenter extends BasePresenter implements IMessageListPresenter {
    /**
     * Indexes into messages of the selected rows, in the order they were chosen; removeSelection
     * removes by value, not by index.
     */
    private List<Integer> selectedPositions;
    /**
     * The same list instance is cleared and refilled in place rather than reassigned, so anything
     * holding the result of getMessages() keeps seeing the current rows.
     */
    private List<MessageModel> messages;
    /**
     * True from enterSelectMode until resetEditFlags runs.
     */
    private boolean editMode;
    private MessageListView view;
    private CompositeDisposable disposables;
    private final SelectionState selectionState;
    /**
     * Held in a field so the exact instance registered in onCreate can be passed to removeListener
     * in onDestroy; a fresh method reference would be a different object.
     */
    private InboxListener refreshCallback;
    /**
     * Set by onSwipe and cleared by the debounce once 500 ms pass with no further swipe.
     */
    private boolean swiping;
    private PublishSubject<Integer> swipeSubject;
    /**
     * Next index handed out by selectForMarkAll; reset to 0 before each select-all pass so indexes
     * start at the first row.
     */
    private int selectCount = 0;

    public MessageListPresenter(Application context, MessageListView view) {
        super(context);
        refreshCallback = this::refreshIfNeeded;
        this.view = view;
        this.messages = new ArrayList<>();
        disposables = new CompositeDisposable();
        this.selectedPositions = new LinkedList<>();
        this.selectionState = new SelectionState();
        // Created here because onSwipe pushes straight into swipeSubject and must never find it
        // unset.
        setupSwipeDebounce();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Only for a message-centre deep link: the message opens at once if the inbox already
        // holds it; otherwise the inbox fetches from the server and createUrbanListener opens it
        // once the fetch succeeds.
        if (DeepLinkNavigationHelper.INSTANCE.isMessageCentreBundle(bundle)) {
            String messageId = bundle.getString("MESSAGE_ID");
            if (!TextUtils.isEmpty(messageId)) {
                Message message = findUrbanMessage(messageId);
                if (message != null) {
                    openMessageDetail(message);
                } else {
                    MessageCenter.shared().getInbox().fetchMessages(createUrbanListener(messageId));
                }
            }
        }
        // The listener is registered and the list loaded whether or not a deep link was handled.
        MessageCenter.shared().getInbox().addListener(refreshCallback);
        loadMessages();
    }

    @Override
    public void onMenuItemSelected(int id) {
        // Delete and mark-read act on selectedPositions, so both return early when nothing is
        // selected; select-all toggles between all and none.
        switch (id) {
            case R.id.item_delete:
                if (getSelectedPositions().isEmpty()) {
                    DebugLogger.logInfo("MessageListPresenter",
                            "Button should be disabled, this  should not be the case");
                    return;
                }
                confirmDelete();
                break;
            case R.id.item_mark_all:
                toggleSelectAll();
                break;
            case R.id.item_read:
                if (getSelectedPositions().isEmpty()) {
                    DebugLogger.logInfo("MessageListPresenter",
                            "Button should be disabled, this  should not be the case");
                    return;
                }
                markSelectedRead();
                break;
            default:
                DebugLogger.logDebug("MessageListPresenter", "Invalid option " + id);
        }
    }

    @Override
    public void onItemClick(int position) {
        // In edit mode a tap toggles the row's selection and refreshes the menu, the row and the
        // title count; outside edit mode it opens the detail screen.
        if (isEditMode()) {
            MessageModel message = getMessageAt(position);
            if (message.isSelected()) {
                setSelected(message, false);
                removeSelection(position);
            } else {
                setSelected(message, true);
                addSelection(position);
            }
            updateEditButtons();
            view.onMessageChanged(position);
            updateTitle();
        } else {
            // The row is marked read locally and on the inbox before the detail screen starts with
            // request code 100, the code that onActivityResult checks before reloading.
            openMessage(position);
            Intent detailIntent = buildDetailIntent(getMessageAt(position));
            view.launchIntent(detailIntent, 100);
        }
    }

    @Override
    public void onDeleteRequested(int position) {
        // Passing null positions makes the dialog's confirm delete only this one row.
        ConfirmDialog dialog = buildDeleteDialog(null, position);
        view.openMessage(dialog);
    }

    @Override
    public void onItemLongClick(int position) {
        DebugLogger.logDebug("MessageListPresenter", "onItemLongClick " + position);
        // Long presses that arrive while a swipe is still settling are ignored.
        if (isSwiping()) return;
        boolean isEditMode = isEditMode();
        MessageModel messageModel = getMessageAt(position);
        // In edit mode a long press on an unselected row adds it to the selection, while a long
        // press on a selected row leaves edit mode and deselects every row.
        if (isEditMode) {
            if (!messageModel.isSelected()) {
                setSelected(getMessageAt(position), true);
                addSelection(position);
                updateTitle();
                // On a long press in edit mode, the read action follows the whole selection.
                view.setEditMenuEnabled(hasUnreadSelected(), true);
                view.onMessageChanged(position);
            } else {
                exitEdit(false);
            }
        } else {
            // The flags are set and the row selected before enterEditMode, so the title already
            // shows a count of 1; the menu call that follows then replaces the one made in
            // enterEditMode with this row's read state.
            enterSelectMode();
            setSelected(messageModel, true);
            addSelection(position);
            enterEditMode();
            view.setEditMenuEnabled(!messageModel.isRead(), true);
            view.onMessagesChanged();
        }
    }

    @Override
    public void onEditClicked() {
        // Enters edit mode with nothing selected, so the title shows the plain edit string and the
        // menu gets hasSelection() false.
        enterSelectMode();
        enterEditMode();
        view.onMessagesChanged();
    }

    @Override
    public void onBackPressed() {
        if (isEditMode()) {
            exitEdit(false);
        }
    }

    @Override
    public void onSwipe(int viewAdapterPosition) {
        DebugLogger.logDebug("MessageListPresenter", "onSwipe " + viewAdapterPosition);
        // The flag is set at once, and each new swipe restarts the 500 ms debounce window, so a
        // run of quick swipes keeps it true until the last one settles.
        setSwiping(true);
        swipeSubject.onNext(viewAdapterPosition);
    }

    @Override
    public void onDestroy() {
        // Same instance that onCreate registered.
        MessageCenter.shared().getInbox().removeListener(refreshCallback);
        // After this the CompositeDisposable is disposed, so any chain that later adds itself here
        // is disposed as soon as it is added.
        disposables.dispose();
    }

    @NonNull
    @Override
    public List<MessageModel> getMessages() {
        return messages;
    }

    @Override
    public SelectionState getSelectionState() {
        return selectionState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the detail screen started with request code 100 returns RESULT_OK.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadMessages();
        }
    }

    private void addSelection(int position) {
        selectedPositions.add(position);
    }

    private void removeSelection(int position) {
        // Integer.valueOf selects List.remove(Object), which removes the matching value; passing
        // the int would remove the element at that index instead.
        selectedPositions.remove(Integer.valueOf(position));
    }

    private void updateEditButtons() {
        // The first flag follows whether any selected row is unread and the second whether
        // anything is selected; for example, two selected read rows give (false, true).
        if (getSelectedPositions().isEmpty()) {
            view.setEditMenuEnabled(false, false);
        } else {
            view.setEditMenuEnabled(hasUnreadSelected(), true);
        }
    }

    private boolean isSwiping() {
        return swiping;
    }

    private boolean isCurrentUser(Bundle bundle) {
        // The bundle matches when its "named_user" string equals the decimal form of the cached
        // customer id, for example id 42 and "42"; an empty or missing name never matches.
        Long userId = (Long) ObjectCache.getInstance()
                .get("CUSTOMER_ID");
        String userName = bundle.getString("named_user");
        return !TextUtils.isEmpty(userName) && userName.equals(String.valueOf(userId));
    }

    private void enterEditMode() {
        view.startSelectionMode();
        // The first flag is true only if a row was selected before entering.
        view.setEditMenuEnabled(hasSelection(), false);
        view.setStatusBar(getColor(R.color.divider_color));
        updateTitle();
    }

    private boolean hasSelection() {
        return !getSelectedPositions().isEmpty();
    }

    private void setSwiping(boolean swiping) {
        this.swiping = swiping;
    }

    private void setupSwipeDebounce() {
        swipeSubject = PublishSubject.create();
        // debounce emits a value only after 500 ms with no newer one, and it emits on the main
        // thread, so setSwiping(false) runs there.
        swipeSubject.debounce(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override public void onNext(Integer integer) {
                        setSwiping(false);
                    }

                    @Override public void onComplete() {
                        DebugLogger.logDebug("MessageListPresenter",
                                "onComplete swiping false " + isSwiping());
                    }

                    @Override public void onError(Throwable e) {
                        DebugLogger.logInfo("MessageListPresenter", "Error " + e);
                    }
                });
    }

    private void loadMessages() {
        // The inbox read and the toMessages mapping run on whatever schedulers
        // applySingleSchedulers sets; createMessagesObserver adds the observer to disposables so
        // onDestroy can cancel the load.
        Single.fromCallable(MessageListPresenter::fetchServerMessages)
                .map(this::toMessages)
                .compose(SchedulerTransformers.applySingleSchedulers())
                .subscribe(createMessagesObserver());
    }

    private MessageModel getMessageAt(int position){
        return getMessages().get(position);
    }

    private List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    private void updateEmptyState() {
        // The pair of visibilities is (VISIBLE, GONE) when there are rows and (GONE, VISIBLE) when
        // the list is empty.
        if (!getMessages().isEmpty()) {
            view.setContentVisibility(View.VISIBLE, View.GONE);
        } else {
            view.setContentVisibility(View.GONE, View.VISIBLE);
        }
    }

    private boolean hasUnreadSelected() {
        // Returns at the first unread row found, and returns false when nothing is selected.
        for (Integer selectedPosition : getSelectedPositions()) {
            if (!getMessageAt(selectedPosition).isRead()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pass true when the positions are already cleared or are cleared elsewhere. Passing false
     * schedules a deselect of every selected model on the main thread.
     */
    private void exitEdit(boolean keepSelected){
        // editMode and selectionState are reset and the action mode is closed before the view is
        // told to redraw, so anything it reads while redrawing sees edit mode off.
        resetEditFlags();
        setToolbarDefault();
        view.onMessagesChanged();
        if (!keepSelected) {
            clearSelectionAsync();
        }
    }

    private void setToolbarDefault() {
        view.closeActionMode();
        view.setStatusBar(getColor(R.color.colorPrimaryDark));
    }

    private void clearSelectionAsync() {
        // Deselects the model at each current position, then empties selectedPositions on
        // completion; the subscription joins disposables as soon as it starts.
        Observable.fromIterable(getSelectedPositions())
                .doOnSubscribe(this::addClearDisposable)
                .doOnNext(this::deselectItem)
                .doOnComplete(this::clearSelection)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void resetEditFlags() {
        editMode = false;
        selectionState.setChecked(false);
        selectionState.setChecked(false);
    }

    private Inbox.FetchMessagesCallback createUrbanListener(@NonNull String messageId) {
        // The lambda captures messageId so the fetch callback can look the message up once the
        // fetch reports its outcome.
        return (success) -> openMessageIfReady(messageId, success);
    }

    private void openMessageIfReady(String messageId, boolean success) {
        // If the fetch fails, or the message is still not in the inbox, nothing opens.
        if (success) {
            Message message = MessageCenter.shared().getInbox().getMessage(messageId);
            if (message != null) {
                openMessageDetail(message);
            }
        }
    }

    private void openMessageDetail(@NonNull Message message) {
        // Messages addressed to another named user are dropped; otherwise the message is marked
        // read on the inbox before the detail screen starts.
        if (!isCurrentUser(message.getExtras())) return;
        message.markRead();
        Intent intent = buildDetailIntent(toMessage(message));
        // SINGLE_TOP together with REORDER_TO_FRONT reuses a detail activity that already exists
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (isAlive(view)) {
            view.launchIntent(intent, 100);
        }
    }

    /**
     * Fills in only the id and card fields, which are all that buildDetailIntent reads.
     */
    private MessageModel toMessage(Message urbanMessage) {
        MessageModel message = new MessageModel();
        message.setMessageId(urbanMessage.getMessageId());
        Bundle extras = urbanMessage.getExtras();
        message.setCardNumber(extras.getString("cardlastfour"));
        message.setCardType(extras.getString("cardtype"));
        return message;
    }

    private Intent buildDetailIntent(MessageModel message) {
        Intent intent = new Intent(getApplication(), MessageDetailActivity.class);
        intent.putExtra("MESSAGE_ID",
                message.getMessageId());
        intent.putExtra("cardlastfour",
                message.getCardNumber());
        intent.putExtra("cardtype", message.getCardType());
        return intent;
    }

    /**
     * A non-null positions list selects a bulk delete and null selects a single-row delete. The
     * list is sorted in descending order so higher indexes are handled first; for example, [1, 3]
     * becomes [3, 1].
     */
    private ConfirmDialog buildDeleteDialog(@Nullable List<Integer> positions, int position) {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder();
        builder.title(getString(R.string.delete_confirmation_title))
                .description(getString(R.string.delete_confirmation_desc))
                .positiveButtonText(getString(R.string.yes))
                .negativeButtonText(getString(R.string.no))
                .listener(new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (positions != null) {
                            Collections.sort(positions, Collections.reverseOrder());
                            deleteSelected(positions);
                        } else {
                            deleteMessageAt(position);
                        }
                    }
                });
        return builder.build();
    }

    private void markSelectedRead() {
        markAsRead();
    }

    private void toggleSelectAll() {
        // When the selection count equals the row count, everything is treated as selected and
        // gets deselected. For example, with 5 rows, 5 selected leads to deselecting all of them,
        // and 3 selected leads to selecting all 5 at indexes 0 to 4.
        if (getSelectedPositions().size() ==  getMessages().size()) {
            // all of them are selected, lets diselect all
            forEachMessage(false, this::deselectForMarkAll);
            view.setEditMenuEnabled(false, false);
        } else {
            // Existing positions are cleared first so the select-all pass rebuilds 0..n-1 without
            // repeating indexes already present.
            selectCount = 0;
            clearSelection();
            // not all are selected , lets select them all
            forEachMessage(true, this::selectForMarkAll);
        }
    }

    private void confirmDelete() {
        // Hands the dialog the live selectedPositions list, which is the list its confirm handler
        // sorts and deletes from.
        ConfirmDialog dialog = buildDeleteDialog(selectedPositions, 0);
        view.openMessage(dialog);
    }

    private void forEachMessage(final boolean isSelectingAll, io.reactivex.functions.Consumer<MessageModel> consumer) {
        selectCount = 0;
        // Runs the consumer on each row in list order, then finishMarkAll on completion; the
        // threads come from applyObservableSchedulers.
        Observable.fromIterable(getMessages())
                .doOnNext(consumer)
                .compose(SchedulerTransformers.applyObservableSchedulers())
                .doOnComplete(() -> finishMarkAll(isSelectingAll))
                .subscribe();
    }

    private void deleteSelected(@NonNull List<Integer> positions) {
        // Ids are collected as rows are removed and sent to the inbox in a single call at
        // completion.
        final Set<String> messageIds = new HashSet<>(positions.size());
        // Rows are removed from this copy on the io thread, and the list that is shown is replaced
        // with it on the main thread in refreshList.
        final List<MessageModel> messages = new ArrayList<>(getMessages()); // background thread copy.
        // A copy of positions is iterated, because refreshList calls clearSelection, which empties
        // selectedPositions, the list passed in by confirmDelete. Removal runs on io, the list
        // swap on main, and the inbox delete on io again at completion.
        Observable.fromIterable(new ArrayList<>(positions))
                .subscribeOn(Schedulers.io())
                .doOnNext(i -> removeSelectedItem(messageIds, messages, i))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(i -> refreshList(messages, i))
                .observeOn(Schedulers.io())
                .doOnComplete(() -> deleteOnServer(messageIds))
                .doOnSubscribe(this::addDeleteDisposable)
                .subscribe(createDeleteObserver());
    }

    private Set<String> messageIdSet(@NonNull MessageModel message) {
        // Wraps the single id in a set because the inbox delete and mark-read calls take sets.
        Set<String> messageIds = new HashSet<>(1);
        messageIds.add(message.getMessageId());
        return messageIds;
    }

    private void markAsRead() {
        // Each selected row is marked read locally, deselected and has its id collected;
        // completion then marks all the ids read in one inbox call, clears the selection and
        // leaves edit mode.
        List<Integer> selectedPositions = getSelectedPositions();
        final Set<String> messageIds = new HashSet<>(selectedPositions.size());
        Observable.fromIterable(selectedPositions)
                .doOnNext(i -> markReadAndCollect(messageIds, i))
                .doOnSubscribe(this::addMarkDisposable)
                .doOnComplete(() -> markMessagesRead(messageIds))
                .compose(SchedulerTransformers.applyObservableSchedulers())
                .doOnComplete(this::exitEditMode)
                .subscribe();
    }

    private void selectForMarkAll(MessageModel message) throws Exception {
        // Post-increment gives the first row index 0, the next 1, and so on, matching the order in
        // which forEachMessage walks messages.
        addSelection(selectCount++);
        setSelected(message, true);
    }

    private void deselectForMarkAll(MessageModel message) throws Exception {
        setSelected(message, false);
    }

    private void addMarkDisposable(io.reactivex.disposables.Disposable disposable) throws Exception {
        disposables.add(disposable);
    }

    private void markReadAndCollect(Set<String> messageIds, Integer i) throws Exception {
        MessageModel m = getMessageAt(i);
        // setMessageRead also updates the model's visibility value to match the read state.
        setMessageRead(m, true);
        setSelected(m,false);
        messageIds.add(m.getMessageId());
    }

    private void markMessagesRead(Set<String> messageIds) throws Exception {
        // One batched inbox call for every id collected, after which the positions are cleared.
        MessageCenter.shared().getInbox().markMessagesRead(messageIds);
        clearSelection();
    }

    private void finishMarkAll(boolean isSelectingAll) throws Exception {
        // Deselect-all empties the positions at the end; select-all instead sets the menu from
        // whether any selected row is unread.
        if (!isSelectingAll) {
            clearSelection();
        } else {
            view.setEditMenuEnabled(hasUnreadSelected(), true);
        }
        updateTitle();
        view.onMessagesChanged();
    }

    private void addClearDisposable(io.reactivex.disposables.Disposable disposable) throws Exception {
        disposables.add(disposable);
    }

    private void deselectItem(Integer i) throws Exception {
        setSelected(getMessageAt(i), false);
    }

    private void removeSelectedItem(Set<String> messageIds, List<MessageModel> messages,
                                    Integer index) throws Exception {
        DebugLogger.logDebug("MessageListPresenter", "doOnNext notify " + index + " " + Thread.currentThread()
                .getName());
        // A position at or beyond the current list size is skipped rather than throwing.
        if (index < getMessages().size()) {
            MessageModel message = getMessageAt(index);
            messageIds.add(message.getMessageId());
            // Removes the row from the copy as an object, so indexes shifting in the copy do not
            // change which row goes.
            messages.remove(message);
        }
    }

    private void refreshList(List<MessageModel> messages, Integer index) throws Exception {
        DebugLogger.logDebug("MessageListPresenter", "doOnNext notify " + index + " " + Thread.currentThread()
                .getName());
        // Each index that arrives replaces the shown rows with the copy, clears the positions and
        // leaves edit mode; exitEdit(true) skips the async deselect because the positions were
        // just cleared.
        getMessages().clear();
        getMessages().addAll(messages);
        clearSelection();
        exitEdit(true);
        updateEmptyState();
    }

    private void deleteOnServer(Set<String> messageIds) throws Exception {
        DebugLogger.logDebug("MessageListPresenter", "UA Deletion " + Thread.currentThread()
                .getName());
        // Runs on the io scheduler after every index has been processed, then resets the edit
        // flags a second time.
        MessageCenter.shared().getInbox().deleteMessages(messageIds);
        resetEditFlags();
    }

    private void addDeleteDisposable(io.reactivex.disposables.Disposable d) throws Exception {
        disposables.add(d);
    }

    private void deleteMessageAt(int position) {
        // The inbox delete is issued first, then the row is removed locally and the view is told
        // which position went.
        Set<String> messageIds = messageIdSet(getMessageAt(position));
        MessageCenter.shared().getInbox().deleteMessages(messageIds);
        getMessages().remove(position);
        view.onMessageRemoved(position);
        updateEmptyState();
    }

    private DisposableObserver<Integer> createDeleteObserver() {
        DisposableObserver<Integer> observer =
                new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer v) {
                        DebugLogger.logDebug("MessageListPresenter", "On Next Card complete" + v);
                    }

                    @Override
                    public void onComplete() {
                        DebugLogger.logInfo("MessageListPresenter", "onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogger.logInfo("MessageListPresenter", "Throwable " + e);
                    }
                };
        // Added so onDestroy can cancel a delete that is still running.
        disposables.add(observer);
        return observer;
    }

    private void setMessageRead(@NonNull MessageModel message, boolean isRead) {
        message.setRead(isRead);
        // Read gives INVISIBLE, which hides the element but keeps its space; unread gives VISIBLE.
        int visibility = isRead ? View.INVISIBLE : View.VISIBLE;
        message.setVisibility(visibility);
    }

    private void exitEditMode() throws Exception {
        exitEdit(true);
    }

    private void addMessageFrom(List<MessageModel> messages,
                                Message uaMessage) {
        Bundle extras = uaMessage.getExtras();
        // Messages for other named users never become rows.
        if (!isCurrentUser(extras)) {
            return;
        }
        MessageModel model = new MessageModel();
        model.setMessageId(uaMessage.getMessageId());
        model.setTitle(uaMessage.getTitle());
        model.setFormattedDate(DateUtil.formatDateTime(uaMessage.getSentDate()));
        setSelected(model, false);
        selectionState.setChecked(false);
        setMessageRead(model, uaMessage.isRead());
        model.setDescriptionUrl(uaMessage.getMessageBodyUrl());
        model.setDescription(extras.getString("com.urbanairship.listing.field1"));
        model.setCardNumber(extras.getString("cardlastfour"));
        model.setCardType(extras.getString("cardtype"));
        // Reaching this point means named_user equals the cached id's decimal string, which is
        // what makes it parseable here.
        model.setUserId(Long.parseLong(extras.getString("named_user")));
        messages.add(model);
    }

    private List<MessageModel> toMessages(List<Message> uaMessages) {
        List<MessageModel> messages = new ArrayList<>();
        // A null or empty input gives an empty list, and null entries are skipped.
        if (CommonUtils.isListEmpty(uaMessages)) {
            return messages;
        }
        for (Message uaMessage : uaMessages) {
            if (uaMessage == null) continue;
            addMessageFrom(messages, uaMessage);
        }

        return messages;
    }

    private void setSelected(MessageModel model, boolean isSelected) {
        // The drawable and the flag are set together so the icon never disagrees with the selected
        // state.
        int selectRes = isSelected ? R.drawable.ic_selected_blue : R.drawable.ic_not_selected;
        model.setSelectedResource(selectRes);
        model.setSelected(isSelected);
    }

    private void clearSelection() {
        selectedPositions.clear();
    }

    private void enterSelectMode() {
        editMode = true;
        selectionState.setChecked(true);
        selectionState.setChecked(true);
    }

    /**
     * Static so it can serve as the Callable for fromCallable without capturing the presenter.
     */
    private static List<Message> fetchServerMessages() throws Exception {
        return MessageCenter.shared().getInbox().getMessages();
    }

    private void openMessage(int position) {
        MessageModel message = getMessageAt(position);
        // Rows that are already read skip the inbox call and the redraw.
        if (message.isRead()) return;
        Set<String> messageIds = messageIdSet(message);
        MessageCenter.shared().getInbox().markMessagesRead(messageIds);
        setMessageRead(message, true);
        view.onMessageChanged(position);
    }

    private DisposableSingleObserver<List<MessageModel>> createMessagesObserver() {
        DisposableSingleObserver<List<MessageModel>> observer =
                new DisposableSingleObserver<List<MessageModel>>() {
                    @Override
                    public void onSuccess(List<MessageModel> uaMessages) {
                        // Results are dropped if the view has detached in the meantime.
                        if (!view.isViewAttached()) return;
                        List<MessageModel> messages = getMessages();
                        messages.clear();
                        messages.addAll(uaMessages);
                        // The reloaded rows come unselected, so edit mode is left as after a delete.
                        if (isEditMode()) {
                            clearSelection();
                            exitEdit(true);
                        }
                        // initList is called only after the list contents have been replaced and
                        // edit mode settled.
                        view.initList();
                        updateEmptyState();
                        DebugLogger.logDebug("MessageListPresenter", "Message List " + uaMessages);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogger.logInfo("MessageListPresenter", "Throwable " + e);
                    }
                };
        disposables.add(observer);
        return observer;
    }

    private boolean isEditMode() {
        return editMode;
    }

    private Message findUrbanMessage(String messageId) {
        return MessageCenter.shared().getInbox().getMessage(messageId);
    }

    private void updateTitle() {
        view.setActionTitle(editTitle());
    }

    private String editTitle() {
        // For example, with 3 rows selected the title reads "Edit (3)", using the R.string.edit
        // text.
        if (getSelectedPositions().isEmpty()) {
            return getString(R.string.edit);
        } else {
            return String.format("%s (%s)", getString(R.string.edit),
                    getSelectedPositions().size());
        }
    }

    private void refreshIfNeeded() {
        // Reloads only when the list has fewer rows than the unread count; for example, 4 rows and
        // 5 unread triggers a load, while 5 rows and 5 unread do not.
        if (view.isViewAttached() && getMessages().size() < MessageCenterUtils.getUnreadMessageCount()) {
            loadMessages();
        }
    }
}
