/*
 * Child component made for each injected view inside a fragment: Builder is created with the
 * parent fragment component, receives the view through view(), and build() pairs the two into a
 * component whose inject step does nothing for CustomLayout.
 */
package com.raldevan.mobile;

import android.view.View;

import com.raldevan.mobile.views.CustomLayout;
import com.raldevan.mobile.views.LayoutInjector;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The component of an injected view that asks for its fragment's bindings, below that fragment's
 * component.
 */
final class AppViewWithFragmentComponent implements ViewWithFragmentComponent, GeneratedComponent,
        LayoutInjector {

    /**
     * Parent link through which the bindings of the fragment, and everything above it, are
     * reached.
     */
    final AppFragmentComponent fragmentComponent;
    final View view;

    private AppViewWithFragmentComponent(AppFragmentComponent fragmentComponent, View view) {
        this.fragmentComponent = fragmentComponent;
        this.view = view;
    }

    /**
     * CustomLayout declares no injected fields.
     */
    @Override
    public void inject(CustomLayout target) {
    }

    static final class Builder implements ViewWithFragmentComponentBuilder {
        private final AppFragmentComponent fragmentComponent;
        private View view;

        Builder(AppFragmentComponent fragmentComponent) {
            this.fragmentComponent = fragmentComponent;
        }

        @Override
        public Builder view(View view) {
            // A null view fails here with a NullPointerException; build() separately throws
            // IllegalStateException if view() was never called.
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewWithFragmentComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new AppViewWithFragmentComponent(fragmentComponent, view);
        }
    }
}
