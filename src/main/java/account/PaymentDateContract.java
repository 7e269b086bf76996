package account;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

import java.util.Calendar;

/**
 * Presenter for picking a payment date; updateDate reports success together with the chosen
 * Calendar.
 */
public interface PaymentDateContract extends VoidCallback {
    void restoreState(Bundle savedInstanceState);

    Intent getIntent();

    void updateDate(boolean success, Calendar calendar);
}
