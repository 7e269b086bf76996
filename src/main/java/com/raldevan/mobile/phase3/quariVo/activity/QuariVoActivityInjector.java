package com.raldevan.mobile.phase3.quariVo.activity;

/**
 * The base class casts the result of generatedComponent() to this type before injecting.
 */
public interface QuariVoActivityInjector {
  void injectActivity(QuariVoActivity activity);
}
