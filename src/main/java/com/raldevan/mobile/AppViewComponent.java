/*
 * Builds one component per view, holding that view and its activity's component; the builder will
 * not build without the view, and injecting a CustomLayout sets nothing.
 */
package com.raldevan.mobile;

import dagger.hilt.internal.GeneratedComponent;

import android.view.View;

import com.raldevan.mobile.views.CustomLayout;
import com.raldevan.mobile.views.LayoutInjector;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

/**
 * The view component: one per injected view, below its activity's component.
 */
final class AppViewComponent extends BaseView implements ViewComponent, GeneratedComponent, LayoutInjector {

    final AppActivityComponent activityComponent;
    final View view;

    private AppViewComponent(AppActivityComponent activityComponent, View view) {
        this.activityComponent = activityComponent;
        this.view = view;
    }

    /**
     * CustomLayout declares no injected fields.
     */
    @Override
    public void inject(CustomLayout target) {
    }

    static final class Builder implements ViewComponentBuilder {
        private final AppActivityComponent activityComponent;
        /**
         * Starts out unset; view(...) must be called before build().
         */
        private View view;

        Builder(AppActivityComponent activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public Builder view(View view) {
            // A null view fails here at once with a NullPointerException, rather than later inside
            // build().
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewComponent build() {
            // Throws IllegalStateException if view(...) was never called, so a component never
            // exists without its view.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new AppViewComponent(activityComponent, view);
        }
    }
}
