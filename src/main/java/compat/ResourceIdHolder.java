/*
 * Holds one resource id as a compile-time constant, and the value only has meaning within this
 * app's resource table.
 */
package compat;

public final class ResourceIdHolder
{
    public static final int resourceId = 2131230841;
}
