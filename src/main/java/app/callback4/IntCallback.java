/*
 * Callback reporting an int index when it is selected or dismissed.
 */
package app.callback4;

public interface IntCallback {

    void onSelected(int index);

    void onDismissed(int index);
}
