/*
 * An expandable row carrying one label string and reporting view type 300.
 */
package app.listitem;

public class LabelItem extends ExpandableItem {
    private String label;

    @Override
    public int getItemType() {
        return 300;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        label = value;
    }
}
