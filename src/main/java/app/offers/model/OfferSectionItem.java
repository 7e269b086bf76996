/*
 * List row holding a header and a description, with a view type fixed at construction. getItemType
 * returns that type so an adapter such as OffersAdapter can choose the layout.
 */
package app.offers.model;

import common.result.ListItem;

public class OfferSectionItem extends ListItem {

    private String header;
    private String description;
    private int itemType;

    public OfferSectionItem(int itemType) {
        this.itemType = itemType;
    }

    public String getDescription() {
        return description;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
