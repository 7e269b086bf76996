package com.raldevan.mobile.phase2.documentstatements.activity;

/**
 * DocumentsAndStatementsBaseActivity casts the result of Y8() to this.
 */
public interface DocumentsAndStatementsInjector {
  void inject(DocumentsAndStatementsActivity activity);
}
