/*
 * Injection hook that HiltBaseFragmentD calls on its generated component for
 * ForgotUserNamePasswordFragment.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.fragment;

public interface FragmentEntryPointFour {

  void injectFragment(ForgotUserNamePasswordFragment fragment);
}
