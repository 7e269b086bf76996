package com.raldevan.mobile.phase3.base.activity;

/**
 * The value from generatedComponent() is cast to this type, so that value must implement it.
 */
public interface HomeNavigationScreenInjector {
   void injectScreen(BaseHomeNavigationScreen baseHomeNavigationScreen);
}
