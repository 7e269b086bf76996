/*
 * Static pass-throughs to the view-binding and ButterKnife lookups, in pairs. findViewById makes
 * the same call as findChildViewById, findView as findRequiredView, findViewAsType as
 * findRequiredViewAsType, and castRequiredView as castView. The shorter names therefore behave
 * exactly like their counterparts, including for a missing view.
 */
package binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import butterknife.internal.Utils;

/**
 * View lookups of the generated bindings: child views for view bindings, required views for
 * ButterKnife bindings.
 */
public final class ViewFinder {

    /**
     * No instances; every member is static.
     */
    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        // The result type T is inferred from the caller and not checked inside this method.
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /**
     * Same call as findRequiredView, not a lenient lookup.
     */
    public static View findView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * Same call as findRequiredViewAsType.
     */
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static <T> T castRequiredView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
