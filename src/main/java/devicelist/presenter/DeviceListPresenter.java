/*
 * Manages the device list for the selected card: it shows a header row followed by one row per
 * device, lets the user edit one device nickname at a time, saves all changed nicknames in one
 * request, and removes a device after a confirmation dialog. Devices come from the saved-state
 * bundle in loadState, are turned into list items by a completable, and only once that finishes is
 * the view given the items and nickname typing observed. The shared state is items (header at
 * position 0), devices (index = position - 1), selectedPosition (-1 when no row is being edited)
 * and modifiedPositions (list positions whose nickname differs from the stored alias). Every
 * network observer goes into disposables, and onRefresh2 ends all of them at once.
 */
package devicelist.presenter;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.apptimize.Apptimize;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.api.models.phase2.welrovex.response.GetDeviceInformationResponse;
import com.raldevan.mobile.api.models.phase2.welrovex.response.ResultResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.model.DeviceItemHeader;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.model.DeviceListItemModel;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.PostDeviceModificationRequest;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.request.UnAssociateDeviceRequest;
import com.raldevan.mobile.utils.AmountFormatter;
import com.raldevan.mobile.utils.CardCache;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.DialogUtil;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import common.result.CardItem;
import common.result.ListItem;

import ui.view.BankAccountInfoView;
import ui.view.BankAccountListView;

public class DeviceListPresenter extends ParentPresenter implements BankAccountInfoView {

    private static final String TAG = "DeviceListPresenter";
    private BankAccountListView view;
    private CompositeDisposable disposables;
    private List<Device> devices;
    private List<ListItem> items;
    /**
     * Carries raw nickname text from showMessage; as a PublishSubject it does not replay, so text
     * sent before observeNickNameChanges subscribes is lost.
     */
    private final PublishSubject<String> nickNameSubject;
    /**
     * List position of the row in edit mode, or -1; it is kept in step when a row above it is
     * removed.
     */
    private int selectedPosition = (-1);

    /**
     * Holds list positions, not device indexes; it drives the save button and lists the rows sent
     * by showEmpty.
     */
    private Set<Integer> modifiedPositions;
    private String cardId;
    /**
     * Restored from the bundle; it only supplies the vendor id of the modification request, which
     * is null when this is null.
     */
    private GetDeviceInformationResponse deviceInfoResponse;

    public DeviceListPresenter(Application application, BankAccountListView view) {
        super(application);
        this.view = view;
        disposables = new CompositeDisposable();
        items = new ArrayList<>();
        // Read once here and reused for every unassociate request, so a card change after
        // construction is not seen.
        cardId = CardCache.getSelectedCard().getCardId();
        nickNameSubject = PublishSubject.create();
        modifiedPositions = new HashSet<>();
    }

    /**
     * Debouncing keeps only the last text after a 500 ms pause, so typing "Ph", "Pho", "Phone"
     * quickly yields just "Phone"; doOnNext updates the model and modifiedPositions before the
     * observer decides the button state.
     */
    private void observeNickNameChanges() {
        nickNameSubject.debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .filter(this::isNickNameEditing)
                .doOnNext(this::onNickNameChanged)
                .compose(SchedulerTransformers.observableSchedulers())
                .subscribe(createNickNameObserver());
    }

    /**
     * The argument is ignored; text passes only while some row is in edit mode.
     */
    private boolean isNickNameEditing(String nickName) throws Exception {
        return selectedPosition != -1;
    }

    /**
     * Captures the list position at creation time and is added to disposables, so onRefresh2 also
     * cancels a pending removal.
     */
    private DisposableSingleObserver<ResultResponse> createRemoveObserver(final int position) {
        DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                if (!view.isViewAttached()) {
                    return;
                }

                view.hideProgressBar();
                boolean result = resultResponse.isResult();
                if (result) {
                    removeDeviceAt(position);
                    view.showCardItem(buildRemovedDialog());
                } else {
                    view.onError(getString(R.string.device_remove_failure_message));
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Error " + e);
                if (!view.isViewAttached()) {
                    return;
                }

                view.hideProgressBar();
                handleError(view, e);
            }
        };

