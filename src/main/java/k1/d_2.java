package k1;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups of ButterKnife bindings (c cast, d optional, e required, f required as type).
 */
public final class d_2 {

    private d_2() {
    }

    public static <T> T c(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T d(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static View e(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T f(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
