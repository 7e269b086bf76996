package app.bank.item;

import common.result.ListItem;

/**
 * Section title row of the bank account list (primary or secondary accounts).
 */
public class HeaderItem extends ListItem {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Header rows are view type 0 in the account list adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
