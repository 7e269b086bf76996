/*
 * Holds, for one retained activity scope, a reference to the application-wide component and a
 * lifecycle object of its own, and hands both down to what it builds. Every activity-component
 * builder it returns is tied to this instance, so activity components created within the same
 * retained scope share this one lifecycle.
 */
package com.raldevan.mobile;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity-retained component: one per activity across configuration changes. It builds the
 * activity components and the view-model components, and carries the retained lifecycle that
 * Hilt clears when the activity finishes.
 */
final class AppRetainedComponent implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    private final DaggerAppComponent singleton;
    /**
     * Created together with the component, so each retained scope gets its own lifecycle and no
     * two builds ever share one.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    private AppRetainedComponent(DaggerAppComponent singleton) {
        this.singleton = singleton;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Returns a new builder on each call and passes this instance along, so the activity
        // component it builds can reach the retained scope as well as the singleton.
        return new AppActivityComponent.Builder(singleton, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    static final class Builder implements ActivityRetainedComponentBuilder {
        private final DaggerAppComponent singleton;

        Builder(DaggerAppComponent singleton) {
            this.singleton = singleton;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Each call makes a separate component with a fresh lifecycle, even when the same
            // builder is used twice.
            return new AppRetainedComponent(singleton);
        }
    }
}
