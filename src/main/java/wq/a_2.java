package wq;

import javax.inject.Provider;

/**
 * Short name under which the code reaches javax.inject's Provider.
 */
public interface a_2<T> extends Provider<T> {
}
