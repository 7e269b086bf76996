package com.raldevan.mobile.phase3.documentsandstatements.fragments;

/**
 * The generatedComponent() result must implement this, or DocumentsFragmentBaseC.inject() throws
 * ClassCastException.
 */
public interface DocumentsFragmentInjectorA {
    void inject(EnrollmentStatusFragment fragment);
}
