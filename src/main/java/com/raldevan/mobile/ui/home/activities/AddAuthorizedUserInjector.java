package com.raldevan.mobile.ui.home.activities;

/**
 * The Y8 result is cast to this type in AddAuthorizedUserHiltActivity.injectIfNeeded.
 */
public interface AddAuthorizedUserInjector {
  void injectAddAuthorizedUser(AddAuthorizedUserActivity addAuthorizedUserActivity);
}
