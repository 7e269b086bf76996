/*
 * Single-method interface that takes an AutoPayNoBankAccountFragment through handle.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutoPayNoBankAccountFragmentInjector {
    void handle(AutoPayNoBankAccountFragment fragment);
}
