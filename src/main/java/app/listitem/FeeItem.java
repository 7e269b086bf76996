/*
 * A RateItem whose only difference is reporting view type 307 instead of 305.
 */
package app.listitem;

public class FeeItem extends RateItem {
    @Override
    public int getItemType() {
        return 307;
    }
}
