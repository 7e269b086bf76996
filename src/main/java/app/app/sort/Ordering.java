package app.sort;

import java.util.Comparator;

/**
 * Base of the app's orderings: a comparator over Comparable values in their natural order.
 */
public abstract class Ordering implements Comparator<Comparable> {

    @Override
    public int compare(Comparable left, Comparable right) {
        return OrderingSupport.compare(left, right);
    }
}
