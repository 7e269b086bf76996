package notifications;

import common.result.ListItem;

/**
 * Model class to hold Notification switch item
 */
public class AccountNotificationSwitchModel extends ListItem {

    private boolean checked;

    /**
     * AccountNotificationSwitchModel default constructor
     */
    public AccountNotificationSwitchModel() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        // Switch item type 1; checked starts false until setChecked is called.
        return 1;
    }
}
