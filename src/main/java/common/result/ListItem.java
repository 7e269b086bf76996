package common.result;

/**
 * This is the base Data structure item for holding information
 */

public abstract class ListItem {

    /**
     * Base for every row in a mixed list. Each subclass returns the value that identifies its own
     * row kind.
     */
    public abstract int getItemType();

}
