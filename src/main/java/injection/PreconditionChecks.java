package injection;

import dagger.hilt.internal.Preconditions;

/**
 * State checks used by the injecting bases; hands on to Hilt's Preconditions.
 */
public final class PreconditionChecks {

    private PreconditionChecks() {
    }

    public static void checkState(boolean expression, String errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }

    public static void check(boolean expression, String errorMessage) {
        Preconditions.checkState(expression, errorMessage);
    }
}
