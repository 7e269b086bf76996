/*
 * Entry point the generated component implements to inject a FAQSupportActivity.
 */
package com.raldevan.mobile.phase2.supporthelp.activity;

public interface FaqSupportActivityEntryPoint {
    void inject(FAQSupportActivity activity);
}
