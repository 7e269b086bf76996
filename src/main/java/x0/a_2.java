package x0;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * Child view lookup of view bindings.
 */
public final class a_2 {

    private a_2() {
    }

    public static <T extends View> T a(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
