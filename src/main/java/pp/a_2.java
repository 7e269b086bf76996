package pp;

import android.content.Context;

import flags.ContextCheck;

/**
 * Whether an injected fragment keeps its wrapped context after detach.
 */
public final class a_2 {

    private a_2() {
    }

    public static boolean a(Context context) {
        return ContextCheck.check(context);
    }
}
