package com.raldevan.mobile;

/**
 * Injects the application; the application component implements it (BaseApplication.inject).
 */
public interface AppInjector {
    void accept(VelleVel app);
}
