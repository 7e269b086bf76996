package timeperiod;

import common.result.ListItem;

/**
 * A plain text header row of a statement (row type 10); read as getHeader or getHeaderText.
 */
public class StatementHeaderItem extends ListItem {
    private String header;

    public StatementHeaderItem() {
    }

    public StatementHeaderItem(String header) {
        this.header = header;
    }

    @Override
    public int getItemType() {
        return 10;
    }

    public String getHeader() { return header; }

    public void setHeader(String header) { this.header = header; }

    public String getHeaderText() { return header; }
}
