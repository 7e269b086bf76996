/*
 * Shows a card's notification settings as an expandable list of header rows and saves the user's
 * changes to the server. setRefreshing reads the cached account response, or fetches it through
 * loadAccountSettings, and loadSettingsFromResponse turns its settings into two parallel sets of
 * models per header and one header row each in items. The view's callbacks read and edit models by
 * their position in items. They also keep the overall push switch in step and recompute the dirty
 * flag by comparing each model with its snapshot. saveSettings sends the edited models, and on
 * success writes them back into the cached response and the snapshot. The list must be loaded
 * before any toggle or save, because those paths read pushState, accountResponse and headerItems.
 */
package notifications2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.others.NotificationSetting;
import com.raldevan.mobile.api.models.others.UpdateNotificationSettingsRequest;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.ui.home.activities.AccountEditActivity;
import com.raldevan.mobile.ui.home.activities.AccountFilterActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardSelectionHelper;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CodeList;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;

import common.result.ListItem;

import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.AppPreferences;
import app.logging.DebugLogger;
import core.RxBus;
import app.logging.SchedulerTransformers;

import app.account.dashboard.AccountActionsView;
import app.account.dashboard.DashboardView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import network.ApiException2;

import notifications.AccountNotificationChildModel;
import notifications.AccountNotificationExtraChildModel;
import notifications.AccountNotificationFooterModel;
import notifications.AccountNotificationHeaderModel;
import notifications.AccountNotificationParentModel;
import notifications.AccountNotificationSwitchModel;

/**
 * Presenter for the account notification settings list. items holds the visible rows: headers,
 * plus the children and one footer of the single expanded header. headerItems holds the editable
 * setting models per header id. headerItemsCopy holds separate models with the loaded or last
 * saved values, used to tell whether anything changed.
 */
public class AccountNotificationPresenter extends ParentPresenter implements DashboardView {
    private static final String TAG = "AccountNotificationPresenter";
    private AccountActionsView view;

    private ArrayMap<Integer, List<ListItem>> headerItems;
    private ArrayMap<Integer, List<ListItem>> headerItemsCopy;
    private Card card;
    private CompositeDisposable disposables;
    /**
     * Carries the items index of the row whose amount text changed; the debounced observer set up
     * in setupAmountDebounce consumes it.
     */
    private PublishSubject<Integer> amountSubject;
    /**
     * The latest amount text typed in any row. The debounced check reads this field rather than
     * the row's model, so it always checks the newest keystroke.
     */
    private String amountText;
    /**
     * Overall push opt-in switch. It is null until loadSettingsFromResponse creates it, so
     * togglePushEnabled, onRefresh and buildUpdateRequest need a loaded list.
     */
    private AccountNotificationSwitchModel pushState;
    /**
     * Position in items of the expanded header. The value 0 doubles as "nothing expanded" whenever
     * the header at position 0 is collapsed, so collapsePreviousHeader checks both.
     */
    private int expandedHeaderPosition = 0;
    /**
     * Last known server state. Success paths replace it, and a failed fetch sets it to an empty
     * response. Save, dirty tracking and header titles all read it.
     */
    private UserAccountResponse accountResponse;
    /**
     * Mirrors the enabled state of the view's save action; only setDirty writes it, so the view is
     * told only when the value flips.
     */
    private boolean dirty = false;
    /**
     * Set once the user picks another card through request code 1; passed to view.setVisible after
     * each successful fetch.
     */
    private boolean cardChanged = false;
    /**
     * Rows the view renders, addressed by index in every callback. It holds the same model objects
     * as headerItems, not copies, so edits made through items reach the save request.
     */
    private List<ListItem> items;

    public AccountNotificationPresenter(Application application, AccountActionsView view) {
        super(application);
        this.view = view;
        // Starts with the settings card directly; the preference-based choice in getSelectedCard
        // applies only after an edit result arrives.
        card = CardUtils.getSelectedSettingCard();
        disposables = new CompositeDisposable();
        headerItems = new ArrayMap<>();
        headerItemsCopy = new ArrayMap<>();
        items = new ArrayList<>();
        // Subscribed once per presenter. Its disposable goes into disposables, so onRefresh2 also
        // ends the amount check.
        setupAmountDebounce();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from showCardList. The list reloads only when the result carries
        // the "updated" extra set to true.
        if (requestCode ==0 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("updated", false)) {
                // Re-resolves the card, because the CARD_UPDATED preference may now point to the
                // notification card instead of the settings card.
                card = getSelectedCard();
                loadAccountSettings();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1){
            if (data != null) {
                cardChanged = true;
                String cardId = data.getStringExtra("SELECTED_CARD_ID");
                // Setting this preference makes every later getSelectedCard call return the
                // notification card stored on the next line.
                AppPreferences.putBoolean2("CARD_UPDATED", true);
                card = CardUtils.getCardById(cardId);
                CardUtils.setSelectedAccountNotificationCard(card);
                loadAccountSettings();
            }
        }
    }

