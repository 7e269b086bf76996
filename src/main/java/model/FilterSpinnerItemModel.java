/*
 * Mutable holder for one filter spinner entry, with text and an int right drawable. These stay
 * null and 0 until the setters run.
 */
package model;

public class FilterSpinnerItemModel {
    private String text;
    private int rightDrawable;

    public int getRightDrawable() {
        return rightDrawable;
    }

    public String getText() {
        return text;
    }

    public void setRightDrawable(final int rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * For example, text "All" with rightDrawable 0 prints FilterSpinnerItemModel{text='All',
     * rightDrawable=0}.
     */
    @Override
    public String toString() {
        return "FilterSpinnerItemModel{" +
                "text='" + text + '\'' +
                ", rightDrawable=" + rightDrawable +
                '}';
    }
}
