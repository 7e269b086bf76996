package up;

import injection.PreconditionChecks;

/**
 * State check used by the injecting bases.
 */
public final class c_2 {

    private c_2() {
    }

    public static void c(boolean expression, String errorMessage) {
        PreconditionChecks.checkState(expression, errorMessage);
    }
}
