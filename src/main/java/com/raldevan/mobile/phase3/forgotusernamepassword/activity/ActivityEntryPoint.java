/*
 * Injection hook that HiltBaseActivity calls on its generated component for
 * ForgotUsernamePasswordActivity.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.activity;

public interface ActivityEntryPoint {

    public void injectActivity(ForgotUsernamePasswordActivity activity);
}
