package app.sort;

import java.util.Comparator;

/**
 * The comparison behind NaturalOrdering: the values' own compareTo, through the JDK's natural
 * order comparator, so a null value throws NullPointerException.
 */
final class OrderingSupport {

    private OrderingSupport() {
    }

    @SuppressWarnings("unchecked")
    static int compare(Comparable left, Comparable right) {
        return naturalOrder().compare(left, right);
    }

    static Comparator naturalOrder() {
        return Comparator.naturalOrder();
    }
}
