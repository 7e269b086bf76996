package app.bank.item;

import common.result.ListItem;

/**
 * The single row shown when the customer has no bank accounts.
 */
public class EmptyItem extends ListItem {

    /**
     * Any type other than the header (0) and account (1) rows shows the no-account row.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
