/*
 * Lets the generated component inject dependencies into a MessageCentreActivityNew.
 */
package com.raldevan.mobile.phase3.messages.activity;

public interface MessageCentreActivityInjector {
  void inject(MessageCentreActivityNew activity);
}
