package account;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.raldevan.mobile.phase2.base.BaseView;

import java.util.Calendar;

/**
 * The select-payment-date screen as its presenter drives it.
 */
public interface PaymentDateView extends BaseView {

    /** Background of the due-state tile. */
    void setBackgroundDrawable(Drawable drawable);

    /** The minimum-payment due message. */
    void setTitleText(String title);

    /** Icon of the due-state tile. */
    void setDueStateImage(int image);

    /** Colour of the due-date header text. */
    void setHeaderTextColor(int headerTxtCol);

    /** Visibility of the due-state tile (hidden for a zero minimum payment). */
    void setContainerVisibility(int state);

    void setButtonBackgroundColor(int buttonBtnCol);

    /** Hands the max payment date back to the target fragment without closing the screen. */
    void deliverResult(Intent intent);

    /** The due day of month. */
    void setSelectedDateText(String selectedDateText);

    void enableNextButton();

    /** Shows the calendar between the two dates; the text is passed on to the calendar. */
    void showCalendar(Calendar startDate, Calendar endDate, String selectedDate);

    /** Leaves the flow back to the pay-bill home screen (an expired session). */
    void openPayBill();
}
