package app.di;

import javax.inject.Provider;

/**
 * This class is a wrapper that makes sure a given provider is only ever called once
 * and then returns the already resolved instance.
 * <p>
 * If there is a recursive call while initializing the scoped value then an exception
 * will be thrown to alert the developer that a circular dependency was requested
 * which is not supported.
 *
 * @param <T> the type of instance this provider returns.
 */
public final class ScopedProvider<T> implements Provider<T> {

    /**
     * Sentinel that no delegate can return. A null result is therefore cached like any other, and
     * the delegate is not called again.
     */
    private static final Object UNINITIALIZED = new Object();

    /**
     * Both fields are volatile, so the lock-free read in get sees a fully published instance.
     */
    private volatile Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a scoped provider that will be initialized once and ensures
     * that it will only be resolved once per graph instantiation.
     *
     * @param provider the provider that will be cached and scoped per request.
     * @param <P>      the provider type that is passed in.
     * @param <T>      the type of instance this provider returns.
     * @return a scoped provider that will only be initialized once per graph.
     */
    public static <P extends Provider<T>, T> Provider<T> of(P provider) {
        dagger.internal.Preconditions.checkNotNull(provider);
        // A provider that is already scoped is returned as it is
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        return new ScopedProvider<>(provider);
    }

    @Override
    public T get() {
        // Fast path: a single volatile read and no lock once the value is cached.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // Java locks are reentrant. If the delegate asks this provider again on the
                    // same thread, that inner call also gets here and stores its result first.
                    result = delegate.get();
                    /* Get the current instance and test again for the UNITIALIZED object.
                     * If so, then we did not hit a reentrant call.
                     */
                    instance = resolveScopedValue(instance, result);
                    /* Release the delegate since the result is cached in the instance field.
                     */
                    delegate = null;
                }
            }
        }
        // Unchecked cast. The cached object came from a delegate of type T.
        return (T) result;
    }

    /**
     * Resolve the value for a given scoped provider that has just invoked it's delegate.
     * This ensures that if the delegate was invoked twice and returned two different
     * results then an exception will be thrown (indicating that a circular dependency
     * exists).
     * <p>
     * Think of this method logically as
     * <pre>{@code
     * result = instance == UNINITIALIZED ? newValue : instance
     * }</pre>
     * except that the instance value MUST be equal to the new value or else
     * an IllegalStateException will be thrown to indicate that the delegate
     * was invoked twice and returned two different results (a circular dependency
     * was passed in).
     */
    public static Object resolveScopedValue(Object oldValue, Object newValue) {
        // Despite its name, this is true when a reentrant call has already stored a value. The
        // comparison uses identity, not equals.
        boolean objectNotResolved = oldValue != UNINITIALIZED;
        if (objectNotResolved && oldValue != newValue) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + oldValue + " & " + newValue + ". This is likely due to a circular dependency.");
        }
        return newValue;
    }
}
