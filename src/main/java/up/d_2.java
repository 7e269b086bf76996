package up;

import injection.UnsafeCasts;

/**
 * Unchecked cast used by the injecting bases.
 */
public final class d_2 {

    private d_2() {
    }

    public static <T> T a(Object obj) {
        return UnsafeCasts.unsafeCast(obj);
    }
}
