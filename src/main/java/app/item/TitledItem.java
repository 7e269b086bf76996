/*
 * Plain list item holding a title and subtitle, with a view type that getItemType reports; the
 * type stays 0 until setType changes it.
 */
package app.item;

import common.result.ListItem;

public class TitledItem extends ListItem {
    private String title;
    private String subtitle;
    private int type= 0;

    public String getSubtitle() {
        return subtitle;
    }
    public void setType(int type){
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
