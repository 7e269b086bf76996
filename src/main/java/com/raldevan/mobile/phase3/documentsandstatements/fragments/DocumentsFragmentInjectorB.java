package com.raldevan.mobile.phase3.documentsandstatements.fragments;

/**
 * The generatedComponent() result must implement this, or DocumentsFragmentBaseA.inject() throws
 * ClassCastException.
 */
public interface DocumentsFragmentInjectorB {
    void inject9(DocumentsAndStatementsFragment fragment);
}
