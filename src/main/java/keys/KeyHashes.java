package keys;

import dagger.internal.Preconditions;

/**
 * The map key of a view model: its class name, which Hilt's view model factory looks up.
 */
public final class KeyHashes {

    private KeyHashes() {
    }

    public static String toKey(String className) {
        return Preconditions.checkNotNull(className, "view model class name");
    }

    public static String hash(String className) {
        return toKey(className);
    }

    public static String keyFor(String className) {
        return toKey(className);
    }

    public static String keyOf(String className) {
        return toKey(className);
    }

    public static String fromClassName(String className) {
        return toKey(className);
    }

    public static String checkNotNull(String className) {
        return toKey(className);
    }
}
