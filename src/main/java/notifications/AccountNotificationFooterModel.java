package notifications;

import common.result.ListItem;

/**
 * Model class for the notification list footer item
 */
public class AccountNotificationFooterModel extends ListItem {

    public AccountNotificationFooterModel() {
    }

    @Override
    public int getItemType() {
        // Footer item type; switch, header, child and extra child use 1, 2, 3 and 4.
        return 5;
    }
}
