/*
 * Holds one selectable category row for a list: an icon, a name, a selection flag, and a fixed
 * item type that adapters use to pick its view holder.
 */
package model;

import common.result.ListItem;

public class CategoryModel extends ListItem {
    private int icon;
    private String messageCode;
    private String messageName;
    private boolean selected;
    private int iconColor;

    public CategoryModel() {
    }

    public String getMessageName() {
        return messageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The value is the same for every instance, so all category rows share one view type.
     */
    @Override
    public int getItemType() {
        return 10;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Prints every field, including messageCode and iconColor, which have no accessors here.
     */
    @Override
    public String toString() {
        return "CategoryModel{" +
                "icon=" + icon +
                ", messageCode='" + messageCode + '\'' +
                ", messageName='" + messageName + '\'' +
                ", isSelected=" + selected +
                ", iconColor=" + iconColor +
                '}';
    }
}
