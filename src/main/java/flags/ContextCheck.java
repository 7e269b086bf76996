/*
 * Reports whether Hilt's fix that keeps a detached fragment from returning its wrapped context is
 * turned off for the given context. check hands the question to FragmentGetContextFix, and every
 * other public method returns check's result unchanged.
 */
package flags;

import android.content.Context;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Whether a fragment keeps returning its wrapped context after it is detached; hands on to Hilt's
 * FragmentGetContextFix.
 */
public final class ContextCheck {

    /**
     * No instances; callers use only the static methods.
     */
    private ContextCheck() {
    }

    /**
     * The application component offers the flag that Hilt reads.
     */
    public interface ContextCheckCallback extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    }

    public static boolean check(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }

    /**
     * The names from here on differ, but each one gives exactly the same answer as check for the
     * same context.
     */
    public static boolean isGetContextFixDisabled(Context context) {
        return check(context);
    }

    public static boolean isContextFixDisabled(Context context) {
        return check(context);
    }

    public static boolean isContextFallbackDisabled(Context context) {
        return check(context);
    }

    public static boolean isDisabled(Context context) {
        return check(context);
    }

    public static boolean isActivityContext(Context context) {
        return check(context);
    }

    public static boolean isParentContext(Context context) {
        return check(context);
    }

    public static boolean hasParentContext(Context context) {
        return check(context);
    }

    public static boolean isHiltContext(Context context) {
        return check(context);
    }
}
