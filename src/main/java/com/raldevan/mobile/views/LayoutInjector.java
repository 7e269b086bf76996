package com.raldevan.mobile.views;

/**
 * InjectableCustomLayout casts the result of generatedComponent() to this type and injects once.
 */
public interface LayoutInjector {
    void inject(CustomLayout injector);
}
