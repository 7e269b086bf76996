/*
 * Plain list row, view type 308, carrying caption and detail text plus width, height, elevation,
 * spacing and a hint.
 */
package app.listitem;

import common.result.ListItem;

public class SummaryItem extends ListItem {
    private String caption;
    private int elevation;
    /**
     * Sizes are raw ints with no unit or range set here, and zero or negative values are accepted
     * as they are.
     */
    private int height;
    private String hint;
    private int spacing;
    private String detail;
    private int width;

    @Override
    public int getItemType() {
        return 308;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDetail() {
        return detail;
    }

    public String getCaption() {
        return caption;
    }

    public void setWidth(int value) {
        width = value;
    }

    public void setHeight(int value) {
        height = value;
    }

    public void setElevation(int value) {
        elevation = value;
    }

    public void setHint(String value) {
        hint = value;
    }

    public void setSpacing(int value) {
        spacing = value;
    }

    public void setDetail(String value) {
        detail = value;
    }

    public void setCaption(String value) {
        caption = value;
    }
}
