/*
 * A LinearLayout base that takes part in Hilt injection. Each constructor runs injectOnce, which
 * gets the generated component from a ViewComponentManager created on first use and reused
 * afterwards. It casts that component to LayoutInjector and passes this view in as a CustomLayout.
 * The injected flag makes repeat calls no-ops.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableCustomLayout extends LinearLayout implements GeneratedComponentManager<Object> {

    private boolean injected;
    private ViewComponentManager componentManager;

    InjectableCustomLayout(Context context) {
        super(context);
        injectOnce();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ViewComponentManager componentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    /**
     * Default implementation of creating the default component manager.
     */
    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void injectOnce() {
        // The flag is set before the inject call, so a call made during injection does nothing.
        if (!injected) {
            injected = true;
            ((LayoutInjector) generatedComponent()).inject((CustomLayout) UnsafeCasts.unsafeCast(this));
        }
    }

    InjectableCustomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        injectOnce();
    }
}
