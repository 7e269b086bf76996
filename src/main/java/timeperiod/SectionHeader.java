/*
 * Describes one immutable section title row. The row can only be made through its Builder, which
 * collects the title and paddings and copies them into final fields at build time.
 */
package timeperiod;

import common.result.ListItem;

/**
 * A section title row ("Pending activity", "Posted activity"; row type 3) with its top and bottom
 * padding. Built with {@link Builder}; the paddings are also called top/bottom space.
 */
public class SectionHeader extends ListItem {
    private final String title;
    private final int topPadding;
    private final int bottomPadding;

    /**
     * Private, so the builder is the only way to create an instance.
     */
    private SectionHeader(Builder builder) {
        this.title = builder.title;
        this.topPadding = builder.topPadding;
        this.bottomPadding = builder.bottomPadding;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    public String getTitle() { return title; }

    public int getTopPadding() { return topPadding; }

    public int getBottomPadding() { return bottomPadding; }

    public static class Builder {
        private String title;
        /**
         * Unset paddings stay 0, and an unset title stays null.
         */
        private int topPadding;
        private int bottomPadding;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTopPadding(int topPadding) {
            this.topPadding = topPadding;
            return this;
        }

        public Builder setBottomPadding(int bottomPadding) {
            this.bottomPadding = bottomPadding;
            return this;
        }

        /**
         * Writes the same field as setTopPadding, so the last call wins. For example,
         * setTopPadding(8).setTopSpace(16) gives 16.
         */
        public Builder setTopSpace(int topSpace) {
            return setTopPadding(topSpace);
        }

        public Builder setBottomSpace(int bottomSpace) {
            return setBottomPadding(bottomSpace);
        }

        /**
         * Each build copies the current values, so the builder can be changed and reused without
         * altering headers already built.
         */
        public SectionHeader build() {
            return new SectionHeader(this);
        }
    }
}
