/*
 * Backs a message-center list screen. It turns inbox messages into MessageModel rows for the
 * cached customer, keeps them in messageList, and publishes screen changes through LiveData for
 * the view to observe. Taps and long presses move between a normal mode, where a tap marks the
 * message read and emits an intent to open the detail screen, and a selection mode tracked by
 * selectedPositions, selectionMode and the shared loadingState. Bulk read, select-all and delete
 * run as RxJava pipelines that change the list and then post an itemChanged pair. initWithBundle
 * starts the swipe debounce, and with a bundle it also opens any deep-linked message, registers
 * the inbox listener and loads data; onDestroy removes the listener and disposes tracked
 * subscriptions.
 */
package com.raldevan.mobile.phase3.messages.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.messages.activity.MessageDetailActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.MessageCenterUtils
import com.urbanairship.messagecenter.Inbox
import com.urbanairship.messagecenter.InboxListener
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import deeplink.DeepLinkNavigationHelper
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import io.reactivex.Observable
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model.MessageModel
import app.model.SelectionState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class MessageListViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val velleVel = getApplication<VelleVel>()
    /**
     * Request code attached to every detail intent; onActivityResult reloads the list only when
     * this code comes back with RESULT_OK.
     */
    private val requestCode = 100
    /**
     * Stays 0 in this class. It is the starting index for select-all numbering and the fallback
     * position handed to the multi-delete dialog.
     */
    private var initialPosition: Int = 0
    private var selectionCounter = initialPosition
    /**
     * Quiet period in milliseconds: swiping stays true until this long passes with no further
     * swipe.
     */
    private val debounceMillis = 500
    private val logTag = "MessageListVM"

    /**
     * Shared with the view through getLoadingStateValue as the same instance. position holds a
     * View visibility constant, VISIBLE in selection mode and GONE otherwise, and isChecked
     * mirrors selection mode.
     */
    private val loadingState = SelectionState()
    private val disposables = CompositeDisposable()
    /**
     * Refilled in place with clear and addAll rather than reassigned, so the reference returned by
     * getMessageList stays current.
     */
    private val messageList = ArrayList<MessageModel>()
    /**
     * Holds indexes into messageList, not message ids. Any removal from messageList shifts them,
     * so deletion clears them.
     */
    private val selectedPositions = LinkedList<Int>()
    private var selectionMode = false
    /**
     * Set by onSwipe and cleared by the debounce; while true, long presses are ignored.
     */
    private var swiping = false
    private var swipeSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Carries the intent plus requestCode so the view can start the activity for a result.
     */
    private val _startActivityEvent = MutableLiveData<Pair<Intent, Int>>()
    val startActivityEvent: LiveData<Pair<Intent, Int>> get() = _startActivityEvent

    private val _titleText = MutableLiveData<String>()
    private val _editMode = MutableLiveData<Boolean>()
    /**
     * The first value is computed from unread or selection state. The second is true when the
     * selection was changed from inside selection mode or by select-all, and false on entry or
     * when nothing is selected.
     */
    private val _markAllState = MutableLiveData<Pair<Boolean, Boolean>>()
    private val _toolbarColor = MutableLiveData<Int>()
    /**
     * The first value is the kind of change as used here: 0 with position -1 after whole-list
     * changes, 1 after one row changed, 2 after a row at that position was removed.
     */
    private val _itemChanged = MutableLiveData<Pair<Int, Int>>()
    private val _dialogInfo = MutableLiveData<ConfirmDialog>()
    private val _progressVisible = MutableLiveData<Boolean>()
    /**
     * The first value is VISIBLE when rows exist, and the second is VISIBLE when the list is
     * empty; each is GONE in the other case.
     */
    private val _placeholderVisibility = MutableLiveData<Pair<Int, Int>>()
    private val _listLoaded = MutableLiveData<Boolean>()

    val title: LiveData<String> get() = _titleText
    val itemChanged: LiveData<Pair<Int, Int>> get() = _itemChanged
    val editModeLive: LiveData<Boolean> get() = _editMode
    val markAllStateLive: LiveData<Pair<Boolean, Boolean>> get() = _markAllState
    val placeholderVisibilityLive: LiveData<Pair<Int, Int>> get() = _placeholderVisibility
    val listLoadedLive: LiveData<Boolean> get() = _listLoaded

    /**
     * Any inbox change may trigger a reload through loadMoreIfNeeded.
     */
    private val inboxListener = InboxListener { loadMoreIfNeeded() }

    fun initWithBundle(bundle: Bundle?) {
        setupSwipeDebounce()
        if (bundle != null) {
            if (DeepLinkNavigationHelper.isMessageCentreBundle(bundle)) {
                // A missing id becomes empty and is skipped by the isEmpty check below.
                val messageId = bundle.getString("MESSAGE_ID") ?: ""
                if (!TextUtils.isEmpty(messageId)) {
                    // A message already held by the local inbox opens at once. Otherwise a fetch
                    // runs, and its callback looks the id up again.
                    findRichPushMessage(messageId)?.let {
                        openRichMessage(it)
                    } ?: run {
                        MessageCenter.shared().inbox.fetchMessages(createMessageCallback(messageId))
                    }
                }
            }
            // The listener and the initial load happen only when a bundle is supplied.
            MessageCenter.shared().inbox.addListener(inboxListener)
            initData()
        }
    }

    fun getMessageList(): ArrayList<MessageModel> = messageList
    fun getLoadingStateValue(): SelectionState = loadingState
    fun getDialogInfoLive(): LiveData<ConfirmDialog> = _dialogInfo
    fun getProgressVisibleLive(): LiveData<Boolean> = _progressVisible
    fun getToolbarColorLive(): LiveData<Int> = _toolbarColor

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            initData()
        }
    }

    fun onOptionsItemSelected(itemId: Int) {
        when (itemId) {
            R.id.item_delete -> {
                // Delete and read both act on the current selection, so an empty selection returns
                // after logging.
                if (selectedPositions.isEmpty()) {
                    DebugLogger.logInfo(logTag, "Button should be disabled, this  should not be the case")
                    return
                }
                showDeleteDialog()
            }
            R.id.item_mark_all -> toggleSelectAll()
            R.id.item_read -> {
                if (selectedPositions.isEmpty()) {
                    DebugLogger.logInfo(logTag, "Button should be disabled, this  should not be the case")
                    return
                }
                markSelected()
            }
            else -> DebugLogger.logDebug(logTag, "Invalid option $itemId")
        }
    }

    /**
     * Passing a null list makes DeleteConfirmCallback delete just this one position.
     */
    fun showDeleteSingleDialogAt(position: Int) {
        _dialogInfo.value = buildDeleteDialog(null, position)
    }

    fun onBackPressed() {
        // Outside selection mode, back does nothing here. Inside it, the selection is discarded
        // rather than applied.
        if (selectionMode) {
            exitSelectionMode(false)
        }
    }

    /**
     * Enters selection mode with nothing selected, so the title shows the plain edit string and
     * the whole list refreshes.
     */
    fun startEditMode() {
        enterSelectionMode()
        enterEditMode()
        _itemChanged.value = Pair(0, -1)
    }

    fun onItemLongClick(position: Int) {
        DebugLogger.logDebug(logTag, "onItemLongClick $position")
        // A long press that lands while a swipe is in progress, or within its debounce window, is
        // dropped.
        if (swiping) {
            return
        }

        val isSelectionMode = selectionMode
        val message = getMessageAt(position)
        // In selection mode, a long press on an unselected row adds it. On an already selected
        // row, it leaves selection mode and deselects everything.
        if (isSelectionMode) {
            if (!message.isSelected) {
                setMessageSelected(getMessageAt(position), true)
                addSelectedPosition(position)
                updateTitle()
                _markAllState.value = Pair(hasUnreadSelected(), true)
                _itemChanged.value = Pair(1, position)
            } else {
                exitSelectionMode(false)
            }
        } else {
            enterSelectionMode()
            setMessageSelected(message, true)
            addSelectedPosition(position)
            enterEditMode()
            // Entering through a long press seeds the mark-all state from the pressed message's
            // unread flag.
            _markAllState.value = Pair(!message.isRead, false)
            _itemChanged.value = Pair(0, -1)
        }
    }

    fun onItemClick(position: Int) {
        if (selectionMode) {
            val message = getMessageAt(position)
            // In selection mode a tap toggles that row, then refreshes the mark-all state, the row
            // and the count in the title.
            if (message.isSelected) {
                setMessageSelected(message, false)
                deselectPosition(position)
            } else {
                setMessageSelected(message, true)
                addSelectedPosition(position)
            }
            updateMarkAllState()
            _itemChanged.value = Pair(1, position)
            updateTitle()
        } else {
            // Marks the row read before opening it, and sends requestCode so a RESULT_OK return
            // reloads the list.
            markMessageRead(position)
            val intent = createDetailIntent(getMessageAt(position))
            _startActivityEvent.value = Pair(intent, requestCode)
        }
    }

    fun onSwipe(position: Int) {
        DebugLogger.logDebug(logTag, "onSwipe $position")
        setSwiping(true)
        // Each emission restarts the debounce timer. For example, swipes at 0 and 300 ms clear
        // swiping at about 800 ms.
        swipeSubject.onNext(position)
    }

    /**
     * Pairs with initWithBundle: unregisters the listener and disposes every subscription added to
     * disposables.
     */
    fun onDestroy() {
        MessageCenter.shared().inbox.removeListener(inboxListener)
        disposables.dispose()
    }

    private fun initData() {
        // Reads and converts the inbox on the IO dispatcher, then swaps the list and posts
        // LiveData on Main, because LiveData.value must be set on the main thread.
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(43)) {
            val messages = MessageCenter.shared().inbox.messages
            val convertedList = convertMessages(messages)
            withContext(Dispatchers.Main) {
                messageList.clear()
                messageList.addAll(convertedList)
                _listLoaded.value = true
                updatePlaceholderVisibility()
            }
        }
    }

    private fun setupSwipeDebounce() {
        // A fresh subject is created, so each call gets its own debounce subscriber.
        swipeSubject = PublishSubject.create<Int>()
        swipeSubject
            .debounce(debounceMillis.toLong(), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Int>() {
                override fun onNext(t: Int) {
                    setSwiping(false)
                }

                override fun onError(e: Throwable) {
                    DebugLogger.logInfo(logTag, "Error $e")
                }

                override fun onComplete() {
                    DebugLogger.logDebug(logTag, "onComplete swiping false $swiping")
                }
            })
    }

    private fun enterSelectionMode() {
        selectionMode = true
        loadingState.position = android.view.View.VISIBLE
        loadingState.isChecked = true
    }

    /**
     * isComplete is true when the caller has already cleared the selection, as after delete or
     * mark read. Only false walks the selection to deselect each row.
     */
    private fun exitSelectionMode(isComplete: Boolean) {
        resetLoading()
        showDefaultToolbar()
        if (!isComplete) {
            deselectAllMessages()
        }
        _itemChanged.value = Pair(0, -1)
    }

    private fun resetLoading() {
        selectionMode = false
        loadingState.position = android.view.View.GONE
        loadingState.isChecked = false
    }

    private fun showDefaultToolbar() {
        // Leaving selection mode sets progress visibility true and resets the toolbar to white.
        _progressVisible.value = true
        _toolbarColor.value = getColorById(R.color.white)
    }

    private fun enterEditMode() {
        _editMode.value = true
        _markAllState.value = Pair(hasSelection(), false)
        // Edit mode uses the divider color and a title that counts the selection.
        _toolbarColor.value = velleVel.getColor(R.color.divider_color)
        updateTitle()
    }

    private fun updateTitle() {
        _titleText.value = buildEditTitle()
    }

    /**
     * With no selection the title is the plain edit string. With three positions selected it is
     * that string followed by " (3)".
     */
    private fun buildEditTitle(): String {
        return if (selectedPositions.isEmpty()) {
            velleVel.getString(R.string.edit)
        } else {
            String.format("%s (%s)", velleVel.getString(R.string.edit), selectedPositions.size)
        }
    }

    private fun createDetailIntent(message: MessageModel): Intent {
        val intent = Intent(getApplication(), MessageDetailActivity::class.java)
        // These extra keys match the ones buildMessageFromRichPush reads from the push extras.
        intent.putExtra("MESSAGE_ID", message.messageId)
        intent.putExtra("cardlastfour", message.cardNumber)
        intent.putExtra("cardtype", message.cardType)
        return intent
    }

    private fun openRichMessage(richPushMessage: Message) {
        val extras = richPushMessage.extras
        // Messages whose named_user is not the cached customer are never opened.
        if (!isCustomerMessage(extras)) {
            return
        }

        richPushMessage.markRead()
        val message = buildMessageFromRichPush(richPushMessage)
        val intent = createDetailIntent(message)
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing detail activity forward instead of
        // stacking another.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        _startActivityEvent.value = Pair(intent, requestCode)
    }

    /**
     * Builds only the id and card fields, because createDetailIntent reads nothing else.
     */
    private fun buildMessageFromRichPush(richPushMessage: Message): MessageModel {
        val message = MessageModel()
        message.messageId = richPushMessage.getMessageId()
        val extras = richPushMessage.extras
        message.cardNumber = extras.getString("cardlastfour")
        message.cardType = extras.getString("cardtype")
        return message
    }

    private fun findRichPushMessage(messageId: String): Message? {
        return MessageCenter.shared().inbox.getMessage(messageId)
    }

    private fun createMessageCallback(messageId: String): Inbox.FetchMessagesCallback {
        // On a failed fetch, or if the id is still absent after fetching, nothing opens.
        return Inbox.FetchMessagesCallback { success ->
            if (success) {
                val message = MessageCenter.shared().inbox.getMessage(messageId)
                if (message != null) {
                    openRichMessage(message)
                }
            }
        }
    }

    private fun isCustomerMessage(extras: Bundle): Boolean {
        // The cast requires a Long under CUSTOMER_ID. A missing value or another type throws here.
        val customerId = ObjectCache.getInstance().get("CUSTOMER_ID") as Long
        val namedUser = extras.getString("named_user")
        // Matches by string form: named_user "12345" is accepted only when the cached id is
        // 12345L.
        return !TextUtils.isEmpty(namedUser) && namedUser == customerId.toString()
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside messageList.
     */
    private fun getMessageAt(position: Int) = messageList[position]

    /**
     * Removes the message from the inbox and the local list, then posts change kind 2 so only that
     * row disappears.
     */
    private fun deletePosition(position: Int) {
        val ids = singleIdSet(getMessageAt(position))
        MessageCenter.shared().inbox.deleteMessages(ids)
        messageList.removeAt(position)
        _itemChanged.value = Pair(2, position)
        updatePlaceholderVisibility()
    }

    private fun singleIdSet(message: MessageModel): Set<String> {
        val ids = HashSet<String>(1)
        ids.add(message.messageId)
        return ids
    }

    private fun markMessageRead(position: Int) {
        val readMessage = getMessageAt(position)
        // Already-read messages skip the inbox call and the row update.
        if (readMessage.isRead) {
            return
        }

        val ids = singleIdSet(readMessage)
        MessageCenter.shared().inbox.markMessagesRead(ids)
        setMessageRead(readMessage, true)
        _itemChanged.value = Pair(1, position)
    }

    private fun addSelectedPosition(position: Int) {
        selectedPositions.add(position)
    }

    private fun deselectPosition(position: Int) {
        // On a MutableList<Int>, Kotlin resolves remove to removing the first element equal to
        // position, not the element at that index.
        selectedPositions.remove(position)
    }

    private fun setMessageRead(message: MessageModel, read: Boolean) {
        message.isRead = read
        // The row's visibility value is INVISIBLE once read and VISIBLE while unread.
        message.visibility = if (read) {
            android.view.View.INVISIBLE
        } else {
            android.view.View.VISIBLE
        }
    }

    private fun setMessageSelected(message: MessageModel, selected: Boolean) {
        // The row icon and the isSelected flag are set together so they cannot disagree.
        message.selectedResource = if (selected) {
            R.drawable.ic_selected_blue
        } else {
            R.drawable.ic_not_selected
        }
        message.isSelected = selected
    }

    private fun setSwiping(isSwiping: Boolean) {
        swiping = isSwiping
    }

    private fun updatePlaceholderVisibility() {
        if (messageList.isNotEmpty()) {
            _placeholderVisibility.value = Pair(android.view.View.VISIBLE, android.view.View.GONE)
        } else {
            _placeholderVisibility.value = Pair(android.view.View.GONE, android.view.View.VISIBLE)
        }
    }

    private fun loadMoreIfNeeded() {
        // Reloads only when the list holds fewer rows than the unread count. For example, 4 rows
        // with 6 unread reloads, and 10 rows with 6 unread does not.
        if (messageList.size < MessageCenterUtils.getUnreadMessageCount()) {
            initData()
        }
    }

    private fun updateMarkAllState() {
        if (selectedPositions.isEmpty()) {
            _markAllState.value = Pair(false, false)
        } else {
            _markAllState.value = Pair(hasUnreadSelected(), true)
        }
    }

    private fun hasUnreadSelected(): Boolean {
        // Each selected position must still be a valid index into messageList.
        for (position in selectedPositions) {
            if (!messageList[position].isRead) {
                return true
            }
        }
        return false
    }

    private fun hasSelection(): Boolean {
        return selectedPositions.isNotEmpty()
    }

    private fun showDeleteDialog() {
        // Hands over the live selectedPositions list itself, so DeleteConfirmCallback sorts that
        // same list in place.
        _dialogInfo.value = buildDeleteDialog(selectedPositions, initialPosition)
    }

    private fun buildDeleteDialog(positions: List<Int>?, fallback: Int): ConfirmDialog {
        val dialog = ConfirmDialog.ConfirmDialogBuilder()
        dialog.title(velleVel.getString(R.string.delete_confirmation_title))
            .description(velleVel.getString(R.string.delete_confirmation_desc))
            .positiveText(velleVel.getString(R.string.yes))
            .negativeText(velleVel.getString(R.string.no))
            .callback(DeleteConfirmCallback(positions, this, fallback))
        return dialog.build()
    }

    private fun markSelected() {
        markSelectedAsRead()
    }

    private fun toggleSelectAll() {
        // When every row is selected this clears all of them. Otherwise it rebuilds the selection
        // as consecutive indexes; with three messages it adds positions 0, 1 and 2.
        if (selectedPositions.size == messageList.size) {
            forEachMessage(false, Consumer { message ->
                setMessageSelected(message, false)
            })
            // Posted at once; forEachMessage then clears the selection in its completion step,
            // because updatePosition is false.
            _markAllState.value = Pair(false, false)
        } else {
            // Toggle ON : mark all is enabled and all selected.
            selectionCounter = initialPosition
            // Clearing first keeps select-all from adding duplicate positions.
            clearSelection()
            forEachMessage(true, Consumer { message ->
                addSelectedPosition(selectionCounter++)
                if (message != null) {
                    setMessageSelected(message, true)
                }
            })
        }
    }

    private fun forEachMessage(updatePosition: Boolean, action: Consumer<MessageModel>) {
        // Resets the counter that the select-all action increments for each message.
        selectionCounter = initialPosition
        Observable.fromIterable(messageList)
            .doOnNext(action)
            .compose(SchedulerTransformers.observableSchedulers())
            .doOnComplete {
                // With updatePosition false the run is a deselect, so the positions are dropped.
                // Otherwise mark-all is recomputed from the new selection.
                if (!updatePosition) {
                    clearSelection()
                } else {
                    _markAllState.value = Pair(hasUnreadSelected(), true)
                }
                updateTitle()
                _itemChanged.value = Pair(0, -1)
            }
            .subscribe()
    }

    private fun deleteSelected(list: List<Int>) {
        // Collect message IDs for deletion after deleting locally.
        val deleteIDs = HashSet<String>(list.size)
        // Removals happen on this copy off the main thread, leaving the displayed list untouched
        // until the swap.
        val messages = ArrayList<MessageModel>(messageList)
        // Snapshots the positions, because list is the live selectedPositions, and clearSelection
        // empties it in the main-thread stage below.
        Observable.fromIterable(ArrayList(list))
            .subscribeOn(Schedulers.io())
            .doOnNext { position ->
                DebugLogger.logDebug(logTag, "doOnNext notify $position ${Thread.currentThread().name}")
                // Positions past the current list size are skipped rather than thrown on.
                if (position < messageList.size) {
                    val message = getMessageAt(position)
                    deleteIDs.add(message.messageId)
                    // Removes by object, so earlier removals from the copy do not shift which
                    // message is removed.
                    messages.remove(message)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                DebugLogger.logDebug(logTag, "doOnNext notify $it ${Thread.currentThread().name}")
                // Runs once for each emitted position; every pass installs the same copy and
                // leaves selection mode.
                messageList.clear()
                messageList.addAll(messages)
                clearSelection()
                exitSelectionMode(true)
                updatePlaceholderVisibility()
            }
            .observeOn(Schedulers.io())
            .doOnComplete {
                DebugLogger.logDebug(logTag, "UA Deletion " + Thread.currentThread().name)
                // Runs once after all positions: the inbox deletion uses every collected id, after
                // the local list has already been updated.
                MessageCenter.shared().inbox.deleteMessages(deleteIDs)
                resetLoading()
            }
            .doOnSubscribe { disposables.add(it) }
            .subscribe(createNextCardObserver())
    }

    private fun createNextCardObserver(): DisposableObserver<Int> {
        // Only logs each event; it is added to disposables so onDestroy can dispose it.
        val observer = object : DisposableObserver<Int>() {
            override fun onNext(t: Int) {
                DebugLogger.logDebug(logTag, "On Next Card complete$t")
            }

            override fun onComplete() {
                DebugLogger.logInfo(logTag, "onComplete")
            }

            override fun onError(e: Throwable) {
                DebugLogger.logInfo(logTag, "Throwable $e")
            }
        }
        disposables.add(observer)
        return observer
    }

    private fun clearSelection() {
        selectedPositions.clear()
    }

    private fun markSelectedAsRead() {
        val readIDs = HashSet<String>(selectedPositions.size)
        // Each selected row is marked read and unselected locally while its id is collected for a
        // single inbox call.
        Observable.fromIterable(selectedPositions)
            .doOnNext {
                if (it != null) {
                    val message = getMessageAt(it)
                    setMessageRead(message, true)
                    setMessageSelected(message, false)
                    readIDs.add(message.messageId)
                }
            }
            .doOnSubscribe { disposables.add(it) }
            .doOnComplete {
                // The first completion step sends all ids at once and clears the selection before
                // the scheduler switch.
                MessageCenter.shared().inbox.markMessagesRead(readIDs)
                clearSelection()
            }
            .compose(SchedulerTransformers.observableSchedulers())
            .doOnComplete {
                // Passes true because the selection was already cleared above.
                exitSelectionMode(true)
            }
            .subscribe()
    }

    private fun deselectAllMessages() {
        // The trampoline scheduler runs this on the calling thread, so the rows are deselected
        // before exitSelectionMode posts its refresh.
        Observable.fromIterable(selectedPositions)
            .doOnSubscribe { disposables.add(it) }
            .doOnNext {
                val message = messageList[it]
                setMessageSelected(message, false)
            }
            .doOnComplete {
                clearSelection()
            }
            .subscribeOn(Schedulers.trampoline())
            .subscribe()
    }

    private fun convertMessages(messages: List<Message?>): List<MessageModel> {
        val modelList = ArrayList<MessageModel>()
        // An empty input gives a new empty list.
        if (CommonUtils.isListEmpty(messages)) {
            return modelList
        }
        for (richPushMessage in messages) {
            // Null entries are skipped.
            richPushMessage ?: continue
            addMessageFromRichPush(modelList, richPushMessage)
        }
        return modelList
    }

    private fun addMessageFromRichPush(modelList: MutableList<MessageModel>, richPushMessage: Message) {
        val extras = richPushMessage.extras
        // Only messages addressed to the cached customer become rows.
        if (!isCustomerMessage(extras)) {
            return
        }

        val velleVelMessage = MessageModel()
        velleVelMessage.messageId = richPushMessage.getMessageId()
        velleVelMessage.title = richPushMessage.getTitle()
        velleVelMessage.formattedDate = DateUtil.formatDateTime(richPushMessage.getSentDate())
        setMessageSelected(velleVelMessage, false)
        // Each added message also sets loadingState to GONE.
        loadingState.position = android.view.View.GONE
        setMessageRead(velleVelMessage, richPushMessage.isRead())
        velleVelMessage.setDescriptionUrl(richPushMessage.getMessageBodyUrl())
        velleVelMessage.setDescription(extras.getString("com.urbanairship.listing.field1"))
        velleVelMessage.cardNumber = extras.getString("cardlastfour")
        velleVelMessage.cardType = extras.getString("cardtype")
        // isCustomerMessage has already confirmed named_user equals the customer id's string, so
        // toLong parses here.
        extras.getString("named_user")?.let { velleVelMessage.setUserId(it.toLong()) }
        modelList.add(velleVelMessage)
    }

    class DeleteConfirmCallback(private val messageIds: List<Int>?, private val viewModel: MessageListViewModel, private val fallbackPosition: Int) : DialogUtil.OnDialogActionListener {
        override fun onConfirm() {
            if (messageIds != null) {
                // Sorts the passed list in place into descending order; for example, [1, 4, 2]
                // becomes [4, 2, 1].
                Collections.sort(messageIds, Collections.reverseOrder())
                viewModel.deleteSelected(messageIds)
            } else {
                // A null list means the single-row dialog, so only fallbackPosition is deleted.
                viewModel.deletePosition(fallbackPosition)
            }
        }

        override fun onCancel() {
            // No-op
        }
    }

    override fun onError(throwable: Throwable, requestCode: Int) {
    }
}
