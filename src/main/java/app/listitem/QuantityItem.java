/*
 * Plain list row, not an ExpandableItem, holding a code, label, quantity, sort order and checked
 * flag, and reporting view type 303.
 */
package app.listitem;

import common.result.ListItem;

public class QuantityItem extends ListItem {
    private String code;
    private boolean checked;
    private String label;
    private int quantity;
    /**
     * Stored only; nothing here sorts by this value or checks quantity for zero or negative
     * values.
     */
    private int sortOrder;

    @Override
    public int getItemType() {
        return 303;
    }

    public String getCode() {
        return code;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getLabel() {
        return label;
    }

    public void setChecked(boolean value) {
        checked = value;
    }

    public void setQuantity(int value) {
        quantity = value;
    }

    public void setCode(String value) {
        code = value;
    }

    public void setSortOrder(int value) {
        sortOrder = value;
    }

    public void setLabel(String value) {
        label = value;
    }
}
