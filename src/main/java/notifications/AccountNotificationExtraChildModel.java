package notifications;

/**
 * Model class to hold Notification list item
 */
public class AccountNotificationExtraChildModel extends AccountNotificationParentModel {

    public AccountNotificationExtraChildModel() {
    }

    @Override
    public int getItemType() {
        // Item type 4, giving extra child rows a view type separate from child rows (3).
        return 4;
    }
}