    private void setupAmountDebounce() {
        amountSubject = PublishSubject.create();
        // Only the last index in a burst reaches onNext: keystrokes at 0 ms and 300 ms yield one
        // check about 800 ms in. The check runs on the main thread, so it may touch the view.
        amountSubject.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> addDisposable3(disposable))
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer index) {
                        Integer amount = AppUtils.parseAmountAfterDollar(amountText);
                        // Amount null or 0 means the row has no usable limit, so every channel on
                        // that row is switched off and the user is told why.
                        if (isEmptyAmount(amount)) {
                            clearItemFlags(getItem(index), index);
                            view.showSnackBar(getString(R.string.the_notification_you_selected_requires_an_amount));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLogger.logInfo(TAG, "Error on amount change " + e);
                    }
                });
    }

    /**
     * Turns off all three channels, and redraws the row only if at least one was on. The dirty
     * flag is left as it is.
     */
    private void clearItemFlags(AccountNotificationParentModel parentModel, int index) {
        if (parentModel.isTextState() || parentModel.isEmailState() || parentModel.isPushState()) {
            parentModel.setTextState(false);
            parentModel.setEmailState(false);
            parentModel.setPushState(false);
            view.showStatusRes(index);
        }
    }

    /**
     * Null counts as empty as well as zero, so a bare "$" and "$0" are treated the same.
     */
    private boolean isEmptyAmount(Integer amount) {
        return amount == null || amount == 0;
    }

    /**
     * Casts the row at index. A header or footer row at that position would throw
     * ClassCastException, so callers must pass the index of a child row.
     */
    private AccountNotificationParentModel getItem(int index) {
        return (AccountNotificationParentModel) getCardItems().get(index);
    }

    /**
     * Once the CARD_UPDATED preference is true, the notification card wins over the settings card.
     */
    private static Card getSelectedCard() {
        return AppPreferences.getBoolean("CARD_UPDATED") ? CardUtils.getSelectedAccountNotificationCard() : CardUtils.getSelectedSettingCard();
    }

    private void addDisposable3(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    private void loadAccountSettings() {
        // When checkInternetAndStartProgress returns false, nothing is fetched and no observer is
        // created.
        if (!checkInternetAndStartProgress(view))
            return;

        getSettingsApiHelper().getUserProfile(card)
                .compose(SchedulerTransformers.maybeSchedulers())
                .subscribe(createAccountObserver());
    }

    /**
     * Each callback returns early when the view is gone, so a response after the screen closes
     * changes no state.
     */
    private DisposableMaybeObserver<UserAccountResponse> createAccountObserver() {
        DisposableMaybeObserver<UserAccountResponse> observer = new DisposableMaybeObserver<UserAccountResponse>() {
            @Override
            public void onSuccess(UserAccountResponse response) {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                DebugLogger.logDebug(TAG, response.toString());
                accountResponse = response;
                view.showMessage(response.getEmailAddress(), response.getMobileAddress());
                // Caches the response before calling setRefreshing, which reads it back from the
                // cache and builds the list from it.
                CardSelectionHelper.saveUserAccount(response);
                DebugLogger.logDebug(TAG, "ReInit Data");
                view.setVisible(cardChanged);
                // Passing false means that, if building the list fails, createSaveObserver does
                // not fetch again, so a bad response cannot cause an endless reload.
                setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                if (!view.isViewAttached()) {
                    return;
                }
                // An empty response keeps accountResponse non-null for later readers, but the list
                // is not rebuilt.
                accountResponse = new UserAccountResponse();
                DebugLogger.logInfo(TAG, throwable.getLocalizedMessage());
                view.hideProgressBar();
                handleError(view, throwable);
            }

            @Override
            public void onComplete() {
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
            }
        };
        // Adding the observer to disposables lets onRefresh2 cancel a fetch that is still pending.
        disposables.add(observer);
        return observer;
    }

    /**
     * Builds the list on the main thread, where the list draws it, in the same pass as onComplete
     * tells the adapter. On failure, only a call with isFirstLogin true falls back to the network.
     */
    private void loadSettingsAsync(@NonNull UserAccountResponse response,boolean isFirstLogin) {
        // Exceptions thrown while building, such as the empty-list NullPointerException, reach the
        // observer's onError instead of crashing.
        Completable.fromAction(() -> loadSettingsFromResponse(response))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(createSaveObserver(isFirstLogin));
    }
    private DisposableCompletableObserver createSaveObserver(boolean isFirstLogin) {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (view.isViewAttached())
                    view.hideLoader();
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Throwable " + e);
                // Only a first load retries over the network; a rebuild from a fresh fetch passes
                // false and just logs.
                if (isFirstLogin) {
                    loadAccountSettings();
                }
            }
        };
        disposables.add(observer);
        return observer;
    }

    /**
     * Rebuilds items, headerItems, headerItemsCopy and pushState from the response. Only header
     * rows go into items here; children appear when a header expands.
     */
    private void loadSettingsFromResponse(UserAccountResponse response) throws Exception {
        clearSettings();
        List<NotificationSetting> settings = response.getNotificationSetting();
        if (CommonUtils.isListEmpty(settings)) {
            DebugLogger.logInfo(TAG, "This should not be the case");
            // Throwing hands the failure to createSaveObserver.onError, which may fall back to the
            // network.
            throw new NullPointerException("List is Null or Empty");
        }
        for (NotificationSetting setting : settings) {
            addSetting(setting);
        }

        int size = headerItems.size();
        pushState = new AccountNotificationSwitchModel();
        // With no headers the switch stays at the model's default and the response's opt-in value
        // is ignored.
        if (size > 0)
            pushState.setChecked(response.isPushNotificationsOpted());
        // ArrayMap keeps keys in hash order, and an Integer's hash is its value, so headers appear
        // by ascending header id. For example, ids 5 then 2 in the response give rows for 2 then
        // 5.
        for (int loc = 0; loc < size; loc++) {
            addHeaderItem(headerItems.keyAt(loc));
        }
        DebugLogger.logDebug(TAG, "Final size " + items.size());
    }

    /**
     * Adds a collapsed header row. Its title comes from the first setting with this header id and
     * is null if none matches.
     */
    private void addHeaderItem(int headerId) {
        AccountNotificationHeaderModel header = new AccountNotificationHeaderModel();
        header.setNotificationId(headerId);
        header.setTitle(findHeaderText(headerId));
        // The child-count field is given the collapsed colour here; onHeaderClicked switches it
        // between white and the primary colour.
        header.setChildCount(getColor(R.color.white_color));
        items.add(header);
    }

    /**
     * Each setting gets two separate model objects. The one in headerItems is edited by the
     * screen; the one in headerItemsCopy keeps the loaded (later, the saved) state for
     * refreshDirtyState. Sharing one object would make every edit compare as unchanged.
     */
    private void addSetting(NotificationSetting setting) {
        int headerId = setting.getHeaderId();
        if (headerItems.containsKey(headerId)) {
            List<ListItem> itemlist = headerItems.get(setting.getHeaderId());
            addSettingItem(itemlist, setting);
            // headerItemsCopy always gets a list for a header in the same step as headerItems, so
            // this get finds one. Both lists also grow in the same order, which the positional
            // comparisons depend on.
            addSettingItem(headerItemsCopy.get(setting.getHeaderId()), setting);
        } else {
            List<ListItem> itemlist = new ArrayList<>();
            addSettingItem(itemlist, setting);
            headerItems.put(headerId, itemlist);
            itemlist = new ArrayList<>();
            addSettingItem(itemlist, setting);
            headerItemsCopy.put(headerId, itemlist);
        }
    }

    private void addSettingItem(List<ListItem> itemlist, NotificationSetting setting) {
        // The setting with id 9 is inserted at the front of its header's list, and the rest are
        // appended in response order. For example, ids 3, 9, 4 under one header give the order 9,
        // 3, 4.
        if (setting.getNotificationSettingId() == 9)
            itemlist.add(0, createParentItem(setting));
        else
            itemlist.add(createChildItem(setting));
    }

    private AccountNotificationExtraChildModel createParentItem(NotificationSetting setting) {
        AccountNotificationExtraChildModel item = new AccountNotificationExtraChildModel();
        bindSetting(item, setting);
        return item;
    }

    private AccountNotificationChildModel createChildItem(NotificationSetting setting) {
        AccountNotificationChildModel item = new AccountNotificationChildModel();
        bindSetting(item, setting);
        return item;
    }

    /**
     * Copies one server setting into a row model. The amount is stored as formatted dollar text,
     * and both visibility setters are given the setting id.
     */
    private void bindSetting(AccountNotificationParentModel item, NotificationSetting setting) {
        item.setTitle(setting.getTitle());
        item.setEmailState(setting.isEmail());
        item.setPushState(setting.isPush());
        item.setTextState(setting.isText());
        item.setAmountVisibility(setting.getNotificationSettingId());
        item.setNotificationSettingId(setting.getNotificationSettingId());
        item.setAmountLimit(AppUtils.formatDollarAmount(setting.getAmountLimit()));
        // Unknown or missing frequencies map to View.NO_ID (-1). The toggle handlers test for -1
        // to decide whether to apply a default frequency.
        item.setFrequencyCheckedId(frequencyToRadioId(setting.getFrequency()));
        item.setFrequencyVisibility(setting.getNotificationSettingId());
        // The frequency limit starts hidden. applyVisibility acts only once onAmountChanged has
        // made it visible.
        item.setFrequencyLimit(View.GONE);
    }

    /**
     * Linear scan of the response's settings. It returns null when the list is empty or when no
     * setting has this header id.
     */
    private String findHeaderText(int headerId) {
        List<NotificationSetting> settings = accountResponse.getNotificationSetting();
        if (!CommonUtils.isListEmpty(settings)) {
            for (NotificationSetting setting : settings) {
                if (headerId == setting.getHeaderId()) {
                    return setting.getHeader();
                }
            }
        }
        return null;
    }

    @Override
    public void setRefreshing(boolean isFirstLogin) {
        UserAccountResponse accountResponse = CardSelectionHelper.getUserAccount();
        this.accountResponse = accountResponse;
        if (accountResponse != null) {
            view.showMessage(accountResponse.getEmailAddress(), accountResponse.getMobileAddress());
            loadSettingsAsync(accountResponse, isFirstLogin);
        } else
            loadAccountSettings();
    }

    @Override
    public List<ListItem> getCardItems() {
        return items;
    }

    @Override
    public void onRefresh() {
        // Sync with the OS-level notification setting when it no longer matches the saved opt-in.
        if (CommonUtils.isPushOptInMismatched(accountResponse, getApplication())) {
            // Clears the forced-stop flag, because the opt-in is about to follow the OS setting
            // again.
            AppPreferences.putBoolean2("IS_PUSH_NOTIFICATION_FORCED_STOP", false);
            setDirty(false);
            if (NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()) {
                // With OS notifications allowed, the switch goes on and push is turned back on for
                // items whose ids are in CodeList, then saved.
                getPushState().setChecked(true);
                disableAllPushHeaders();
            } else {
                // Turn off the switch and also
                // push notification on all items
                setPushState(getPushState(), false);
                // Clears push on every channel item of every header, then saves without the
                // confirmation dialog.
                publishHeaders();
            }
        }
    }

    private void publishHeaders() {
        // Visits every header in key order; finishSave runs once, after the last header has been
        // processed.
        Observable.range(0, headerItems.size())
                .map(this::getItemsForHeader)
                .doOnNext(this::disablePushItems)
                .compose(SchedulerTransformers.observableSchedulers())
                .doOnComplete(this::finishSave)
                .subscribe();
    }

    /**
     * Saves only while the view is attached. Passing false skips the confirmation dialog after
     * success.
     */
    private void finishSave() throws Exception {
        if (view.isViewAttached()) {
            view.hideLoader();
            saveSettings(false);
        }

    }

    /**
     * Runs synchronously, because no scheduler is applied, so every matching item is changed
     * before this method returns.
     */
    private void disablePushItems(List<ListItem> items) {
        Observable.fromIterable(items)
                .filter(AccountNotificationPresenter::isPushOrTextItem)
                .doOnNext(AccountNotificationPresenter::disablePushItem)
                .subscribe();
    }

    private static void disablePushItem(ListItem listItem) {
        ((AccountNotificationParentModel) listItem).setPushState(false);
    }

    /**
     * Only rows of item type 4 or 3 carry channel flags; the same test appears in isPushItem and
     * isPushEnabledItem.
     */
    private static boolean isPushOrTextItem(ListItem listItem) {
        return listItem.getItemType() == 4 || listItem.getItemType() == 3;
    }

    /**
     * Maps a position in headerItems to that header's model list; it returns a raw List because it
     * is only used as an Observable map step.
     */
    private List getItemsForHeader(Integer headerIndex) {
        int headerId = headerItems.keyAt(headerIndex);
        return headerItems.get(headerId);
    }

    @Override
    public void onRefresh2() {
        // A disposed CompositeDisposable disposes anything added to it later, so observers created
        // after this call are cancelled at once.
        disposables.dispose();
    }

    /**
     * When the OS blocks notifications, shows a dialog and returns false so the push toggle is
     * dropped unchanged. Confirming opens the system notification settings with request code 3.
     */
    private boolean checkNotificationsEnabled() {
        if (!NotificationManagerCompat.from(getApplication()).areNotificationsEnabled()) {
            view.showDialogChoice(new DialogUtil.OnDialogActionListener() {
                @Override
                public void onConfirm() {
                    Intent intent = CommonUtils.createNotificationSettingsIntent(getApplication().getPackageName());
                    view.startActivityForResult4(intent, 3);
                }

                @Override
                public void onCancel() {}
            });
            return false;
        }
        return true;
    }

    /**
     * For example, "Daily" maps to R.id.rb_daily and "" maps to View.NO_ID.
     */
    private int frequencyToRadioId(String frequency) {
        if ("Daily".equals(frequency)) {
            return R.id.rb_daily;
        } else if ("Weekly".equals(frequency)) {
            return R.id.rb_weekly;
        }
        return View.NO_ID;
    }

    @Override
    public void onTextToggled(int index) {
        // Rejects indexes outside items. A header or footer index still passes this test and would
        // fail the cast in getItem.
        if (index < 0 || index > items.size() - 1)
            return;
        AccountNotificationParentModel model = getItem(index);
        // The analytics event reads the text state before the flip below.
        trackTextToggle(model);
        model.setTextState(!model.isTextState());
        // applyVisibility returns true only when the frequency limit is showing and the amount is
        // empty. A channel just turned on is then turned back off; a channel just turned off stays
        // off.
        if (applyVisibility(model)) {
            if (model.isTextState()) {
                model.setTextState(!model.isTextState());
                view.showStatusRes(index);
                refreshDirtyState();
                return;
            }
        }
        // -1 equals View.NO_ID, meaning no frequency is chosen yet, so a default may be applied.
        if (model.getFrequencyCheckedId() == -1)
            applyDefaultFrequency(model);
        view.showStatusRes(index);
        refreshDirtyState();
    }

    @Override
    public void onEmailToggled(int index) {
        if (index < 0 || index > items.size() - 1)
            return;
        AccountNotificationParentModel model = getItem(index);
        trackEmailToggle(model);
        model.setEmailState(!model.isEmailState());
        if (applyVisibility(model)) {
            if (model.isEmailState()) {
                model.setEmailState(!model.isEmailState());
                view.showStatusRes(index);
                refreshDirtyState();
                return;
            }
        }
        if (model.getFrequencyCheckedId() == -1)
            applyDefaultFrequency(model);
        view.showStatusRes(index);
        refreshDirtyState();
    }

    @Override
    public void onPushToggled(int index) {
        if (index < 0 || index > items.size() - 1)
            return;
        // The OS check runs before analytics and the flip, so a blocked attempt leaves the row and
        // the switch as they were.
        if (!checkNotificationsEnabled())
            return;

        AccountNotificationParentModel model = getItem(index);
        trackPushToggle(model);
        model.setPushState(!model.isPushState());
        if (applyVisibility(model)) {
            if (model.isPushState()) {
                model.setPushState(!model.isPushState());
                view.showStatusRes(index);
                // Runs even when the toggle was undone, so the forced-stop preference matches the
                // current models.
                updatePushFlag();
                refreshDirtyState();
                return;
            }
        }
        if (model.getFrequencyCheckedId() == -1)
            applyDefaultFrequency(model);
        view.showStatusRes(index);
        // Keeps the overall switch in step: turning an item on turns the switch on; turning one
        // off may turn it off.
        togglePushEnabled(model.isPushState());
        updatePushFlag();
        refreshDirtyState();
    }

    private void updatePushFlag() {
        // Remember when the OS allows notifications but no item has push enabled.
        if (NotificationManagerCompat.from(getApplication()).areNotificationsEnabled() &&
                !hasPushEnabled())
            AppPreferences.putBoolean2("IS_PUSH_NOTIFICATION_FORCED_STOP", !hasPushEnabled());
    }

    private void togglePushEnabled(boolean checked) {
        AccountNotificationSwitchModel model = getPushState();
        if (checked) {
            // Turning one item on is enough to turn the overall switch on; nothing is done if it
            // is already on.
            if (!model.isChecked()) {
                setPushState(model, true);
            }
        } else {
            if (!model.isChecked())
                return;
            // Turn the overall switch off only when no item still has push enabled
            final int size = headerItems.size();
            // Mutable holder shared with the lambdas below; emitParentItem sets it when any item
            // has push on.
            final AtomicBoolean flag = new AtomicBoolean();
            // take(1) stops at the first header holding a push-enabled item. For example, headers
            // A (none) and B (one on) set the flag while B is checked, and the switch stays on.
            Observable.range(0, size)
                    .map(this::getHeaderItemsAt)
                    .filter(items -> filterHeaderGroup(flag, items))
                    .take(1)
                    .compose(SchedulerTransformers.observableSchedulers())
                    .doOnComplete(() -> completeHeaderSelection(flag, model))
                    .subscribe();
        }
    }

    private void completeHeaderSelection(AtomicBoolean flag, AccountNotificationSwitchModel model) throws Exception {
        // The flag stays false only if no header had a push-enabled item, so the overall switch
        // goes off.
        if (!flag.get()) {
            setPushState(model, false);
            if (view.isViewAttached())
                view.showStatusRes(0);
        }
    }

    private void setPushState(AccountNotificationSwitchModel model, boolean b) {
        // Always redraws row 0 after changing the switch, whatever the current list layout.
        model.setChecked(b);
        view.showStatusRes(0);
    }

    private List<ListItem> getHeaderItemsAt(Integer index) {
        int headerId = headerItems.keyAt(index);
        return headerItems.get(headerId);
    }

    private boolean awaitPushCheck(List<ListItem> items,
                                   @NonNull AtomicBoolean emitter) {
        // fromIterable with no scheduler runs during subscribe, so emitter.get() below already
        // reflects the scan. The flag is never reset, so it stays true for later headers.
        Observable.fromIterable(items)
                .filter(AccountNotificationPresenter::isPushEnabledItem)
                .take(1)
                .doOnNext(listItem -> emitParentItem(emitter, listItem))
                .subscribe();
        return emitter.get();
    }

    private static void emitParentItem(AtomicBoolean emitter, ListItem listItem) {
        DebugLogger.logDebug(TAG, "Parent Model " + ((AccountNotificationParentModel) listItem).getTitle());
        emitter.set(true);
    }

    /**
     * True only for channel rows of type 4 or 3 whose push flag is on.
     */
    private static boolean isPushEnabledItem(ListItem listItem) {
        return (listItem.getItemType() == 4 || listItem.getItemType() == 3) && ((AccountNotificationParentModel) listItem).isPushState();
    }

    private boolean filterHeaderGroup(AtomicBoolean flag, List<ListItem> list) {
        return awaitPushCheck(list, flag);
    }

    private void trackPushToggle(AccountNotificationParentModel model) {
        // The event text reflects the push state as it is when this method is called. Titles not
        // listed below send no analytics.
        final String title = model.getTitle();
        final String event = getString(model.isPushState() ? R.string.event_on : R.string.event_off);
        // A null title throws NullPointerException here, as any switch on a String does.
        switch (title) {
            case "Minimum Payment is Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_pay_due_push), event);
                break;
            case "Minimum Payment is Due Today":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_due_today_push), event);
                break;
            case "Account is Past Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_accnt_past_due_push), event);
                break;
            case "Balance Reached Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_balance_reach_push), event);
                break;
            case "Cash Withdrawal":
                trackToggle(getString(R.string.sub_sub_category_toggle_cash_wd_push), event);
                break;
            case "My Credit Score Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_credit_score_push), event);
                break;
            case "Statement Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_statement_push), event);
                break;
            case "Purchase Exceeded Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_purch_exceeds_push), event);
                break;
            case "Merchant Refund Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_merch_ref_push), event);
                break;
            case "Credit Line Increase Available":
                trackToggle(getString(R.string.sub_sub_category_toggle_cli_available_push), event);
                break;
            case "Payment Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_payment_posted_push), event);
                break;
            case "Posted Activity Including Balance and Available Credit":
                trackToggle(getString(R.string.sub_sub_category_toggle_posted_activity_push), event);
                break;
            case "Eligible for Additional Account":
                trackToggle(getString(R.string.sub_sub_category_toggle_eligible_add_acct_push), event);
                break;
            case "Over the Credit Limit":
                trackToggle(getString(R.string.sub_sub_category_toggle_over_credit_push), event);
                break;
        }
    }

    private void trackTextToggle(AccountNotificationParentModel model) {
        // Same mapping as trackPushToggle, using text-channel labels and the text state at call
        // time.
        final String title = model.getTitle();
        final String event = getString(model.isTextState() ? R.string.event_on : R.string.event_off);
        switch (title) {
            case "Minimum Payment is Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_pay_due_text), event);
                break;
            case "Minimum Payment is Due Today":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_due_today_text), event);
                break;
            case "Account is Past Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_accnt_past_due_text), event);
                break;
            case "Balance Reached Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_balance_reach_text), event);
                break;
            case "Cash Withdrawal":
                trackToggle(getString(R.string.sub_sub_category_toggle_cash_wd_text), event);
                break;
            case "My Credit Score Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_credit_score_text), event);
                break;
            case "Statement Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_statement_text), event);
                break;
            case "Purchase Exceeded Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_purch_exceeds_text), event);
                break;
            case "Merchant Refund Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_merch_ref_text), event);
                break;
            case "Credit Line Increase Available":
                trackToggle(getString(R.string.sub_sub_category_toggle_cli_available_text), event);
                break;
            case "Payment Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_payment_posted_text), event);
                break;
            case "Posted Activity Including Balance and Available Credit":
                trackToggle(getString(R.string.sub_sub_category_toggle_posted_activity_text), event);
                break;
            case "Eligible for Additional Account":
                trackToggle(getString(R.string.sub_sub_category_toggle_eligible_add_acct_text), event);
                break;
            case "Over the Credit Limit":
                trackToggle(getString(R.string.sub_sub_category_toggle_over_credit_text), event);
                break;
        }
    }

    private void trackEmailToggle(AccountNotificationParentModel model) {
        // Same mapping as trackPushToggle, using email-channel labels and the email state at call
        // time.
        final String title = model.getTitle();
        final String event = getString(model.isEmailState() ? R.string.event_on : R.string.event_off);
        switch (title) {
            case "Minimum Payment is Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_pay_due_email), event);
                break;
            case "Minimum Payment is Due Today":
                trackToggle(getString(R.string.sub_sub_category_toggle_min_due_today_email), event);
                break;
            case "Account is Past Due":
                trackToggle(getString(R.string.sub_sub_category_toggle_accnt_past_due_email), event);
                break;
            case "Balance Reached Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_balance_reach_email), event);
                break;
            case "Cash Withdrawal":
                trackToggle(getString(R.string.sub_sub_category_toggle_cash_wd_email), event);
                break;
            case "My Credit Score Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_credit_score_email), event);
                break;
            case "Statement Notification":
                trackToggle(getString(R.string.sub_sub_category_toggle_statement_email), event);
                break;
            case "Purchase Exceeded Amount You Specified":
                trackToggle(getString(R.string.sub_sub_category_toggle_purch_exceeds_email), event);
                break;
            case "Merchant Refund Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_merch_ref_email), event);
                break;
            case "Credit Line Increase Available":
                trackToggle(getString(R.string.sub_sub_category_toggle_cli_available_email), event);
                break;
            case "Payment Posted":
                trackToggle(getString(R.string.sub_sub_category_toggle_payment_posted_email), event);
                break;
            case "Posted Activity Including Balance and Available Credit":
                trackToggle(getString(R.string.sub_sub_category_toggle_posted_activity_email), event);
                break;
            case "Eligible for Additional Account":
                trackToggle(getString(R.string.sub_sub_category_toggle_eligible_add_acct_email), event);
                break;
            case "Over the Credit Limit":
                trackToggle(getString(R.string.sub_sub_category_toggle_over_credit_email), event);
                break;
        }
    }

    private void applyDefaultFrequency(AccountNotificationParentModel model) {
        // Only the posted-balance row gets a default: Weekly when any channel is on, and none (-1)
        // when all are off. Other rows keep -1.
        if (model.getTitle().equals(getString(R.string.posted_balance_heading))) {
            if (isItemActive(model)) {
                model.setFrequencyCheckedId(frequencyToRadioId("Weekly"));
            } else {
                model.setFrequencyCheckedId(frequencyToRadioId(""));
            }
        }
    }

    private boolean applyVisibility(AccountNotificationParentModel model) {
        // Acts only while the frequency limit is visible. A missing amount makes it return true,
        // with a snackbar. Otherwise the limit is hidden once any channel is on, and shown again
        // when all are off.
        if (model.getFrequencyLimit() == View.VISIBLE) {
            Integer amount = AppUtils.parseAmountAfterDollar(model.getAmountLimit());
            if (isEmptyAmount(amount)) {
                view.showSnackBar(getString(R.string.the_notification_you_selected_requires_an_amount));
                return true;
            }

            if (isItemActive(model)) {
                model.setFrequencyLimit(View.GONE);
            } else {
                model.setFrequencyLimit(View.VISIBLE);
            }
        }
        return false;
    }

    private boolean isItemActive(AccountNotificationParentModel model) {
        // A row counts as active when any one of the three channels is on.
        return model.isEmailState() || model.isTextState() || model.isPushState();
    }

    @Override
    public void showLoader() {
        // Request code 1 brings the chosen card id back to handleActivityResult, which reloads the
        // list for that card.
        String selectedCardID = getSelectedCard().getCardId();
        Intent intent = new Intent(getApplication(),
                AccountFilterActivity.class);
        intent.putExtra("fromSettings", true);
        intent.putExtra("SELECTED_CARD_ID", selectedCardID);
        intent.putExtra("title", "Settings Selection");
        intent.putExtra("sub_title", "Select an Account");
        view.startActivityForResult4(intent, 1);
    }

    @Override
    public void showEmptyState() {
        AnalyticsHelper.trackAction(getApplication().getBaseContext(),
                getString(R.string.sub_category_notifications),
                getString(R.string.sub_sub_category_clicked_save), getString(R.string.empty));
        // Passing true shows the confirmation dialog once the save succeeds.
        saveSettings(true);
    }

    @Override
    public void onAmountChanged(int index, Editable editable) {
        // Only when AppUtils.ensureDollarPrefix returns true is the text stored, debounced and
        // tracked.
        if (AppUtils.ensureDollarPrefix(editable)) {
            AccountNotificationParentModel model = getItem(index);
            model.setAmountLimit(editable.toString());
            amountText = editable.toString();
            // Queues the empty-amount check; clearing channels waits for the debounce so partial
            // typing is not punished.
            amountSubject.onNext(index);
            if (!isItemActive(model)) {
                // With no channel on, the frequency limit shows as soon as the text has more than
                // the "$" prefix, and hides again when only "$" remains.
                model.setFrequencyLimit(amountText.equals("$") ? View.GONE : View.VISIBLE);
                view.showStatusRes(index);
            }
            // Marks the screen dirty without comparing against the snapshot.
            setDirty(true);
            if (TextUtils.equals("Cash Withdrawal", model.getTitle())) {
                trackToggle(getString(R.string.sub_sub_category_set_cash_wd_amt), amountText);
            } else if (TextUtils.equals("Purchase Exceeded Amount You Specified", model.getTitle())) {
                trackToggle(getString(R.string.sub_sub_category_set_purch_exceeds_amt), amountText);
            } else if (TextUtils.equals("Balance Reached Amount You Specified", model.getTitle())){
                trackToggle(getString(R.string.sub_sub_category_set_balance_reach_amount), amountText);
            }
        }
    }

    private boolean isDirty() {
        return dirty;
    }

    @Override
    public void showCardList() {
        AnalyticsHelper.trackAction(getApplication().getBaseContext(),
                getString(R.string.sub_category_notifications),
                getString(R.string.sub_sub_category_clicked_edit), getString(R.string.empty));
        Intent intent = new Intent(getApplication(), AccountEditActivity.class);
        // Passes the current contact details to the edit screen; accountResponse must already be
        // set, or this line throws.
        intent.putExtra("ACCOUNT_EMAIL_ID", accountResponse.getEmailAddress());
        intent.putExtra("ACCOUNT_MOBIL_ADDRESS", accountResponse.getMobileAddress());
        view.startActivityForResult4(intent, 0);
    }

    @Override
    public void onHeaderClicked(int index) {
        // Collapses any other expanded header first; the returned index is the clicked header's
        // position after that removal, or -1 when the click is out of range.
        int holderIndex = collapsePreviousHeader(index);
        if (holderIndex < 0)
            return;
        AccountNotificationHeaderModel headerModel = (AccountNotificationHeaderModel) items.get(holderIndex);

        boolean expanded = headerModel.isExpanded();
        int headerId = headerModel.getNotificationId();
        List<ListItem> settings = headerItems.get(headerId);
        // Number of setting rows under this header; one footer row is added on top of them in the
        // list.
        int count = settings.size();
        int start = holderIndex + 1;

        trackSubCategory(headerModel.getTitle());

        headerModel.setExpanded(!expanded);
        headerModel.setChildCount(getColor(expanded ? R.color.white_color : R.color.colorPrimary));
        if (expanded) {
            expandedHeaderPosition = 0;
            // Collapsing removes count rows plus the footer, so the view is told about count + 1
            // removed rows.
            removeItems(start, count);
            view.updateSelection(start, count + 1);
        } else {
            expandedHeaderPosition = holderIndex;
            // Expanding inserts the same model objects that headerItems holds, so later edits by
            // index change the models that get saved.
            insertChildItems(start, count, settings);
        }
        view.showStatusRes(holderIndex);
        if (!expanded)
            view.showCounts(holderIndex, 0);
    }

    private void trackSubCategory(String title) {
        // Titles not listed below leave the label null, and no event is sent.
        String label = null;
        switch (title) {
            case "Payment Due Notifications":
                label = getString(R.string.sub_sub_category_clicked_payment_due);
                break;
            case "Balance Notifications":
                label = getString(R.string.sub_sub_category_clicked_balance);
                break;
            case "Credit Score Notifications":
                label = getString(R.string.sub_sub_category_clicked_credit_score);
                break;
            case "Over the Credit Limit Notifications":
                label = getString(R.string.sub_sub_category_clicked_over_credit_limit);
                break;
            case "Account Offer Notifications":
                label = getString(R.string.sub_sub_category_clicked_account_offer);
                break;
            case "Posted Activity Notifications":
                label = getString(R.string.sub_sub_category_clicked_posted_activity);
                break;
            case "General Activity Notifications":
                label = getString(R.string.sub_sub_category_clicked_general_activity);
                break;
        }
        if (label != null)
            AnalyticsHelper.trackAction(getApplication().getBaseContext(),
                    getString(R.string.sub_category_notifications), label,
                    getString(R.string.empty));
    }

    @Override
    public void showRetry() {
        // More than one card leads to onActionClicked; otherwise showConfirmation is used instead.
        int count = CardUtils.getAllCards().size();
        if (count > 1) {
            view.onActionClicked();
        } else {
            view.showConfirmation();
        }
    }

    /**
     * Shown only after a save started with isNeed true, from the save action or the back-press
     * dialog.
     */
    private void showConfirmDialog() {
        view.showBankSelector(buildConfirmDialog());
    }

    private ConfirmDialog buildConfirmDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(getString(R.string.account_notification))
                .setMessage(getString(R.string.notification_update_confirm_message))
                .setPositiveButtonText(getString(R.string.ok))
                .setListener(new DialogUtil.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        view.setVisible(Boolean.FALSE);
                        view.showError();
                    }

                    @Override
                    public void onCancel() {}
                });
        return builder.build();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits trigger a dialog. Confirming saves with the confirmation dialog, and
        // cancelling leaves without saving.
        if (isDirty()) {
            view.showDialogError(new DialogUtil.OnDialogActionListener() {
                @Override
                public void onConfirm() {
                    setDirty(false);
                    saveSettings(true);
                }

                @Override
                public void onCancel() {
                    view.showError();
                }
            });
        } else {
            view.showError();
        }
    }

    /**
     * The request is built from the models as they are when this runs, so edits made while the
     * call is in flight are not part of it.
     */
    private void saveSettings(boolean isNeed) {
        if (!checkInternetAndStartProgress(view))
            return;

        final UpdateNotificationSettingsRequest updateRequest = buildUpdateRequest();
        getNotificationApiHelper().updateNotificationSettings(updateRequest, new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                DebugLogger.logDebug(TAG, "Updated successfully");
                if (!view.isViewAttached())
                    return;
                view.hideProgressBar();
                // Order matters here. accountResponse first takes the request's settings, then the
                // snapshot takes the saved values, then the dirty flag clears, then reloadSettings
                // writes the model state into those settings.
                applySavedSettings(updateRequest);
                updateSnapshot();
                setDirty(false);
                reloadSettings();
                // isNeed is true for explicit saves and false for saves triggered by onRefresh, so
                // only explicit saves end with the confirmation dialog.
                if (isNeed) {
                    showConfirmDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Error " + e);
                if (!view.isViewAttached()) {
                    return;
                }
                view.hideProgressBar();
                handleSaveError(updateRequest, e);
            }

        });
    }

    private void handleSaveError(UpdateNotificationSettingsRequest updateRequest, Throwable e) {
        // Only an ApiException2 with code 400 gets a local explanation through retrySave; every
        // other failure goes to handleError.
        if (e instanceof ApiException2) {

            if (((ApiException2) e).getCode() == 400)
                retrySave(updateRequest);
            else
                handleError(view, e);
        } else
            handleError(view, e);
    }

    private void retrySave(UpdateNotificationSettingsRequest updateRequest) {
        // Without an account response there are no contact details to check, so no message is
        // shown.
        if (accountResponse == null)
            return;
        Completable.fromAction(() -> validateSettings(updateRequest))
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(createUpdateObserver());
    }

    // Always fails; the thrown message tells the user why the update was rejected.
    private void validateSettings(UpdateNotificationSettingsRequest updateRequest) throws Exception {
        List<NotificationSetting> list = updateRequest.getNotificationSettings();
        String email = accountResponse.getEmailAddress();
        String mobile = accountResponse.getMobileAddress();

        for (NotificationSetting setting : list) {
            if (setting.isEmail() && TextUtils.isEmpty(email)) {
                throw new NullPointerException(getString(R.string.account_notification_error_message_email));
            } else if (setting.isText() && TextUtils.isEmpty(mobile)) {
                throw new NullPointerException(getString(R.string.account_notification_error_message));
            }
        }
        throw new NullPointerException(getString(R.string.service_unavailable_backup_error_message));
    }


    private DisposableCompletableObserver createUpdateObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                DebugLogger.logDebug(TAG, "No Error ");
            }

            @Override
            public void onError(Throwable e) {
                // Shows the validation message only while the view is attached.
                if (view.isViewAttached())
                    view.onError(e.getMessage());
            }
        };
        disposables.add(observer);
        return observer;
    }

    private void reloadSettings() {
        // Runs after applySavedSettings, so it edits the setting objects that now belong to the
        // cached response.
        Completable.fromAction(this::refreshSettingsFromItems)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribe(createOverwriteObserver());
    }

    private DisposableCompletableObserver createOverwriteObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                DebugLogger.logDebug(TAG, "Over written successfully");
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "on Over writing error " + e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    private UpdateNotificationSettingsRequest buildUpdateRequest() {
        // Snapshot of the current models plus the overall switch; the card id comes from the card
        // field chosen at load or selection.
        UpdateNotificationSettingsRequest request = new UpdateNotificationSettingsRequest();
        request.setCardId(card.getCardId());
        request.setPushNotificationsOpted(getPushState().isChecked());
        request.setNotificationSettings(buildSettingsList());
        return request;
    }

    private List<NotificationSetting> buildSettingsList() {
        List<NotificationSetting> notificationSettings = new ArrayList<>();
        int headerSize = headerItems.size();
        // Follows headerItems key order, and each header's list order, so the request lists
        // settings in the same order as the screen.
        for (int index = 0; index < headerSize; index++) {
            int key = headerItems.keyAt(index);
            List<ListItem> list = headerItems.get(key);
            for (ListItem item : list) {
                AccountNotificationParentModel model = (AccountNotificationParentModel) item;
                NotificationSetting setting = new NotificationSetting();
                setting.setNotificationSettingId(model.getNotificationSettingId());
                // The amount text is parsed back to a number, and the frequency radio id becomes
                // "Daily", "Weekly" or "Undefined".
                setting.setAmountLimit(AppUtils.parseAmountAfterDollar(model.getAmountLimit()));
                setting.setEmail(model.isEmailState());
                setting.setPush(model.isPushState());
                setting.setText(model.isTextState());
                setting.setFrequency(frequencyName(model.getFrequencyCheckedId()));
                // Fills the fields the screen does not edit from the server's matching setting.
                copyServerFields(setting);
                notificationSettings.add(setting);
            }
        }
        return notificationSettings;
    }

    /**
     * Copies each model's channels, amount and frequency into the setting in accountResponse with
     * the same id. Matching is by setting id within the setting's header list.
     */
    private void refreshSettingsFromItems() {
        accountResponse.setPushNotificationsOpted(getPushState().isChecked());
        List<NotificationSetting> settings = accountResponse.getNotificationSetting();
        for (NotificationSetting setting : settings) {
            int headerId = setting.getHeaderId();
            List<ListItem> items = headerItems.get(headerId);
            for (ListItem item : items) {
                AccountNotificationParentModel model = (AccountNotificationParentModel) item;
                if (model.getNotificationSettingId() == setting.getNotificationSettingId()) {
                    setting.setText(model.isTextState());
                    setting.setEmail(model.isEmailState());
                    setting.setPush(model.isPushState());
                    setting.setAmountLimit(AppUtils.parseAmount(model.getAmountLimit()));
                    setting.setFrequency(frequencyName(model.getFrequencyCheckedId()));
                }
            }
        }
    }

    private void copyServerFields(NotificationSetting setting) {
        // An unknown id yields a blank NotificationSetting, so the copied fields take that
        // object's defaults rather than failing.
        NotificationSetting newSetting = findSetting(setting.getNotificationSettingId());
        setting.setBalanceReaches(newSetting.getBalanceReaches());
        setting.setTitle(newSetting.getTitle());
        setting.setHeader(newSetting.getHeader());
        setting.setHeaderId(newSetting.getHeaderId());
    }

    private NotificationSetting findSetting(int notificationSettingId) {
        for (NotificationSetting setting : accountResponse.getNotificationSetting()) {
            if (setting.getNotificationSettingId() == notificationSettingId) {
                return setting;
            }
        }
        return new NotificationSetting();
    }

    /**
     * Inverse of frequencyToRadioId, except that no selection becomes "Undefined" instead of an
     * empty string.
     */
    private String frequencyName(int id) {
        if (id == R.id.rb_daily)
            return "Daily";
        if (id == R.id.rb_weekly)
            return "Weekly";
        return "Undefined";
    }

    @Override
    public void onFrequencySelected(boolean checked, int frequency, int index) {
        // Unchecked events are ignored, so only the newly selected radio button is handled.
        if (!checked)
            return;
        ListItem item = items.get(index);
        AccountNotificationParentModel model = (AccountNotificationParentModel) item;
        // Re-selecting the current frequency does not touch the dirty state.
        if (model.getFrequencyCheckedId() != frequency) {
            model.setFrequencyCheckedId(frequency);
            refreshDirtyState();
        }
        if(TextUtils.equals("Posted Activity Including Balance and Available Credit", model.getTitle())){
            String frequencyName = frequencyName(frequency);
            // For the posted-activity row, "Daily" sends the daily event and any other id sends
            // the weekly one.
            if(TextUtils.equals(frequencyName,"Daily")){
                trackEvent(getString(R.string.sub_sub_category_enable_posted_activity_daily));
            }else {
                trackEvent(getString(R.string.sub_sub_category_enable_posted_activity_weekly));
            }
        }
    }

    @Override
    public void onPostedActivityClicked(int index) {
        view.showSnackBar(getString(R.string.posted_activity_notification));
        // Handler posts to the current thread's Looper, so the reset runs after the current click
        // handling finishes and overrides the selection it made.
        new Handler().post(() -> resetItemState(index));
    }

    private void resetItemState(int index) {
        AccountNotificationParentModel item = (AccountNotificationParentModel) items.get(index);
        // -1 clears the frequency selection, then the dirty state is recomputed against the
        // snapshot.
        item.setFrequencyCheckedId(-1);
        view.showStatusRes(index);
        refreshDirtyState();
    }

    /**
     * Compares each model with its snapshot by position. The first difference sets dirty and
     * returns; each equal pair sets it false. For example, [A, B] with only B changed ends dirty.
     */
    private void refreshDirtyState() {
        List<NotificationSetting> settings = accountResponse.getNotificationSetting();
        // Walks the response's settings, not the headers, so a header is compared once for each of
        // its settings; the result is the same.
        for (NotificationSetting setting : settings) {
            int id = setting.getHeaderId();
            List<ListItem> original = headerItems.get(id);
            List<ListItem> existing = headerItemsCopy.get(id);
            for (int index = 0; index < original.size(); index++) {
                final AccountNotificationParentModel model = (AccountNotificationParentModel) original.get(index);
                final AccountNotificationParentModel old = (AccountNotificationParentModel) existing.get(index);
                if (!sameSettings(model, old)) {
                    setDirty(true);
                    return;
                }
                setDirty(false);
            }
        }
    }

    private void setDirty(boolean dirty) {
        // Notifies the view only when the value actually changes, so repeated calls cost nothing.
        if (this.dirty != dirty) {
            this.dirty = dirty;
            view.setActionEnabled(dirty);
        }
    }

    private boolean sameSettings(AccountNotificationParentModel model,
                                 AccountNotificationParentModel oldModel) {
        // Amounts compare as text, so "$50" and "$50.00" count as different. A null amount text
        // throws.
        return model.isEmailState() == oldModel.isEmailState() &&
                model.isTextState() == oldModel.isTextState() &&
                model.isPushState() == oldModel.isPushState() &&
                model.getAmountLimit().equals(oldModel.getAmountLimit()) &&
                model.getFrequencyCheckedId()==oldModel.getFrequencyCheckedId();
    }

    private int collapsePreviousHeader(int headerPosition) {
        // Three cases: nothing expanded returns the index unchanged; a different header expanded
        // is collapsed first; the clicked header already expanded is returned unchanged so the
        // caller collapses it.
        if (headerPosition >= items.size()) {
            return -1;
        } else {
            AccountNotificationHeaderModel previousHeader =
                    (AccountNotificationHeaderModel) items.get(expandedHeaderPosition);
            if (expandedHeaderPosition == 0 && !previousHeader.isExpanded()) {
                return headerPosition;
            }
            AccountNotificationHeaderModel currentHeader =
                    (AccountNotificationHeaderModel) items.get(headerPosition);
            if (expandedHeaderPosition != headerPosition && !currentHeader.isExpanded()) {
                if (expandedHeaderPosition >= items.size()) {
                    return -1;
                }
                int headerId = previousHeader.getNotificationId();
                List<ListItem> childItems = headerItems.get(headerId);
                int childSize = childItems.size();
                int fromIndex = expandedHeaderPosition + 1;
                removeItems(fromIndex, childSize);
                view.updateSelection(fromIndex, childSize + 1);
                previousHeader.setExpanded(false);
                previousHeader.setChildCount(getColor(R.color.white_color));
                view.showStatusRes(expandedHeaderPosition);
                // Only headers below the collapsed one shift. For example, with H0 expanded over 3
                // children and a footer, H2 at 6 becomes 6 − 4 = 2.
                headerPosition = headerPosition > expandedHeaderPosition ? headerPosition - (childSize + 1) : headerPosition;
            }
            return headerPosition;
        }
    }

    private void removeItems(int fromIndex, int childSize) {
        // Skips removal when the last index to remove, fromIndex + childSize, would lie past the
        // end of items.
        if(fromIndex+childSize>items.size()-1)
            return;
        // Removes childSize + 1 rows, the children plus the footer. Each removal shifts the next
        // row into fromIndex. For example, fromIndex 1 and childSize 3 remove the rows at 1
        // through 4.
        for (int index = childSize; index >= 0; index--) {
            items.remove(fromIndex);
        }
    }

    private void insertChildItems(int start, int count, List<ListItem> itemList) {
        // The children are inserted right after the header, and the footer is placed after the
        // last child at start + count.
        items.addAll(start, itemList);
        AccountNotificationFooterModel footerModel = new AccountNotificationFooterModel();
        items.add(start + count, footerModel);
        view.showRange(start, count + 1);
    }

    private void trackEvent(String event) {
        AnalyticsHelper.trackAction(getApplication(), getString(R.string.sub_category_account_notification),
                event, getString(R.string.empty));
    }

    private void trackToggle(String name, String event) {
        final HashMap<String, Object> data = new HashMap<String, Object>();
        // The on/off or amount value goes under the shared property key, next to the event name.
        data.put(getString(R.string.property), event);
        AnalyticsHelper.trackCategoryAction(getApplication(), getString(R.string.sub_category_account_notification),
                name, getString(R.string.empty), data);
    }

    private boolean hasPushEnabled() {
        // Builds the full request list just to scan push flags, so it also does the findSetting
        // lookups in copyServerFields.
        List<NotificationSetting> notificationSettings = buildSettingsList();
        for (NotificationSetting setting : notificationSettings) {
            if (setting.isPush())
                return true;
        }
        return false;
    }

    private void disableAllPushHeaders() {
        final int size = headerItems.size();
        // Copying the code list lets removals below leave CodeList's own list unchanged.
        final List<Integer> codes = new ArrayList<>(CodeList.getCodes());
        // Turns push on for the first channel item with each listed setting id, then saves once
        // all headers have been processed.
        Observable.range(0, size)
                .map(this::getHeaderItemsAt)
                .flatMapIterable(AccountNotificationPresenter::toIterable)
                .filter(AccountNotificationPresenter::isPushItem)
                .map(AccountNotificationPresenter::castToItem)
                .filter(model -> containsSettingId(codes, model))
                .doOnNext(model -> removePushItem(codes, model))
                .compose(SchedulerTransformers.observableSchedulers())
                .doOnComplete(this::finishSaveAndRefresh)
                .subscribe();
    }

    private void finishSaveAndRefresh() throws Exception {
        if (view.isViewAttached()) {
            view.hideLoader();
            saveSettings(false);
        }
    }

    private static void removePushItem(List<Integer> codes,
                                       AccountNotificationParentModel model) {
        // Despite the method name, this turns push on. Removing the id then stops later items with
        // the same id from matching.
        model.setPushState(true);
        int code = model.getNotificationSettingId();
        // Integer.valueOf selects remove(Object), so the id value is removed rather than the
        // element at that index.
        codes.remove(Integer.valueOf(code));
    }

    private static boolean containsSettingId(List<Integer> codes,
                                             AccountNotificationParentModel model) {
        return codes.contains(model.getNotificationSettingId());
    }

    private static AccountNotificationParentModel castToItem(ListItem listItem) {
        return (AccountNotificationParentModel) listItem;
    }

    private static boolean isPushItem(ListItem listItem) {
        return listItem.getItemType() == 4 || listItem.getItemType() == 3;
    }

    /**
     * Identity step so flatMapIterable can flatten each header's list into single items.
     */
    private static Iterable<ListItem> toIterable(List<ListItem> items) {
        return items;
    }

    private AccountNotificationSwitchModel getPushState() {
        return pushState;
    }

    private void applySavedSettings(UpdateNotificationSettingsRequest updateRequest) {
        // The request's settings become the cached response's list. The request settings carry
        // server fields from copyServerFields, so the cached settings keep their header ids.
        accountResponse.setPushNotificationsOpted(updateRequest.isPushNotificationsOpted());
        accountResponse.setNotificationSetting(updateRequest.getNotificationSettings());
        CardSelectionHelper.saveUserAccount(accountResponse);
        // Publishes 6 on RxBus so other subscribers can react to the saved settings.
        RxBus.publish(6);
    }

    /**
     * After a save, copies each model's values into its snapshot, so later edits compare against
     * what the server now holds.
     */
    private void updateSnapshot() {
        for (int h = 0; h < headerItems.size(); h++) {
            List<ListItem> list = headerItems.valueAt(h);
            List<ListItem> copy = headerItemsCopy.get(headerItems.keyAt(h));
            // Pairs models by position, as refreshDirtyState does, and copies only the five fields
            // sameSettings compares.
            for (int i = 0; i < list.size(); i++) {
                AccountNotificationParentModel model = (AccountNotificationParentModel) list.get(i);
                AccountNotificationParentModel old = (AccountNotificationParentModel) copy.get(i);
                old.setTextState(model.isTextState());
                old.setEmailState(model.isEmailState());
                old.setPushState(model.isPushState());
                old.setAmountLimit(model.getAmountLimit());
                old.setFrequencyCheckedId(model.getFrequencyCheckedId());
            }
        }
    }

    /**
     * headerItemsCopy is left as it is; addSetting puts a fresh snapshot list for each header it
     * starts, replacing any old one.
     */
    private void clearSettings() {
        items.clear();
        headerItems.clear();
        expandedHeaderPosition = 0;
    }
}
