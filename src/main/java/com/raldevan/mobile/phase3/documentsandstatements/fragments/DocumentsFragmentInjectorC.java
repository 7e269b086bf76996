package com.raldevan.mobile.phase3.documentsandstatements.fragments;

/**
 * The generatedComponent() result must implement this, or DocumentsFragmentBaseB.inject() throws
 * ClassCastException.
 */
public interface DocumentsFragmentInjectorC {
    void inject8(DocumentsStatementsFragment fragment);
}
