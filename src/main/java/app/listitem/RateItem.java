/*
 * Expandable row for a coded rate, with an amount kept as text, a numeric rate, and negative and
 * enabled flags, reporting view type 305; FeeItem reuses it with another type.
 */
package app.listitem;

public class RateItem extends ExpandableItem {
    /**
     * Kept as a string apart from rate, and nothing here keeps the two consistent.
     */
    private String amount;

    private String code;
    private boolean enabled;
    /**
     * Only a flag; setting it does not change the sign of amount or rate.
     */
    private boolean negative;
    private double rate;

    @Override
    public int getItemType() {
        return 305;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public double getRate() {
        return rate;
    }

    public boolean isNegative() {
        return negative;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAmount(String value) {
        amount = value;
    }

    public void setCode(String value) {
        code = value;
    }

    public void setRate(double value) {
        rate = value;
    }

    public void setNegative(boolean value) {
        negative = value;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }
}
