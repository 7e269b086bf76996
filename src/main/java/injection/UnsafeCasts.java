package injection;

/**
 * Unchecked casts used by the injecting bases; hands on to Hilt's UnsafeCasts.
 */
public final class UnsafeCasts {

    private UnsafeCasts() {
    }

    public static <T> T unsafeCast(Object obj) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(obj);
    }

    public static <T> T cast(Object obj) {
        return dagger.hilt.internal.UnsafeCasts.unsafeCast(obj);
    }
}
