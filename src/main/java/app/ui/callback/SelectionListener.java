/*
 * Callback that receives one selected value as a String.
 */
package app.ui.callback;

public interface SelectionListener {
    void onSelected(String value);
}
