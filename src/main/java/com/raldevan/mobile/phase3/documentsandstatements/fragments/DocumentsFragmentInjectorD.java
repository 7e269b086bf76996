package com.raldevan.mobile.phase3.documentsandstatements.fragments;

/**
 * The generatedComponent() result must implement this, or DocumentsFragmentBaseD.inject() throws
 * ClassCastException.
 */
public interface DocumentsFragmentInjectorD {
    void inject(PaperlessTermsFragment fragment);
}
