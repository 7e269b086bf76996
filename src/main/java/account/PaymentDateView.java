package account;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.raldevan.mobile.phase2.base.BaseView;

import java.util.Calendar;

/**
 * View contract for choosing a payment date.
 */
public interface PaymentDateView extends BaseView {
    void showTitle(int stringId);

    void setIconRes(int drawableRes);

    void setBackground(Drawable background);

    void setTextRes(int textRes);

    void showHint(int hintRes);

    void showDate(String title);

    void showCalendar();

    void hideCalendar();

    /**
     * The picker is bounded by max and min and labelled with the given title.
     */
    void showDatePicker(Calendar max, Calendar min, String paymentScheduleTitle);

    void showMessage(String messageId);

    void navigateTo(Intent intent);
}
