package timeperiod;

import common.result.ListItem;

/**
 * The PDF statement row of the phase2 statement list (row type 9, same row as PdfStatementItem).
 */
public class PdfImageItem extends ListItem {
    @Override
    public int getItemType() {
        return 9;
    }
}
