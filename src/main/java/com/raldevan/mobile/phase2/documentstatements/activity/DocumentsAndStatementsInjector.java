package com.raldevan.mobile.phase2.documentstatements.activity;

/**
 * DocumentsAndStatementsBaseActivity casts the result of generatedComponent() to this.
 */
public interface DocumentsAndStatementsInjector {
  void inject(DocumentsAndStatementsActivity activity);
}
