package app.settings.contract;

import com.raldevan.mobile.phase2.base.BaseView;

import java.util.List;

import widget.PasscodeState;

/**
 * Screen where a new payment due date is picked and submitted.
 */
public interface PaymentDueDateUpdateView extends BaseView {

    void onDueDateUpdated();

    void onDateSelected(int selectedDate);

    void setDateList(List<Integer> dateList);

    void setDateItems(List<PasscodeState> dateList);
}
