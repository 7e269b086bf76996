/*
 * Injection entry point that SupportAndHelpActivityHilt casts its generated component to.
 */
package com.raldevan.mobile.phase3.supporthelp.activity;

public interface SupportAndHelpActivityInjector {
    void injectSupportAndHelp(SupportAndHelpActivityNew uncasted) ;
}
