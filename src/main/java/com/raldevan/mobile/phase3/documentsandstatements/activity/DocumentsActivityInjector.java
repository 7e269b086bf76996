package com.raldevan.mobile.phase3.documentsandstatements.activity;

/**
 * The generatedComponent() result must implement this, or DocumentsActivityBase.inject() throws
 * ClassCastException.
 */
public interface DocumentsActivityInjector {
    void inject(DocumentsAndStatementsActivityNew activity);
}
