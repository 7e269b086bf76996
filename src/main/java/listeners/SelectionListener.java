package listeners;

import java.util.Date;

/**
 * Told which day of the payment calendar was tapped.
 */
public interface SelectionListener {

    void onDateSelected(Date date);
}
