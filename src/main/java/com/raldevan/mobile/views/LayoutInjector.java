package com.raldevan.mobile.views;

/**
 * InjectableCustomLayout casts the result of Y8() to this type and injects once.
 */
public interface LayoutInjector {
    void inject(CustomLayout injector);
}