        disposables.add(observer);
        return observer;


    }

    /**
     * Items are removed before devices, both with the same position, and the view is told about
     * the removed position in between; toDeviceIndex returns an int, so devices.remove removes by
     * index, not by object.
     */
    private void removeDeviceAt(int position) {
        if (position == selectedPosition) {
            view.showAddBank();
            selectedPosition = -1;
        }

        items.remove(position);
        view.showPrimaryAccount(position);
        devices.remove(toDeviceIndex(position));

        // Stored positions below the removed row move up by one.
        Set<Integer> shifted = new HashSet<>();
        for (Integer p : modifiedPositions) {
            if (p < position) {
                shifted.add(p);
            } else if (p > position) {
                // Example: modified {2, 4, 5} and row 4 removed gives {2, 4}: 2 stays, 4 is
                // dropped, 5 becomes 4.
                shifted.add(p - 1);
            }
        }
        modifiedPositions = shifted;
        // Example: row 5 in edit mode and row 3 removed leaves row 4 in edit mode.
        if (selectedPosition > position) {
            selectedPosition--;
        }
    }

    private CardItem buildRemovedDialog() {
        CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
        return builder.setTitle(getString(R.string.title_confirmation))
                .setSubtitle(getString(R.string.confirmation_removed_device_message))
                .setDetail(getString(R.string.ok))
                .setCard(this::checkEmptyList)
                .build();
    }

    /**
     * Runs when the user dismisses the removal confirmation; the header stays in items, so
     * emptiness is judged on devices.
     */
    private void checkEmptyList() {
        if (devices.isEmpty()) {
            view.showEmptyView();
        }
    }

    /**
     * Example: list position 1 takes the vendor id of devices[0].
     */
    private UnAssociateDeviceRequest buildUnassociateRequest(int position) {
        int deviceIndex = toDeviceIndex(position);
        UnAssociateDeviceRequest.Builder builder = new UnAssociateDeviceRequest.Builder();
        return builder.cardId(cardId)
                .vendorId(devices.get(deviceIndex).getDeviceVendorId())
                .build();
    }

    // The first list item is the header, so device indexes are shifted by one.
    private int toDeviceIndex(int position) {
        // The header at position 0 maps to -1, so callers must pass device rows only.
        return position - 1;
    }

    private void unassociateDevice(int position) {
        // When the connectivity check fails, nothing is sent and no observer is created.
        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        UnAssociateDeviceRequest request = buildUnassociateRequest(position);
        getWelrovexApiHelper().unAssociateDevice2(request, createRemoveObserver(position));
    }

    private DisposableObserver<String> createNickNameObserver() {
        DisposableObserver<String> observer = new DisposableObserver<String>() {
            @Override
            public void onComplete() {
                DebugLogger.logDebug(TAG, "onComplete ");
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Error on change observer " + e);
            }

            @Override
            public void onNext(String nickName) {
                // The empty text has already passed through onNickNameChanged, so the row can
                // still be in modifiedPositions while the button is hidden.
                if (TextUtils.isEmpty(nickName)) {
                    view.showAddButton(false);
                } else {
                    notifyModifiedState();
                }
            }
        };

        disposables.add(observer);
        return observer;
    }

    private DeviceListItemModel getDeviceItem(int position) {
        // The cast holds only for device rows; position 0 is a DeviceItemHeader and would throw
        // ClassCastException.
        return (DeviceListItemModel) items.get(position);
    }

    private void setItemEditable(int position, boolean isNickNameEditable) {
        getDeviceItem(position).setNickNameEditable(isNickNameEditable);
    }

    @Override
    public void loadState(Bundle savedInstanceState) {
        // In the code here this bundle is the only source of devices; a null bundle or an empty
        // list leaves items unbuilt and nickname typing unobserved.
        if (savedInstanceState == null) {
            return;
        }

        deviceInfoResponse = savedInstanceState.getParcelable("deviceInformationResponse");
        devices = savedInstanceState.getParcelableArrayList("device_information_obj");
        if (CommonUtils.isListEmpty(devices)) {
            DebugLogger.logInfo(TAG, "This should not be the case ");
            return;
        }

        fetchDevices();
    }

    private void fetchDevices() {
        Completable.fromAction(this::loadDevices)
                .compose(SchedulerTransformers.completableSchedulers())
                .subscribeWith(createLoadObserver());
    }

    private DisposableCompletableObserver createLoadObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // Nickname observation starts only here, after items exist, so edits never index
                // an unbuilt list.
                if (view.isViewAttached()) {
                    view.showAccounts(items);
                    observeNickNameChanges();
                }
            }

            @Override
            public void onError(Throwable e) {
                DebugLogger.logInfo(TAG, "Error " + e);
            }
        };

        disposables.add(observer);
        return observer;

    }

    private void loadDevices() {
        // doOnSubscribe adds the header before the first device, so 3 devices give [header, d0,
        // d1, d2] and device i sits at position i + 1, matching toDeviceIndex; fromIterable emits
        // synchronously, so the disposable is released once iteration ends.
        Observable.fromIterable(devices)
                .doOnSubscribe(this::addHeader)
                .forEach(this::addDeviceItem)
                .dispose();
    }

    private void addDeviceItem(Device deviceModel) throws Exception {
        DeviceListItemModel listItem = createDeviceItem(deviceModel);
        items.add(listItem);
    }

    private void addHeader(io.reactivex.disposables.Disposable disposable) throws Exception {
        DeviceItemHeader header = new DeviceItemHeader();
        items.add(header);
    }

    private DeviceListItemModel createDeviceItem(Device deviceModel) {

        DeviceListItemModel item = new DeviceListItemModel();
        // A null device still gets a blank row, so rows stay aligned with devices.
        if (deviceModel == null) {
            return item;
        }

        item.setDeviceName(AmountFormatter.formatDeviceName(getApplication(), deviceModel.getDeviceOs()));
        item.setDeviceNickName(deviceModel.getDeviceAlias());
        // Long.parseLong throws on null or non-numeric text; that error reaches
        // createLoadObserver's onError, which only logs, so the list is never shown.
        String addedDate = DateUtil.formatDateByStyle(Long.parseLong(deviceModel.getCreatedDate()),
                DateFormat.SHORT);
        item.setAddedDate(AmountFormatter.formatParenPair(getString(R.string.added),
                addedDate));
        return item;
    }


    @Override
    public void onRefresh2() {

        // Completing the subject ends the debounce pipeline; after dispose, any observer later
        // added to the composite is disposed at once.
        nickNameSubject.onComplete();
        disposables.dispose();
    }

    @Override
    public void showMessage(String s, int position) {
        // The position argument is not used; the text applies to selectedPosition in
        // onNickNameChanged.
        nickNameSubject.onNext(s);
    }

    @Override
    public void showCount(int position) {
        // Example: row 2 in edit mode and row 4 tapped makes row 2 read-only and row 4 editable,
        // and both are redrawn; tapping the row already in edit mode does nothing.
        if (selectedPosition != position && selectedPosition < items.size()) {
            if (selectedPosition != -1) {
                setItemEditable(selectedPosition, false);
                view.showPosition(selectedPosition);
            }

            selectedPosition = position;
            setItemEditable(position, true);
            view.showPosition(position);
        }
    }

    @Override
    public void showResult(int resultCode, int position, String value) {
        // Only result code 6 with non-empty text commits the nickname and leaves edit mode;
        // modifiedPositions is left as is.
        if (resultCode == 6 && !TextUtils.isEmpty(value)) {
            updateNickName(position, value);
            view.showPosition(position);
            view.showAddButton(true);
        }
    }

    private void updateNickName(int position, String value) {
        DeviceListItemModel deviceItem = getDeviceItem(position);
        deviceItem.setDeviceNickName(value);
        deviceItem.setNickNameEditable(false);
        selectedPosition = -1;
    }

    @Override
    public void showEmpty() {

        if (!checkInternetAndStartProgress(view)) {
            return;
        }

        // Each modified position is mapped to its Device with the alias overwritten, so devices
        // hold the new aliases before the server answers; an empty set still yields a request with
        // an empty device list.
        Observable.fromIterable(modifiedPositions)
                .map(this::buildDeviceWithNickName)
                .toList()
                .map(this::buildModificationRequest)
                .doOnEvent(this::retryModification)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDisposable5)
                .subscribe();

    }

    private void addDisposable5(io.reactivex.disposables.Disposable disposable) throws Exception {
        disposables.add(disposable);
    }

    private void retryModification(PostDeviceModificationRequest request, Throwable throwable) throws Exception {
        // The throwable is not read; the request is posted with a new modify observer.
        getWelrovexApiHelper().postDeviceModifications2(request, createModifyObserver());
    }

    private PostDeviceModificationRequest buildModificationRequest(List<Device> items) throws Exception {
        DebugLogger.logDebug(TAG, "Device List size " + items.size());
        return buildPostRequest(items);
    }

    private Device buildDeviceWithNickName(Integer position) throws Exception {
        // Example: position 2 with item nickname "Car" sets devices[1] alias to "Car".
        String deviceNickName = getDeviceItem(position).getDeviceNickName();
        int i = toDeviceIndex(position);

        Device d = devices.get(i);
        d.setDeviceAlias(deviceNickName);
        return d;
    }

    private DisposableSingleObserver<ResultResponse> createModifyObserver() {

        DisposableSingleObserver<ResultResponse> observer = new DisposableSingleObserver<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse resultResponse) {
                DebugLogger.logDebug(TAG, "Devices " + resultResponse);
                if (!view.isViewAttached()) {
                    return;
                }

                // The button is disabled and nicknames are committed before the dialog is built;
                // on error only the progress bar is hidden, so modifiedPositions keeps its rows.
                view.hideProgressBar();
                view.showAddButton(false);
                saveModifiedNickNames();
                view.showCardItem(buildUpdateDialog(resultResponse));
            }

            @Override
            public void onError(Throwable e) {
                if (!view.isViewAttached()) {
                    return;
                }

                view.hideProgressBar();
            }
        };

        disposables.add(observer);
        return observer;
    }

    private CardItem buildUpdateDialog(ResultResponse result) {
        String subtitle = result.isResult()
                ? getString(R.string.confirmation_device_updated_message)
                : getString(R.string.security_question_update_failure_message);

        CardItem.CardItemBuilder builder = new CardItem.CardItemBuilder();
        return builder.setTitle(getString(R.string.confirmation_device_updated_title))
                .setSubtitle(subtitle)
                .setDetail(getString(R.string.ok))
                .setCard(() -> onUpdateDialogOk(result))
                .build();
    }

    /**
     * After a failed update, OK switches to the empty view.
     */
    private void onUpdateDialogOk(ResultResponse result) {
        if (!result.isResult()) {
            view.showEmptyView();
        }
    }

    private PostDeviceModificationRequest buildPostRequest(List<Device> items) {
        PostDeviceModificationRequest.Builder builder = new PostDeviceModificationRequest.Builder();
        // Vendor id is taken from the restored response; without one, null is sent.
        return builder.customerId((Apptimize.getPilotTargetingId()))
                .devices(items)
                .vendorId(deviceInfoResponse == null? null : deviceInfoResponse.getDeviceVendorId())
                .build();
    }

    private void saveModifiedNickNames() {
        // Iterates over a copy because clear() below runs while the copy is still being walked on
        // the io scheduler; without the copy, that pass would see an emptied set.
        Observable.fromIterable(new ArrayList<>(modifiedPositions))
                .doOnNext(this::revertNickName)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDisposableIfActive)
                .subscribe();
        modifiedPositions.clear();
    }

    private void addDisposableIfActive(io.reactivex.disposables.Disposable disposable) throws Exception {
        // Adding to a disposed CompositeDisposable would dispose the new subscription at once, so
        // it is added only while the composite is active.
        if (!disposables.isDisposed()) {
            disposables.add(disposable);
        }
    }


    private void revertNickName(Integer position) throws Exception {
        DeviceListItemModel item = getDeviceItem(position);
        int deviceIndex = toDeviceIndex(position);
        Device device = devices.get(deviceIndex);
        // Copies the item nickname into the device alias, so later edits compare against the saved
        // value in onNickNameChanged.
        device.setDeviceAlias(item.getDeviceNickName());
    }

    private void notifyModifiedState() {
        DebugLogger.logDebug(TAG, "ModifiedDeviceItemPositions " + modifiedPositions);
        // The button is enabled when at least one row differs from its stored alias.
        view.showAddButton(!modifiedPositions.isEmpty());
    }


    private void onNickNameChanged(String nickName) throws Exception {
        DebugLogger.logInfo(TAG, "on device name changed " + nickName);
        // Writes to selectedPosition, which isNickNameEditing has checked is not -1.
        getDeviceItem(selectedPosition).setDeviceNickName(nickName);
        int deviceIndex = toDeviceIndex(selectedPosition);
        String deviceAlias = devices.get(deviceIndex).getDeviceAlias();
        // Example: alias "Phone" and text "Phone 2" adds the row; typing "Phone" again removes it,
        // and the set ignores duplicates.
        if (!nickName.equals(deviceAlias)) {
            modifiedPositions.add(selectedPosition);
        } else {
            modifiedPositions.remove(selectedPosition);
        }
    }

    @Override
    public void showStatus(int config) {
        // The int argument is the list position of the row to remove.
        ConfirmDialog confirmDialog = buildRemoveDialog(config);
        view.showDialog(confirmDialog);
    }

    private ConfirmDialog buildRemoveDialog(int position) {
        ConfirmDialog.ConfirmDialogBuilder dialogBuilder = new ConfirmDialog.ConfirmDialogBuilder();
        dialogBuilder.setNegativeText(getString(R.string.no))
                .setPositiveText(getString(R.string.yes))
                .setTitle(getString(R.string.title_confirmation))
                .setMessage(getString(R.string.confirmation_remove_device_desc))
                .setListener(createDialogCallback(position));

        return dialogBuilder.build();
    }

    private DialogUtil.OnDialogActionListener createDialogCallback(final int position) {
        return new DialogUtil.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                // The position is fixed when the dialog is built; cancel leaves all state
                // unchanged.
                unassociateDevice(position);
            }

            @Override
            public void onCancel() {

            }
        };
    }
}
