package com.raldevan.mobile.ui.home.activities;

/**
 * The generatedComponent result is cast to this type in AddAuthorizedUserHiltActivity.injectIfNeeded.
 */
public interface AddAuthorizedUserInjector {
  void injectAddAuthorizedUser(AddAuthorizedUserActivity addAuthorizedUserActivity);
}
