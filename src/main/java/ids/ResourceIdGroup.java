/*
 * Groups three resource id constants, whose values only have meaning within this app's resource
 * table.
 */
package ids;

public final class ResourceIdGroup
{
    public static final int firstId = 2131362506;

    public static final int secondid = 2131363561;

    public static final int thirdId = 2131364692;
}
