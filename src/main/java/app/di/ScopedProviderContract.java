package app.di;

import javax.inject.Provider;

/**
 * Provider type that adds no members of its own.
 *
 * @param <T> the type of instance this provider returns.
 */
public interface ScopedProviderContract<T> extends Provider<T> {
}
