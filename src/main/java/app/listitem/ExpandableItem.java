/*
 * Abstract list row holding the display state that expandable rows share: nesting level, top and
 * bottom padding, the checkable, expanded and selected flags, and the icon and arrow values a row
 * view reads. It only stores values, and the subclasses here each supply getItemType.
 */
package app.listitem;

import common.result.ListItem;

public abstract class ExpandableItem extends ListItem {
    private boolean checkable;
    private int level;
    private boolean expanded;
    /**
     * Padding values are plain ints with no unit conversion here, so they must be stored in
     * whatever unit the binder applies.
     */
    private int paddingTop;
    private int paddingBottom;
    /**
     * selected and selectionIcon are independent, and setting one does not update the other.
     */
    private boolean selected;
    private int selectionIcon;
    private int arrowVisibility;
    private int arrowIcon;

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getLevel() {
        return level;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setPaddingTop(int value) {
        paddingTop = value;
    }

    public void setLevel(int value) {
        level = value;
    }

    public void setPaddingBottom(int value) {
        paddingBottom = value;
    }

    public void setCheckable(boolean value) {
        checkable = value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean value) {
        expanded = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    /**
     * Drawable shown in the row's check box.
     */
    public int getSelectionIcon() {
        return selectionIcon;
    }

    public void setSelectionIcon(int value) {
        selectionIcon = value;
    }

    /**
     * View visibility constant of the row's expand arrow.
     */
    public int getArrowVisibility() {
        return arrowVisibility;
    }

    public void setArrowVisibility(int value) {
        arrowVisibility = value;
    }

    /**
     * Drawable of the row's expand arrow.
     */
    public int getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowIcon(int value) {
        arrowIcon = value;
    }
}
