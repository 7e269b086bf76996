/*
 * Holds one style resource id as a constant, and the value only has meaning within this app's
 * resource table.
 */
package styleids;

public final class StyleIdHolder
{
    public static final int styleId = 2131951618;
}
