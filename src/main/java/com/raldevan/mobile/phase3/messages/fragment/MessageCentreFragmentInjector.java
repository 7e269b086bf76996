/*
 * Lets the generated component inject dependencies into a MessageListFragment2 instance.
 */
package com.raldevan.mobile.phase3.messages.fragment;

public interface MessageCentreFragmentInjector {
  void inject5(MessageListFragment2 fragment);
}
