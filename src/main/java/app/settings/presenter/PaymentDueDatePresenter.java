/*
 * Builds the selectable day list for changing a payment due date and submits the change.
 * generateDateOptions creates one PasscodeState per day, marking the current date and the days the
 * server allows, and hands the list to the view; updateSelection and restoreDateList handle later
 * choices and restored state. updatePaymentDueDate sends the request, whose observer hides
 * progress and reports success or the error. Observers share a CompositeDisposable disposed by
 * onRefresh2.
 */
package app.settings.presenter;

import android.app.Application;
import android.os.Bundle;

import app.settings.contract.PaymentDueDateUpdateView;

import com.raldevan.mobile.api.models.cards.Payment;
import com.raldevan.mobile.api.models.phase2.settings.request.UpdatePaymentDueDateRequest;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.base.VoidCallback;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;

import app.api.ApiServiceProvider;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import widget.PasscodeState;

public class PaymentDueDatePresenter extends ParentPresenter implements VoidCallback {

    private PaymentDueDateUpdateView view;
    private CompositeDisposable disposables;
    /**
     * Cleared and refilled on each generateDateOptions call.
     */
    private List<PasscodeState> selectableDates;

    public PaymentDueDatePresenter(Application application, PaymentDueDateUpdateView view) {
        super(application);
        selectableDates = new ArrayList<>();
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    private DisposableCompletableObserver createUpdateObserver() {
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {

            @Override
            public void onComplete() {
                view.hideProgressBar();
                view.onDueDateUpdated();
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgressBar();
                handleError(view, e);
            }
        };
        disposables.add(observer);
        return observer;
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    /**
     * Only the length of datesIds is used: days 1 through that length get one item each. Nothing
     * happens if availabledates is null or empty or datesIds is empty. Example: 31 ids, available
     * [5, 20] and selected "20" give 31 items, with 5 and 20 enabled and 20 also locked and
     * visible.
     */
    public void generateDateOptions(int[] datesIds, List<Integer> availabledates, String selectedDate) {
        if (availabledates != null &&
                !availabledates.isEmpty() && datesIds.length > 0) {
            selectableDates.clear();
            for (int currentDate = 1; currentDate <= datesIds.length; currentDate++) {
                addDateOption(currentDate, selectedDate, availabledates);
            }
            if (view != null && view.isViewAttached()) {
                view.setDateItems(selectableDates);
            }
        }
    }

    private void addDateOption(int currentDate, String selectedDate, List<Integer> availableDates) {
        PasscodeState passcodeState = new PasscodeState();
        // The selected date is compared as text, so "7" matches day 7 but "07" matches no day.
        if (String.valueOf(currentDate).equalsIgnoreCase(selectedDate)) {
            passcodeState.setLocked(true);
            passcodeState.setVisible(true);
        } else {
            passcodeState.setLocked(false);
            passcodeState.setVisible(false);
        }
        // Stores the day number as the length and enables the item if the day appears in
        // availableDates, stopping at the first match; otherwise it ends disabled.
        for (int i = 0; i < availableDates.size(); i++) {
            passcodeState.setLength(currentDate);
            if (currentDate == availableDates.get(i)) {
                passcodeState.setEnabled(true);
                break;
            } else {
                passcodeState.setEnabled(false);
            }
        }
        // An item equal, by PasscodeState's equals, to one already in the list is not added again.
        if (!selectableDates.contains(passcodeState)) {
            selectableDates.add(passcodeState);
        }
    }

    public void updateSelection(List<PasscodeState> selectedDates, int selectedDate) {
        // Hides every item's marker, then reports the chosen day number to the view; an empty list
        // or a detached view does nothing.
        if (view != null && view.isViewAttached() && !selectedDates.isEmpty()) {
            for (PasscodeState d : selectedDates) {
                d.setVisible(false);
            }
            view.onDateSelected(selectedDate);
        }
    }

    public void restoreDateList(Bundle savedInstanceState) {
        if (view != null && view.isViewAttached() && savedInstanceState != null &&
                savedInstanceState.containsKey("bundle_args_date_list")) {
            view.setDateList(savedInstanceState.getIntegerArrayList("bundle_args_date_list"));
        }
    }

    public long getCurrentDueDate() {
        Payment payment = CardUtils.getSelectedCard().getPayment();
        // Reads the selected card on each call and returns 0 when it has no payment record.
        return payment != null ? payment.getDueDate() : 0L;
    }

    public void updatePaymentDueDate(Application application, UpdatePaymentDueDateRequest updateRequest) {
        // When offline, only the no-internet error is shown and no request is made.
        if (AppUtils.isNetworkAvailable(application)) {
            ApiServiceProvider.getInstance(application).getAugeoHelper().updatePaymentDueDate(updateRequest, createUpdateObserver());
        } else {
            view.showNoInternetError();
        }
    }
}
