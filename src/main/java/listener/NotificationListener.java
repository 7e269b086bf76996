package listener;

import android.text.Editable;

/**
 * Row events of the account notification settings list; every index is the row's adapter
 * position.
 */
public interface NotificationListener {
    void onHeaderClicked(int index);

    void onTextToggled(int index);

    void onEmailToggled(int index);

    void onPushToggled(int index);

    void onAmountChanged(int index, Editable editable);

    /**
     * frequency is the id of the daily or weekly button that changed.
     */
    void onFrequencySelected(boolean checked, int frequency, int index);

    /**
     * A frequency was picked on a row that has no channel turned on.
     */
    void onPostedActivityClicked(int index);
}
