package listener;

/**
 * Actions on one row of the remembered-device list, each with the row's adapter position.
 */
public interface DeviceItemListener {
    void onDeleteDevice(int position);

    void onEditDevice(int position);

    void onNickNameChanged(String value, int position);

    void onNickNameEdited(int actionId, int position, String value);
}
