/*
 * Exposes natural-order comparison and a comparator as static calls, each delegated to
 * OrderingSupport.
 */
package app.sort;

import java.util.Comparator;

public final class NaturalOrdering extends Ordering {
    /**
     * Both arguments go to OrderingSupport.compare as raw Comparables, without checks here.
     */
    public static int compareNatural(Comparable left, Comparable right) {
        return OrderingSupport.compare(left, right);
    }

    public static Comparator naturalOrder() {
        return OrderingSupport.naturalOrder();
    }
}
