package com.raldevan.mobile.phase3.cardEllipses.fragment;

/**
 * The value from generatedComponent() is cast to this type, so that value must implement it.
 */
public interface CardEllipsesFragmentInjector {
   void inject(MoreOptionsFragment moreOptionsFragment);
}
