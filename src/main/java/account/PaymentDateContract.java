package account;

import android.content.Intent;
import android.os.Bundle;


import java.util.Calendar;

/**
 * Presenter for picking a payment date; onScheduleDateSelected reports whether the due date was
 * picked, together with the chosen Calendar.
 */
public interface PaymentDateContract {
    void restoreState(Bundle savedInstanceState);

    Intent getIntent();

    void onScheduleDateSelected(boolean isDueDateSelected, Calendar scheduledDate);
}
