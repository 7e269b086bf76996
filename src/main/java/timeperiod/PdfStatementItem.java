package timeperiod;

import common.result.ListItem;

/**
 * The "view PDF statement" button row (row type 9) of a statement's transaction list.
 */
public class PdfStatementItem extends ListItem {
    @Override
    public int getItemType() {
        return 9;
    }
}
