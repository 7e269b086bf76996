package timeperiod;

import android.view.Gravity;

import common.result.ListItem;

/**
 * A date sub-header (row type 4) over the transactions of one day. text is the formatted date;
 * title is the date of the group before it (empty for the first), which the sticky header shows
 * when scrolling back up.
 */
public class DateHeader extends ListItem {
    private final String text;
    private final String title;
    private final int gravity;

    private DateHeader(Builder builder) {
        this.text = builder.date;
        this.title = builder.previousDate;
        this.gravity = builder.gravity;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    public String getText() { return text; }

    public String getTitle() { return title; }

    public int getGravity() { return gravity; }

    public static class Builder {
        private String date;
        private String previousDate;
        private int gravity = Gravity.START;

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setPreviousDate(String previousDate) {
            this.previousDate = previousDate;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DateHeader build() {
            return new DateHeader(this);
        }
    }
}
