/*
 * Static entry points that return the view model factory for an activity or a fragment. Every
 * public method ends in one of Hilt's two DefaultViewModelFactories lookups: the activity path for
 * a ComponentActivity and the fragment path for a Fragment. Hilt reads the owner's component
 * through its entry point. The returned factory falls back to delegateFactory for view models that
 * Hilt does not provide.
 */
package viewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The default view model factory of an injected activity or fragment; hands on to Hilt's
 * DefaultViewModelFactories.
 */
public final class ViewModelFactoryWrapper {

    /**
     * Only static methods; no instances.
     */
    private ViewModelFactoryWrapper() {
    }

    /**
     * Offered by the fragment component.
     */
    public interface FragmentEntryPoint extends DefaultViewModelFactories.FragmentEntryPoint {
    }

    /**
     * Offered by the activity component.
     */
    public interface ActivityEntryPoint extends DefaultViewModelFactories.ActivityEntryPoint {
    }

    public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        // Every activity alias below routes through here, so a change to how activity factories
        // are made belongs only in this method.
        return DefaultViewModelFactories.getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        // Likewise for fragments: every fragment alias below calls this one.
        return DefaultViewModelFactories.getFragmentFactory(fragment, delegateFactory);
    }

    /**
     * wrap is overloaded; Java picks the activity or fragment version from the argument's static
     * type, so a Fragment variable never reaches the activity path.
     */
    public static ViewModelProvider.Factory wrap(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory wrap(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        return getFragmentFactory(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory forActivity(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory wrapActivity(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory wrapActivityFactory(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory wrapForActivity(ComponentActivity activity,
            ViewModelProvider.Factory delegateFactory) {
        return getActivityFactory(activity, delegateFactory);
    }

    public static ViewModelProvider.Factory forFragment(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        return getFragmentFactory(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory wrapFragment(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        return getFragmentFactory(fragment, delegateFactory);
    }

    public static ViewModelProvider.Factory wrapFragmentFactory(Fragment fragment,
            ViewModelProvider.Factory delegateFactory) {
        return getFragmentFactory(fragment, delegateFactory);
    }
}
