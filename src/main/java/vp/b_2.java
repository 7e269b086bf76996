package vp;

import dagger.internal.Preconditions;

/**
 * Short name under which the providers and view model keys reach Dagger's Preconditions.
 */
public final class b_2 {

    private b_2() {
    }

    public static <T> T d(T instance) {
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
