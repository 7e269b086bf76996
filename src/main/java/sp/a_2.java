package sp;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import viewmodel.ViewModelFactoryWrapper;

/**
 * Default view model factories of injected activities (a) and fragments (b).
 */
public final class a_2 {

    private a_2() {
    }

    public static ViewModelProvider.Factory a(ComponentActivity activity, ViewModelProvider.Factory delegateFactory) {
        return ViewModelFactoryWrapper.getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory b(Fragment fragment, ViewModelProvider.Factory delegateFactory) {
        return ViewModelFactoryWrapper.getFragmentFactory(fragment, delegateFactory);
    }
}
