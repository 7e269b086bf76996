/*
 * Plain list row, view type 304, with title and subtitle text plus colour and icon resource ids.
 */
package app.listitem;

import common.result.ListItem;

public class TitleItem extends ListItem {
    /**
     * Holds a resource id, not a colour value, and it is 0 when never set.
     */
    private int colorRes;
    private int iconRes;
    private String subtitle;
    private String title;

    @Override
    public int getItemType() {
        return 304;
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setColorRes(int value) {
        colorRes = value;
    }

    public void setIconRes(int value) {
        iconRes = value;
    }

    public void setSubtitle(String value) {
        subtitle = value;
    }

    public void setTitle(String value) {
        title = value;
    }
}
