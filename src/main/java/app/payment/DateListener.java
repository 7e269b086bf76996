/*
 * Callback that reports a changed Calendar value together with a focus flag.
 */
package app.payment;

import java.util.Calendar;

public interface DateListener {

  void onDateChanged(boolean hasFocus, Calendar calendar);
}
