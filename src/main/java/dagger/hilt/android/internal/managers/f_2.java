package dagger.hilt.android.internal.managers;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/**
 * The component manager of an injected fragment; {@link #Y8()} returns its component.
 */
public class f_2 extends FragmentComponentManager {

    public f_2(Fragment fragment) {
        super(fragment);
    }

    public Object Y8() {
        return generatedComponent();
    }

    public static ContextWrapper b(Context base, Fragment fragment) {
        return createContextWrapper(base, fragment);
    }

    public static ContextWrapper c(LayoutInflater inflater, Fragment fragment) {
        return createContextWrapper(inflater, fragment);
    }

    public static Context d(Context context) {
        return findActivity(context);
    }
}
