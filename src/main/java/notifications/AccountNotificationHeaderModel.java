/*
 * List header row for account notifications, holding the title, id, expanded flag and child count
 * that the list uses to show a group. Its item type 2 keeps it apart from the switch (1), child
 * (3), extra child (4) and footer (5) rows.
 */
package notifications;

import common.result.ListItem;

/**
 * Model class to hold Notification header item
 */
public class AccountNotificationHeaderModel extends ListItem {

    private String title;
    private int notificationId;
    private boolean expanded;
    private int childCount;

    /**
     * AccountNotificationHeaderModel default constructor
     */
    public AccountNotificationHeaderModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    @Override
    public int getItemType() {
        // Constant row type for this header.
        return 2;
    }

    @Override
    public String toString() {
        // The leading newline puts each header on its own line when a list of them is printed;
        // childCount is left out.
        return "\n" + "AccountNotificationHeaderModel{" +
                "title='" + title + '\'' +
                ", id=" + notificationId +
                ", expanded=" + expanded +
                '}';
    }
}
