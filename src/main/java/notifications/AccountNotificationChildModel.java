package notifications;

/**
 * Model class to hold Notification list item
 */
public class AccountNotificationChildModel extends AccountNotificationParentModel {

    public AccountNotificationChildModel() {
    }

    @Override
    public int getItemType() {
        // Item type 3; extra child rows use 4 although both share AccountNotificationParentModel
        // fields.
        return 3;
    }
}
