package dagger.hilt.android.internal.managers;

import android.app.Activity;

/**
 * The component manager of an injected activity; {@link #Y8()} returns its component.
 */
public class a_2 extends ActivityComponentManager {

    public a_2(Activity activity) {
        super(activity);
    }

    public Object Y8() {
        return generatedComponent();
    }
}
