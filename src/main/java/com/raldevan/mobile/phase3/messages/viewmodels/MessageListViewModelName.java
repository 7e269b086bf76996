package com.raldevan.mobile.phase3.messages.viewmodels;

/**
 * Supplies the fully qualified class name of MessageListViewModel.
 */
public final class MessageListViewModelName {
  public static String className() {
    // The key in MessageListViewModelKeyProvider is derived from this exact text, so it must
    // change whenever the view model is renamed or moved.
    return "com.raldevan.mobile.phase3.messages.viewmodels.MessageListViewModel";
  }
}
