/*
 * An expandable row with a subtitle that has a getter only, reporting view type 301.
 */
package app.listitem;

public class SubtitleItem extends ExpandableItem {
    private String subtitle;

    @Override
    public int getItemType() {
        return 301;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
