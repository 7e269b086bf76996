package app.di;

import wq.a_2;

/**
 * Provider type that adds no members of its own.
 *
 * @param <T> the type of instance this provider returns.
 */
public interface ScopedProviderContract<T> extends a_2<T> {
}
