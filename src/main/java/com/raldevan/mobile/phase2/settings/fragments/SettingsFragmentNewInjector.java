/*
 * Declares the single call inject() uses to supply SettingsFragmentNew's dependencies.
 */
package com.raldevan.mobile.phase2.settings.fragments;

public interface SettingsFragmentNewInjector {
    void injectSettingsFragment(SettingsFragmentNew settingsFragmentNew);
}
